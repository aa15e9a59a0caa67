/*
 * Background job started by AlarmService that asks the server for the latest messages and
 * dispatches each new message from other users according to its type. It skips messages sent by
 * the current user and messages whose id the local message manager already holds. Each new message
 * is copied into a ChannelMessageBean and handed to an async channel sync or activity-info fetch.
 * The task records in hasPendingUpdate whether anything was dispatched, and every run ends by
 * posting 1 or -1 to AlarmService's handler.
 */
package com.kh.webike.android.service;

import android.text.TextUtils;

import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.message.LatestMessageResult;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.AppUtils;

final class MessageSyncTask implements Runnable {
    private final String userId;
    private final String mode;
    final AlarmService service;

    MessageSyncTask(AlarmService service, String userId, String mode) {
        this.service = service;
        this.userId = userId;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            final LatestMessageResult result = new LatestMessageResult();
            if(AppUtils.isLoggedIn(service.service)) {
                // The constructor's userId and mode become the third and fourth arguments. The
                // logged-in user's own id and token come from AppUtils.
                final LatestMessageResult latestMessage = MessageApi.buildLatestMessage(AppUtils.getUserId(service.service), AppUtils.getUserToken(service.service), userId, mode);
                // getLastDate is used as a status, and only "1" leads to processing. An empty or
                // null status leaves hasPendingUpdate unchanged and still posts 1.
                final String lastStatus = latestMessage.getLastDate();
                    if(!TextUtils.isEmpty(lastStatus)) {
                        if(lastStatus.equals("1")) {
                            if (latestMessage.getMessages() != null) {
                                if (latestMessage.getMessages().size() > 0) {
                                    ChannelMessageBean channelMessage = new ChannelMessageBean();
                                    ChatMessage userinfo = new ChatMessage();
                                    boolean foundNew = false;
                                    for (int i = 0; i < latestMessage.getMessages().size(); i++) {
                                        // The comparison is done on strings against the id from
                                        // AppUtils. If getUserId on the message returns null, this
                                        // throws, and the catch posts -1.
                                        if (!((ChatMessage)latestMessage.getMessages().get(i)).getUserId().equals(AppUtils.getUserId(service.service))) {
                                            // hasPendingUpdate stays true once a new message from
                                            // another user has been found in this batch.
                                            if(service.app.getMessageManager().existsMsgId(Integer.parseInt(((ChatMessage)latestMessage.getMessages().get(i)).getMessageId()))) {
                                                // For a known id the flag is overwritten with
                                                // foundNew. A batch of known, new, known gives
                                                // false, then true, then true.
                                                service.hasPendingUpdate = foundNew;
                                            } else {
                                                foundNew = true;
                                                ChatMessage _item = (ChatMessage)latestMessage.getMessages().get(i);
                                                ChannelMessageBean item = new ChannelMessageBean();
                                                // Channel, message and user ids are parsed with
                                                // Integer.parseInt. A non-numeric id throws, and the
                                                // catch then clears the flag and posts -1, while
                                                // messages already dispatched from this batch stay
                                                // dispatched.
                                                item.setActivityId(Integer.parseInt(_item.getChannelId()));
                                                item.setMsgId(Integer.parseInt(_item.getMessageId()));
                                                item.setMsgTime(_item.getDate());
                                                item.setUserName(_item.getSenderName());
                                                item.setType(_item.getType());
                                                item.setUserId(Integer.parseInt(_item.getUserId()));
                                                final int type = _item.getType();
                                                // Types below 129 are read as bit flags, and each of
                                                // bits 16, 4 and 2 that is set triggers its own
                                                // sync. Type 22 (16+4+2) syncs three times, while
                                                // type 1 or 8 triggers none.
                                                if (type < 129) {
                                                    if ((type & 16) == 16) {
                                                        AppUtils.syncChannelMessageAsync(service.service, item, String.valueOf(16));
                                                    }
                                                    if ((type & 4) == 4) {
                                                        AppUtils.syncChannelMessageAsync(service.service, item, String.valueOf(4));
                                                    }
                                                    if ((type & 2) == 2) {
                                                        AppUtils.syncChannelMessageAsync(service.service, item, String.valueOf(2));
                                                    }
                                                } else {
                                                    // Types 129 and above must match one listed code.
                                                    // 303, 304, 305, 310 and 311 fetch activity info,
                                                    // and 309 and 9999 sync the channel message. Any
                                                    // other code is dispatched nowhere but still sets
                                                    // the flag true.
                                                    if (type == 303) {
                                                        AppUtils.fetchActivityInfoAsync(service.service, item, 303);
                                                    } else if (type == 304) {
                                                        AppUtils.fetchActivityInfoAsync(service.service, item, 304);
                                                    } else if (type == 309) {
                                                        AppUtils.syncChannelMessageAsync(service.service, item, String.valueOf(309));
                                                    } else if (type == 311) {
                                                        AppUtils.fetchActivityInfoAsync(service.service, item, 311);
                                                    } else if (type == 310) {
                                                        AppUtils.fetchActivityInfoAsync(service.service, item, 310);
                                                    } else if (type == 305) {
                                                        AppUtils.fetchActivityInfoAsync(service.service, item, 305);
                                                    } else if (type == 9999) {
                                                        AppUtils.syncChannelMessageAsync(service.service, item, String.valueOf(9999));
                                                    }
                                                }
                                                service.hasPendingUpdate = true;
                                            }
                                        }
                                    }
                                } else {
                                    // An empty message list clears the flag, and so does a null
                                    // list or a status other than "1".
                                    service.hasPendingUpdate = false;
                                }
                            } else {
                                service.hasPendingUpdate = false;
                            }
                        } else {
                            service.hasPendingUpdate = false;
                        }
                    }
                // Posted after every logged-in run that does not throw, so AlarmHandler can
                // schedule the heartbeat again.
                service.handler.sendEmptyMessage(1);
            } else {
                service.hasPendingUpdate = false;
                service.handler.sendEmptyMessage(-1);
            }
        } catch(Exception e) {
            e.printStackTrace();
            service.hasPendingUpdate = false;
            service.handler.sendEmptyMessage(-1);
        }
    }
}
