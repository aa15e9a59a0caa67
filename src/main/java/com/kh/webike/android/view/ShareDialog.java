/*
 * Share-option dialog with four option tiles. Each tile's click listener reads isRecordMode,
 * isFriendShare, the activity type and shareCallback to decide what to share, then dismisses the
 * dialog. The tiles are looked up and sized in onCreate, which runs when the dialog is first
 * shown, so the listeners only exist after that. The Sina Weibo tile is always hidden, and the
 * local-save tile is shown only in record mode.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.util.AppUtils;

public final class ShareDialog extends Dialog {

	/**
	 * Always this dialog, so listeners dismiss it as dialog.dialog.
	 */
	Dialog dialog = null;
	Activity activity;
	
	boolean isRecordMode = false;
	boolean isFriendShare = false;
	/**
	 * Listeners call onResult on this without checking for null whenever their branch matches, so
	 * those paths need a non-null callback.
	 */
	ResultCallback shareCallback = null;
	
	private RelativeLayout mainLayout = null;
	
	private LinearLayout weixinLayout = null;
	private ImageView weixinImg = null;
	
	private LinearLayout weixinFriendLayout = null;
	private ImageView weixinFriendImg = null;
	
	private LinearLayout sinaWeiboLayout = null;
	private ImageView sinaWeiboImg = null;
	
	private LinearLayout localLayout = null;
	private ImageView localImg = null;
	
	private TextView weixinTv = null;
	private TextView weixinFriendTv = null;
	private TextView localTv = null;
	
	
	public ShareDialog(Activity activity, boolean recordMode,
			boolean friendShare, ResultCallback callback) {
		super(activity, R.style.ListViewMyDialog);
		
		this.dialog = this;
		this.activity = activity;
		this.isRecordMode = recordMode;
		this.isFriendShare = friendShare;
		this.shareCallback = callback;
	}
	
	
	@Override
	public final void cancel() {
		super.cancel();
	}
	
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.custom_dialog_recommended_layout);
		
		this.mainLayout = (RelativeLayout) this.findViewById(R.id.directActivityMainLayout);
		AppUtils.setViewSize(this.activity, this.mainLayout, 620, 420);
		
		//Init view
		this.weixinLayout = (LinearLayout) this.findViewById(R.id.sharedWeiXinLayout);
		// Each option tile is sized 154 by 188 and its icon 114 by 114 through AppUtils.
		AppUtils.setViewSize(this.activity, this.weixinLayout, 154, 188);
		this.weixinImg = (ImageView) this.findViewById(R.id.sharedWeiXinImg);
		AppUtils.setViewSize(this.activity, this.weixinImg, 114, 114);
		
		this.weixinFriendLayout = (LinearLayout) this.findViewById(R.id.sharedWeiXinFirendLayout);
		AppUtils.setViewSize(this.activity, this.weixinFriendLayout, 154, 188);
		this.weixinFriendImg = (ImageView) this.findViewById(R.id.sharedWeiXinFirendImg);
		AppUtils.setViewSize(this.activity, this.weixinFriendImg, 114, 114);
		
		this.sinaWeiboLayout = (LinearLayout) this.findViewById(R.id.sharedSinaWeiBoLayout);
		AppUtils.setViewSize(this.activity, this.sinaWeiboLayout, 154, 188);
		//Remove the sina weibo share option here
		this.sinaWeiboLayout.setVisibility(View.GONE);
		this.sinaWeiboImg = (ImageView) this.findViewById(R.id.sharedSinaWeiBoImg);
		AppUtils.setViewSize(this.activity, this.sinaWeiboImg, 114, 114);
		
		this.localLayout = (LinearLayout) this.findViewById(R.id.sharedLocalLayout);
		AppUtils.setViewSize(this.activity, this.localLayout, 154, 188);
		this.localImg = (ImageView) this.findViewById(R.id.sharedLocalmg);
		AppUtils.setViewSize(this.activity, this.localImg, 114, 114);
		
		this.weixinTv = (TextView) this.findViewById(R.id.sharedWeiXinTv);
		this.weixinFriendTv = (TextView) this.findViewById(R.id.sharedWeiXinFirendTv);
		this.localTv = (TextView) this.findViewById(R.id.sharedLocalTv);
		
		this.localLayout.setOnClickListener(new ShareLocalClickListener(this));
		this.sinaWeiboLayout.setOnClickListener(new ShareSinaClickListener(this));
		this.weixinFriendLayout.setOnClickListener(new ShareWeixinFriendClickListener(this));
		this.weixinLayout.setOnClickListener(new ShareWeixinClickListener(this));
		
		// Each label is a format string from resources with its verb text, recommented_to or
		// save_to, filled in.
		this.weixinTv.setText(String.format(this.activity.getString(R.string.weixin), this.activity.getString(R.string.recommented_to)));
		this.weixinFriendTv.setText(String.format(this.activity.getString(R.string.weixin_firend), this.activity.getString(R.string.recommented_to)));
		this.localTv.setText(String.format(this.activity.getString(R.string.local), this.activity.getString(R.string.save_to)));
		
		//Show the local save option only in record mode
		if(this.isRecordMode) {
			this.localLayout.setVisibility(View.VISIBLE);
		} else {
			this.localLayout.setVisibility(View.GONE);
		}
		
	}

}
