/*
 * Shows one Channel in a dialog as a form, with one EditText per property and a logo preview, for
 * viewing and editing it. The constructor only stores the owning fragment and the channel.
 * onCreate inflates the layout, looks up every view, attaches a ChannelEditClickListener to the
 * submit button and fills each field from the channel's getters. The listener later reads the same
 * fields, writes them back into this channel and asks fragment.channelDb to store it. Int
 * properties are shown through String.valueOf so the listener can parse them back.
 */
package com.kh.webike.android.test;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.kh.webike.android.R;
import com.kh.webike.android.channel.Channel;

final class ChannelEditDialog extends Dialog {

	/**
	 * Owner of channelDb and of the list that is reloaded once a save succeeds.
	 */
	final TestChannelDbMainFragment fragment;

	/**
	 * The channel being edited; the listener writes the form values back into this same object
	 * before saving it.
	 */
	Channel channel = null;
	/**
	 * Shows the id, but the listener never reads it back, so the id decides between insert and
	 * update and cannot be changed from the form.
	 */
	EditText etId = null;
	EditText etSessionId = null;
	EditText etUserId = null;
	EditText etType = null;
	EditText etCreateTime = null;
	EditText etEditTime = null;
	EditText etChannelId = null;
	EditText etChannelName = null;
	EditText etChannelStatus = null;
	EditText etAutoOpen = null;
	EditText etOpenTime = null;
	EditText etCloseTime = null;
	EditText etPresetOpenTime = null;
	EditText etPresetCloseTime = null;
	EditText etParticipantLimit = null;
	EditText etPassword = null;
	EditText etOwner = null;
	EditText etOnlineUser = null;
	EditText etLoginTime = null;
	EditText etIsPublic = null;
	EditText etChannelDescription = null;
	EditText etLoginType = null;
	EditText etJoinerId = null;
	EditText etChannel2User = null;
	EditText etMsgCount = null;
	EditText etChannelGroupName = null;
	EditText etIsActivityPassword = null;
	EditText etActivityPassword = null;
	/**
	 * Preview of the channel's logo bytes; it is only displayed and never saved back.
	 */
	ImageView logoImage = null;
	/**
	 * Button whose click runs ChannelEditClickListener.
	 */
	Button channelSubmitButton = null;
	EditText etChannel2UserName = null;
	EditText etChannel2UserTime = null;
	EditText etActivityCount = null;

