/*
 * Press-to-talk touch handling: a press starts recording and a cancel stops it. A release stops
 * it, encodes the audio and, when any bytes came out, sends them as an outgoing type 2 chat
 * message at the index the fragment finds for it.
 */
package com.kh.webike.android.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.kh.webike.android.R;
import com.kh.webike.android.message.ChatMessage;

final class MessageVoiceTouchListener implements View.OnTouchListener {

	final MessageFragmentSit sit;

	MessageVoiceTouchListener(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			sit.voicePlayer.stopRecording();
			byte[] voiceBytes = sit.voicePlayer.encodeRecording();
			if (voiceBytes != null && voiceBytes.length > 0) {
				ChatMessage chatMessage = new ChatMessage();
				chatMessage.setDate("");
				chatMessage.setSenderName(sit.getString(
						R.string.message_sending));
				chatMessage.setContent("");
				chatMessage.setOutgoing(true);
				chatMessage.setType(2);
				// These bytes replace the empty content set above, so the message carries only the
				// recording.
				chatMessage.setContent(voiceBytes);
				// The channel id is set only outside the general channel, and MessageSendRunnable
				// sends only in that case too.
				if (!sit.isGeneralChannel) {
					chatMessage.setChannelId(sit.activityBean.getActivityId());
				}

				int index = sit.indexOfMessage(chatMessage);
				sit.sendMessage(chatMessage, index);
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			sit.voicePlayer.stopRecording();
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			sit.voicePlayer.startRecording();
		}
		// Returning false lets the view's own touch handling see each event as well.
		return false;
	}
}
