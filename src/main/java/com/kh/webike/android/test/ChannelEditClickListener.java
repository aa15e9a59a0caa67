/*
 * Saves the edits made in a ChannelEditDialog when its submit button is pressed. It copies the
 * trimmed text of each EditText back into the Channel that the dialog holds, so the dialog and
 * this listener share that one object. A negative id sends the channel to channelDb.insert and any
 * other id sends it to update. After that the dialog closes and the fragment reloads its list. The
 * dialog must have run onCreate before any click, because the EditText fields are only looked up
 * there.
 */
package com.kh.webike.android.test;

import android.view.View;

final class ChannelEditClickListener implements View.OnClickListener {
	
	/**
	 * Gives access to the dialog's views and its Channel, and through fragment to the database.
	 */
	final ChannelEditDialog dialog;
	
	ChannelEditClickListener(ChannelEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.channel.setSessionId(dialog.etSessionId.getText().toString().trim());
		dialog.channel.setUserId(dialog.etUserId.getText().toString().trim());
		dialog.channel.setType(dialog.etType.getText().toString().trim());
		dialog.channel.setCreateTime(dialog.etCreateTime.getText().toString().trim());
		dialog.channel.setEditTime(dialog.etEditTime.getText().toString().trim());
		dialog.channel.setChannelId(dialog.etChannelId.getText().toString().trim());
		dialog.channel.setChannelName(dialog.etChannelName.getText().toString().trim());
		dialog.channel.setChannelStatus(dialog.etChannelStatus.getText().toString().trim());
		// Integer.valueOf and parseInt throw NumberFormatException on empty or non-numeric text.
		// When that happens nothing is saved and the dialog stays open, but fields set before that
		// point stay changed on the channel.
		try {
		// Numeric fields are parsed from text the dialog wrote with String.valueOf, so an
		// untouched value such as 0 parses back as 0.
		dialog.channel.setAutoOpen(Integer.valueOf(dialog.etAutoOpen.getText().toString().trim()));
		dialog.channel.setOpenTime(dialog.etOpenTime.getText().toString().trim());
		dialog.channel.setCloseTime(dialog.etCloseTime.getText().toString().trim());
		dialog.channel.setPresetOpenTime(dialog.etPresetOpenTime.getText().toString().trim());
		dialog.channel.setPresetCloseTime(dialog.etPresetCloseTime.getText().toString().trim());
		dialog.channel.setParticipantLimit(dialog.etParticipantLimit.getText().toString().trim());
		dialog.channel.setPassword(dialog.etPassword.getText().toString().trim());
		dialog.channel.setOwner(dialog.etOwner.getText().toString().trim());
		dialog.channel.setOnlineUser(dialog.etOnlineUser.getText().toString().trim());
		dialog.channel.setLoginTime(dialog.etLoginTime.getText().toString().trim());
		dialog.channel.setIsPublic(Integer.valueOf(dialog.etIsPublic.getText().toString().trim()));
		dialog.channel.setChannelDescription(dialog.etChannelDescription.getText().toString().trim());
		dialog.channel.setLoginType(Integer.valueOf(dialog.etLoginType.getText().toString().trim()));
		dialog.channel.setJoinerId(dialog.etJoinerId.getText().toString().trim());
		dialog.channel.setChannel2User(dialog.etChannel2User.getText().toString().trim());
		dialog.channel.setUnreadCount(Integer.parseInt(dialog.etMsgCount.getText().toString().trim()));
		dialog.channel.setGroupName(dialog.etChannelGroupName.getText().toString().trim());
		dialog.channel.setActivityPasswordFlag(Integer.parseInt(dialog.etIsActivityPassword.getText().toString().trim()));
		dialog.channel.setActivityPassword(dialog.etActivityPassword.getText().toString().trim());
		dialog.channel.setChannel2UserName(dialog.etChannel2UserName.getText().toString().trim());
		dialog.channel.setChannel2UserTime(dialog.etChannel2UserTime.getText().toString().trim());
		dialog.channel.setActivityCount(Integer.parseInt(dialog.etActivityCount.getText().toString().trim()));
		} catch (NumberFormatException e) {
			return;
		}
		// An id below zero marks a channel that is not yet stored: with -1 the channel is
		// inserted, and with 0 or more the existing row is updated.
		if(dialog.channel.getId() < 0){
			dialog.fragment.channelDb.insert(dialog.channel);
		}else {
			dialog.fragment.channelDb.update(dialog.channel);
		}
		dialog.dismiss();
		// Reloading after the write lets the list show the saved name and channel id.
		dialog.fragment.reloadChannels();//刷新channel列表
	}
	
}
