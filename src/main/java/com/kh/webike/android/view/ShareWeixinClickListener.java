/*
 * WeChat option of the share dialog, chosen by the host activity and the mode flags. On
 * MainFragmentActivity outside record and friend-share mode, it sends an app-extension message
 * through the WeChat SDK directly. In friend-share mode, or on the two record screens in record
 * mode, it leaves the sharing to the callback with type "wexin". The four checks are separate ifs,
 * and the dialog is dismissed after any of them, or none.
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
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.util.HashMap;
import java.util.Map;

final class ShareWeixinClickListener implements View.OnClickListener {
	
	final ShareDialog dialog;
	
	ShareWeixinClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		
		if (this.dialog.activity instanceof MainFragmentActivity && !this.dialog.isRecordMode && !this.dialog.isFriendShare){
			
			//Share the app through the weixin api
			final Bitmap thumb = BitmapFactory.decodeResource(this.dialog.activity.getResources(), R.drawable.webike_weixin_share_logo);
			BitmapUtils.scaleDownThumb(thumb);
			
			final MainFragmentActivity baserActivity = (MainFragmentActivity) this.dialog.activity;
			// The app name fills both the message title and the extension's extInfo.
			final String appName = this.dialog.activity.getString(R.string.app_name);
			final String title = this.dialog.activity.getString(R.string.app_name);
			final String intro = this.dialog.activity.getString(R.string.shared_wx_description);
			
			final com.tencent.mm.sdk.openapi.IWXAPI api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(baserActivity, "YOUR_WECHAT_APP_ID");
			
			api.registerApp("YOUR_WECHAT_APP_ID");
			
			final WXAppExtendObject app = new WXAppExtendObject();
			
			app.extInfo = appName;
			
			final WXMediaMessage msg= new WXMediaMessage();
			
			msg.setThumbImage(thumb);
			msg.title = title;
			msg.description = intro;
			msg.mediaObject = app;
	
			final com.tencent.mm.sdk.openapi.SendMessageToWX.Req req= new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
			req.transaction = WechatShare.appendTimestamp("appdata");
			req.message = msg;
			req.scene = 0;
			
			api.sendReq(req);
			
			// The bitmap is recycled only after sendReq, and the null check covers decodeResource
			// returning null when decoding fails.
			if (thumb != null) {
				thumb.recycle();
			}
		}
		
		//Share the activity to wexin
		if(this.dialog.activity instanceof MainFragmentActivity  && this.dialog.isFriendShare) {
			Map<String, Object> transmitData = new HashMap<String, Object>();
			transmitData.put("requestName", "ActivityDetailFragmentView2");
			transmitData.put("type", "wexin");
			
			this.dialog.shareCallback.onResult(transmitData);
		}
		
		//Let the record screens handle the wexin share
		if(this.dialog.activity instanceof MyTrackResultMapV2Activity && this.dialog.isRecordMode) {
			
			// Record screens receive their own class name as requestName, so the callback can tell
			// which screen asked.
			Map<String, Object> transmitData = new HashMap<String, Object>();
			
			transmitData.put("requestName", "MyTrackResultMapV2Activity");
			transmitData.put("type", "wexin");
			
			this.dialog.shareCallback.onResult(transmitData);
			
		}
		if(this.dialog.activity instanceof MotionRecordsDetailActivity && this.dialog.isRecordMode) {
			
			Map<String, Object> transmitData = new HashMap<String, Object>();
			
			transmitData.put("requestName", "MotionRecordsDetailActivity");
			transmitData.put("type", "wexin");
			
			this.dialog.shareCallback.onResult(transmitData);
		}
		
		// Dismissed whatever matched, including when no branch applied.
		this.dialog.dialog.dismiss();
	}

}
