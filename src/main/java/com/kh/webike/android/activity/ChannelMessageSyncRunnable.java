/*
 * Fetches the latest channel messages for the given user id and token, then turns each new message
 * from another user into a ChannelMessageBean and hands it to AppUtils. Login state, the logged-in
 * user's id and token, and the context all come from the BootScreenActivity. Duplicates are
 * detected through the app's message manager. The message type decides whether the bean goes to
 * syncChannelMessageAsync or fetchActivityInfoAsync. Any exception ends the whole run after
 * printing its stack trace.
 */
package com.kh.webike.android.activity;

import android.text.TextUtils;

import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.message.LatestMessageResult;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.AppUtils;

import java.util.List;

final class ChannelMessageSyncRunnable implements Runnable {
	
	final BootScreenActivity activity;

	private final String userId;
	
	private final String token;

	/**
	 * The userId and token stored here are passed as the last two arguments to
	 * MessageApi.buildLatestMessage. The logged-in user's own id and token are read from the
	 * context at call time instead.
	 */
	ChannelMessageSyncRunnable(final BootScreenActivity activity, final String userId, final String token) {
		this.activity = activity;
		this.userId = userId;
		this.token = token;
	}

	public final void run() {
		try {
			LatestMessageResult latestMessageResult = new LatestMessageResult();
			// Returns before any network call when nobody is logged in, so the empty result
			// created above is simply discarded.
			if(!AppUtils.isLoggedIn(activity.context)){					
				return;
			}
			
			latestMessageResult = MessageApi.buildLatestMessage(AppUtils.getUserId(activity.context), AppUtils.getUserToken(activity.context), this.userId, this.token);
			final String lastDate = latestMessageResult.getLastDate();
			// Continues only when getLastDate() is exactly "1". A null, empty or any other value
			// ends the run with nothing synced.
			if(TextUtils.isEmpty(lastDate) || !lastDate.equals("1")){
				return;
			}
			
			// The cast is unchecked; a null or empty list ends the run.
			List<ChatMessage> chatMessages = (List<ChatMessage>)latestMessageResult.getMessages();
			if (chatMessages == null || chatMessages.size() <= 0) {
				return;
			}
			
			ChannelMessageBean bean = new ChannelMessageBean();
			ChatMessage chatMessage = new ChatMessage();
			for (int i = 0; i < chatMessages.size(); i++) {
				// Skips the logged-in user's own messages by string comparison. A message with a
				// null user id throws, and the outer catch then abandons all remaining messages.
				if(chatMessages.get(i).getUserId().equals(AppUtils.getUserId(activity.context))){
					continue;
				}
				// Message ids are parsed as int, so a non-numeric id throws NumberFormatException
				// and stops the loop. Ids the message manager already holds are skipped, which
				// keeps repeated runs from syncing a message twice.
				if(activity.app.getMessageManager().existsMsgId(Integer.parseInt(chatMessages.get(i).getMessageId()))){
					continue;
				}
				chatMessage = chatMessages.get(i);
				// A fresh bean is built per message so each asynchronous call receives its own
				// object rather than one overwritten by later iterations.
				bean = new ChannelMessageBean();
				bean.setActivityId(Integer.parseInt(chatMessage.getChannelId()));
				bean.setMsgId(Integer.parseInt(chatMessage.getMessageId()));
				bean.setMsgTime(chatMessage.getDate());
				bean.setUserName(chatMessage.getSenderName());
				bean.setType(chatMessage.getType());
				bean.setUserId(Integer.parseInt(chatMessage.getUserId()));
				// Types 303, 304, 305, 310 and 311 go to fetchActivityInfoAsync with the type as
				// an int. Types 309 and 9999 go to syncChannelMessageAsync as strings. Any other
				// type of 129 or more is ignored.
				final int type = chatMessage.getType();
				// Types below 129 are read as bit sets, and each of the bits 0x10, 0x4 and 0x2
				// that is set triggers its own sync with that bit's decimal value. For example,
				// type 22 (0x16) yields three calls with "16", "4" and "2", while type 1 yields
				// none.
				if (type < 129) {
					if ((type & 0x10) == 0x10) {
						AppUtils.syncChannelMessageAsync(activity.context, bean,
								String.valueOf(16));
					}
					if ((type & 0x4) == 0x4) {
						AppUtils.syncChannelMessageAsync(activity.context, bean,
								String.valueOf(4));
					}
					if ((type & 0x2) == 0x2) {
						AppUtils.syncChannelMessageAsync(activity.context, bean,
								String.valueOf(2));
					}
				} else if (type == 303) {
					AppUtils.fetchActivityInfoAsync(activity.context, bean, 303);
				} else if (type == 309) {
					AppUtils.syncChannelMessageAsync(activity.context, bean,
							String.valueOf(309));
				} else if (type == 311) {
					AppUtils.fetchActivityInfoAsync(activity.context, bean, 311);
				} else if (type == 310) {
					AppUtils.fetchActivityInfoAsync(activity.context, bean, 310);
				} else if (type == 305) {
					AppUtils.fetchActivityInfoAsync(activity.context, bean, 305);
				} else if (type == 304) {
					AppUtils.fetchActivityInfoAsync(activity.context, bean, 304);
				} else if(!chatMessage.getUserId().equals(AppUtils.getUserId(activity.context)) && type == 9999){
					AppUtils.syncChannelMessageAsync(activity.context, bean, String.valueOf(9999));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
