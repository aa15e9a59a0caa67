/*
 * WeChat friend option, built like the WeChat option but with type "wexin_friend". On
 * MainFragmentActivity outside record and friend-share mode, it shares the app download page with
 * WechatShare.shareWebpage. In friend-share mode, or on the two record screens in record mode, it
 * only sends the callback a map naming the requester. The dialog is always dismissed at the end.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MotionRecordsDetailActivity;
import com.kh.webike.android.activity.MyTrackResultMapV2Activity;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.WechatShare;

import java.util.HashMap;
import java.util.Map;

final class ShareWeixinFriendClickListener implements View.OnClickListener {
	
	final ShareDialog dialog;

	ShareWeixinFriendClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		
		if(this.dialog.activity instanceof MainFragmentActivity
				&& !this.dialog.isRecordMode && !this.dialog.isFriendShare) {
			
			//Share the app download page
			final Bitmap thumb = BitmapFactory.decodeResource(this.dialog.activity.getResources(), R.drawable.webike_weixin_share_logo);
			// The logo is turned into JPEG bytes for shareWebpage, and the shared description text
			// is passed as both the title and the description.
			byte[] thumbBytes = BitmapUtils.toJpegBytes(thumb);
			WechatShare.shareWebpage((MainFragmentActivity) this.dialog.activity,
					"http://download.example/app/download/index.html", this.dialog.activity.getString(R.string.shared_wx_description),
					this.dialog.activity.getString(R.string.shared_wx_description),
					thumbBytes, true);
			
			// Recycled after shareWebpage returns, since the bytes were already taken from it.
			if (thumb != null) {
				thumb.recycle();
			}
		}
		
		//Share the activity to wexin friend
		if(this.dialog.activity instanceof MainFragmentActivity  && this.dialog.isFriendShare) {
			// Friend-share mode reports ActivityDetailFragmentView2 as the requester regardless of
			// record mode.
			Map<String, Object> transmitData = new HashMap<String, Object>();
			transmitData.put("requestName", "ActivityDetailFragmentView2");
			transmitData.put("type", "wexin_friend");
			
			this.dialog.shareCallback.onResult(transmitData);
		}
		
		//Let the record screens handle the wexin friend share
		if(this.dialog.activity instanceof MyTrackResultMapV2Activity && this.dialog.isRecordMode) {
			
			Map<String, Object> transmitData = new HashMap<String, Object>();
			
			transmitData.put("requestName", "MyTrackResultMapV2Activity");
			transmitData.put("type", "wexin_friend");
			
			this.dialog.shareCallback.onResult(transmitData);
			
		}
		if(this.dialog.activity instanceof MotionRecordsDetailActivity && this.dialog.isRecordMode) {
			
			Map<String, Object> transmitData = new HashMap<String, Object>();
			
			transmitData.put("requestName", "MotionRecordsDetailActivity");
			transmitData.put("type", "wexin_friend");
			
			this.dialog.shareCallback.onResult(transmitData);
		}
		
		this.dialog.dialog.dismiss();
	}

}
