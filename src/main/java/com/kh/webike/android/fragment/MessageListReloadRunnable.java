package com.kh.webike.android.fragment;

import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.message.ChatMessage;

import java.util.ArrayList;

/**
 * Rebuilds the message list from the stored message ids and posts what 11 when done, or 2 when
 * the list already shows rows (an older page, which goes on top).
 */
final class MessageListReloadRunnable implements Runnable {

	final MessageFragmentSit sit;

	MessageListReloadRunnable(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void run() {
		// 메시지 아이디만 가져와서 다시 로딩함.
		try {
			sit.messages = new ArrayList<ChatMessage>();
			ChannelMessageBean channelMessageBean;
			ChatMessage message;
			// Walks the ids from last to first, so messages end up in reverse of messageIds order.
			// Status-1 rows are set to 0 and saved along the way.
			for (int i = sit.messageIds.size() - 1; i >= 0; i--) {
				channelMessageBean = sit.app.getMessageManager().findByMsgId(
						(String) sit.messageIds.get(i));
				if (channelMessageBean.getStatus() == 1) {
					channelMessageBean.setStatus(0);
					sit.app.getMessageManager().update(channelMessageBean);
				}
				message = sit.toMessageItem(channelMessageBean);

				// Ids that toChatMessage cannot convert are left out.
				if (message != null) {
					sit.messages.add(message);
				}
			}
			sit.uiHandler.sendEmptyMessage(sit.messageAdapter.getCount() > 0 ? 2 : 11);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
