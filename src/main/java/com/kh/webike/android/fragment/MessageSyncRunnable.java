/*
 * Runs a single pass and stops quietly when the user is logged out, nothing is stored yet, or the
 * server code is not 1. Otherwise each new message becomes a ChannelMessageBean and is sent on by
 * its type. Any exception, such as a non-numeric id, ends the whole pass and is only printed, so
 * the messages after a bad one wait for the next pass.
 */
package com.kh.webike.android.fragment;

import android.text.TextUtils;

import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.message.LatestMessageResult;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.AppUtils;

import java.util.List;

/**
 * Asks the server for the messages after the newest stored one (msg_latestmessg, mode "0") and
 * hands each one that is neither the current user's nor stored yet to the same per-type sync the
 * background catch-up uses. A stored message reaches the list through the action.MESSAGE
 * broadcast that MessageBroadcastReceiver handles.
 */
final class MessageSyncRunnable implements Runnable {

	/**
	 * sit supplies the activity for the login and user-id calls, and app for the stored-message
	 * manager.
	 */
	final MessageFragmentSit sit;

	MessageSyncRunnable(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void run() {
		try {
			if (!AppUtils.isLoggedIn(sit.activity)) {
				return;
			}

			// Nothing stored yet means there is no id to continue from.
			int lastId = sit.app.getMessageManager().latestMsgId();
			if (lastId == 0) {
				return;
			}

			// The newest stored id is sent as text, with "0" as the mode.
			LatestMessageResult result = MessageApi.buildLatestMessage(AppUtils.getUserId(sit.activity),
					AppUtils.getUserToken(sit.activity), String.valueOf(lastId), "0");
			// The result code is held in lastDate; only "1" is a success.
			String code = result.getLastDate();
			if (TextUtils.isEmpty(code) || !code.equals("1")) {
				return;
			}

			List<ChatMessage> chatMessages = result.getMessages();
			if (chatMessages == null || chatMessages.size() <= 0) {
				return;
			}

			String userId = AppUtils.getUserId(sit.activity);
			for (int i = 0; i < chatMessages.size(); i++) {
				ChatMessage chatMessage = chatMessages.get(i);
				if (chatMessage.getUserId().equals(userId)) {
					continue;
				}
				// Messages already stored, matched by numeric id, are skipped, so a repeated pass
				// does not fetch them again.
				if (sit.app.getMessageManager().existsMsgId(Integer.parseInt(chatMessage.getMessageId()))) {
					continue;
				}
				ChannelMessageBean bean = new ChannelMessageBean();
				bean.setActivityId(Integer.parseInt(chatMessage.getChannelId()));
				bean.setMsgId(Integer.parseInt(chatMessage.getMessageId()));
				bean.setMsgTime(chatMessage.getDate());
				bean.setUserName(chatMessage.getSenderName());
				bean.setType(chatMessage.getType());
				bean.setUserId(Integer.parseInt(chatMessage.getUserId()));
				// extra is optional; when present it is read as the recipient id.
				if (!TextUtils.isEmpty(chatMessage.getExtra())) {
					bean.setRecipientId(Integer.parseInt(chatMessage.getExtra()));
				}

				int type = chatMessage.getType();
				// Types below 129 are bit flags: 16 picture, 4 text, 2 voice, each fetched on its own.
				if (type < 129) {
					if ((type & 0x10) == 0x10) {
						AppUtils.syncChannelMessageAsync(sit.activity, bean, String.valueOf(16));
					}
					if ((type & 0x4) == 0x4) {
						AppUtils.syncChannelMessageAsync(sit.activity, bean, String.valueOf(4));
					}
					if ((type & 0x2) == 0x2) {
						AppUtils.syncChannelMessageAsync(sit.activity, bean, String.valueOf(2));
					}
				} else if (type == 303 || type == 304 || type == 305 || type == 310 || type == 311) {
					AppUtils.fetchActivityInfoAsync(sit.activity, bean, type);
				} else if (type == 309 || type == 9999) {
					AppUtils.syncChannelMessageAsync(sit.activity, bean, String.valueOf(type));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