	/**
	 * Only stores its arguments; the views are not available until onCreate has run.
	 * R.style.MyDialog sets the dialog's theme.
	 */
	public ChannelEditDialog(TestChannelDbMainFragment fragment, Context context, Channel channel) {
		super(context, R.style.MyDialog);
		this.fragment = fragment;
		this.channel = channel;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, which otherwise finds no views and leaves
		// the fields null.
		setContentView(R.layout.test_dialog_channel_layout);
		this.etId = (EditText) findViewById(R.id.etId);
		this.etSessionId = (EditText) findViewById(R.id.etsessionid);
		this.etUserId = (EditText) findViewById(R.id.etuserid);
		this.etType = (EditText) findViewById(R.id.ettype);
		this.etCreateTime = (EditText) findViewById(R.id.etcreateTime);
		this.etEditTime = (EditText) findViewById(R.id.eteditTime);
		this.etChannelId = (EditText) findViewById(R.id.etchannelId);
		this.etChannelName = (EditText) findViewById(R.id.etchannelName);
		this.etChannelStatus = (EditText) findViewById(R.id.etchannelStatus);
		this.etAutoOpen = (EditText) findViewById(R.id.etifautoOpen);
		this.etOpenTime = (EditText) findViewById(R.id.etopenTime);
		this.etCloseTime = (EditText) findViewById(R.id.etcloseTime);
		this.etPresetOpenTime = (EditText) findViewById(R.id.etpresetOpenTime);
		this.etPresetCloseTime = (EditText) findViewById(R.id.etpresetCloseTime);
		this.etParticipantLimit = (EditText) findViewById(R.id.etparticipantLimit);
		this.etPassword = (EditText) findViewById(R.id.etpassword);
		this.etOwner = (EditText) findViewById(R.id.etowner);
		this.etOnlineUser = (EditText) findViewById(R.id.etonlineuser);
		this.etLoginTime = (EditText) findViewById(R.id.etlogintime);
		this.etIsPublic = (EditText) findViewById(R.id.etisPublic);
		this.etChannelDescription = (EditText) findViewById(R.id.etchannelDescription);
		this.etLoginType = (EditText) findViewById(R.id.etloginType);
		this.etJoinerId = (EditText) findViewById(R.id.etjoinerId);
		this.etChannel2User = (EditText) findViewById(R.id.etchannel2user);
		this.etMsgCount = (EditText) findViewById(R.id.etmsgCount);
		this.etChannelGroupName = (EditText) findViewById(R.id.etchannelgroupname);
		this.etIsActivityPassword = (EditText) findViewById(R.id.etisactivitypassword);
		this.channelSubmitButton = (Button) findViewById(R.id.channelSubmitBtn);
		this.etActivityPassword = (EditText) findViewById(R.id.etactivitypassword);
		this.logoImage = (ImageView) findViewById(R.id.logoimgImg);
		this.etChannel2UserName = (EditText) findViewById(R.id.etchannel2username);
		this.etChannel2UserTime = (EditText) findViewById(R.id.etchannel2usertime);
		this.etActivityCount = (EditText) findViewById(R.id.etactivityCount);
		// One listener instance per dialog; it reaches the views and the channel through this
		// dialog.
		this.channelSubmitButton.setOnClickListener(new ChannelEditClickListener(this));

		// Each field gets the channel's current value; numeric ones go through String.valueOf, so
		// an id of -1 appears as the text -1.
		this.etId.setText(String.valueOf(channel.getId()));
		this.etSessionId.setText(channel.getSessionId());
		this.etUserId.setText(channel.getUserId());
		this.etType.setText(channel.getType());
		this.etCreateTime.setText(channel.getCreateTime());
		this.etEditTime.setText(channel.getEditTime());
		this.etChannelId.setText(channel.getChannelId());
		this.etChannelName.setText(channel.getChannelName());
		this.etChannelStatus.setText(channel.getChannelStatus());
		this.etAutoOpen.setText(String.valueOf(channel.getAutoOpen()));
		this.etOpenTime.setText(channel.getOpenTime());
		this.etCloseTime.setText(channel.getCloseTime());
		this.etPresetOpenTime.setText(channel.getPresetOpenTime());
		this.etPresetCloseTime.setText(channel.getPresetCloseTime());
		this.etParticipantLimit.setText(channel.getParticipantLimit());
		this.etPassword.setText(channel.getPassword());
		this.etOwner.setText(channel.getOwner());
		this.etOnlineUser.setText(channel.getOnlineUser());
		this.etLoginTime.setText(channel.getLoginTime());
		this.etIsPublic.setText(String.valueOf(channel.getIsPublic()));
		this.etChannelDescription.setText(channel.getChannelDescription());
		this.etLoginType.setText(String.valueOf(channel.getLoginType()));
		this.etJoinerId.setText(channel.getJoinerId());
		this.etChannel2User.setText(channel.getChannel2User());
		this.etMsgCount.setText(String.valueOf(channel.getUnreadCount()));
		this.etChannelGroupName.setText(channel.getGroupName());
		this.etIsActivityPassword.setText(String.valueOf(channel.getActivityPasswordFlag()));
		this.etActivityPassword.setText(channel.getActivityPassword());
		this.etChannel2UserName.setText(channel.getChannel2UserName());
		this.etChannel2UserTime.setText(channel.getChannel2UserTime());
		this.etActivityCount.setText(String.valueOf(channel.getActivityCount()));
		try {
			// Decoding is skipped for a null or empty array, which leaves the ImageView showing
			// whatever the layout sets.
			if (channel.getLogoImage() != null && channel.getLogoImage().length > 0) {
				// BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and
				// setImageBitmap(null) then shows no image.
				Bitmap bmp = BitmapFactory.decodeByteArray(channel.getLogoImage(), 0, channel.getLogoImage().length);
				logoImage.setImageBitmap(bmp);
			}
		} catch (Exception e) {
			// Any exception while decoding is printed, and the dialog still opens with the other
			// fields filled.
			e.printStackTrace();
		}
	}
	
}
