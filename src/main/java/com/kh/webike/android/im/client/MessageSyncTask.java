/*
 * Runs on its own thread, started by ChatIoHandler when a notification arrives and a local last
 * message id exists. It fetches a batch through MessageApi.buildLatestMessage with the logged-in
 * user's id and token, read through the handler's context, and uses the batch only when
 * getLastDate() returns "1". Each entry other than the one the handler already processed, and not
 * found by the message manager's existsMsgId, is copied into a ChannelMessageBean. The bean then
 * goes to the same AppUtils sync and activity-info calls the handler uses, but no notification is
 * shown. Messages from other users can take any route, while the user's own messages are routed
 * only for types of 129 and up.
 */
package com.kh.webike.android.im.client;

import android.text.TextUtils;

import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.message.LatestMessageResult;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.AppUtils;

final class MessageSyncTask implements Runnable {

    /**
     * The handler passes its latestMsgId here as text; it goes to MessageApi unchanged.
     */
    private final String startId;
    private final String mode;
    /**
     * Id of the message ChatIoHandler already dispatched; entries with this id are skipped so they
     * are not handled twice.
     */
    private final String msgId;

    /**
     * Supplies the handler's context and app; app is used without a null check, and the handler's
     * constructor sets it.
     */
    final ChatIoHandler outer;

    MessageSyncTask(ChatIoHandler chatIoHandler, String startId, String mode, String msgId) {
        this.outer = chatIoHandler;
        this.startId = startId;
        this.mode = mode;
        this.msgId = msgId;
    }

    @Override
    public final void run() {
        // Any exception is caught and printed, including NumberFormatException from a non-numeric
        // id or a NullPointerException from a missing field. Catching it also ends the loop, so
        // entries after a bad one in the batch are not dispatched.
        try {

            LatestMessageResult command = new LatestMessageResult();

            // Nothing is fetched when the user is logged out, and the placeholder result above is
            // then discarded.
            if (AppUtils.isLoggedIn(outer.context)) {
                command = MessageApi.buildLatestMessage(AppUtils.getUserId(outer.context), AppUtils.getUserToken(outer.context),
                                                        startId, mode);

                // getLastDate() acts as a result code here: only "1" goes on to the messages, and
                // an empty or any other value ends the run.
                String from = command.getLastDate();

                if (!TextUtils.isEmpty(from)) {
                    if (from.equals("1")) {
                        String msg = "hasmore:" + command.getStatus();

                        // A null or empty list ends the run without dispatching anything.
                        if (command.getMessages() != null) {
                            msg = "getMsgs.size:" + command.getMessages().size();

                            if (command.getMessages().size() > 0) {
                                ChannelMessageBean bean = new ChannelMessageBean();
                                ChatMessage bean2 = new ChatMessage();

                                for (int i = 0; i < command.getMessages().size(); ++i) {

                                    // Splits on sender: other users' messages take the full
                                    // routing below, and the user's own take the else branch
                                    // further down.
                                    if (!command.getMessages().get(i).getUserId().equals(AppUtils.getUserId(outer.context))) {

                                        // Ids are compared as strings, so msgId "57" skips only an
                                        // entry whose id is exactly "57".
                                        if (!(command.getMessages().get(i).getMessageId().equals(msgId))) {
                                            msg = "---" + i + "---";
                                            msg = command.getMessages().get(i).toString();

                                            // Checking existsMsgId on the parsed id keeps messages
                                            // already in local storage from being synced again.
                                            if(!(outer.app.getMessageManager().existsMsgId(Integer.parseInt(command.getMessages().get(i).getMessageId())))){
                                                bean2 = command.getMessages().get(i);

                                                bean = new ChannelMessageBean();

                                                bean.setActivityId(Integer.parseInt(bean2.getChannelId()));
                                                bean.setMsgId(Integer.parseInt(bean2.getMessageId()));
                                                bean.setMsgTime(bean2.getDate());
                                                bean.setUserName(bean2.getSenderName());
                                                bean.setType(bean2.getType());
                                                bean.setUserId(Integer.parseInt(bean2.getUserId()));
                                                // The recipient id is taken from getExtra and must
                                                // parse as an integer.
                                                bean.setRecipientId(Integer.parseInt(bean2.getExtra()));

                                                int type = bean2.getType();

                                                // Same bit routing as ChatIoHandler, without bit 8
                                                // and without notifications: type 6 (4+2) triggers
                                                // one sync with "4" and one with "2".
                                                if (type < 129) {
                                                    final int moveSPic = 16;
                                                    final int movetxt = 4;
                                                    final int movevoice = 2;

                                                    if ((type & moveSPic) == moveSPic) {
                                                        AppUtils.syncChannelMessageAsync(outer.context, bean, String.valueOf(moveSPic));

                                                    }
                                                    if ((type & movetxt) == movetxt) {
                                                        AppUtils.syncChannelMessageAsync(outer.context, bean, String.valueOf(movetxt));

                                                    }

                                                    if ((type & movevoice) == movevoice) {
                                                        AppUtils.syncChannelMessageAsync(outer.context, bean, String.valueOf(movevoice));
                                                    }

                                                } else if (type == 303) {
                                                    // 303, 304, 305, 310 and 311 fetch activity info
                                                    // with that code; 309 syncs with "309".
                                                    AppUtils.fetchActivityInfoAsync(outer.context, bean, 303);

                                                } else if (type == 309) {
                                                    AppUtils.syncChannelMessageAsync(outer.context, bean, String.valueOf(309));

                                                } else if (type == 311) {
                                                    AppUtils.fetchActivityInfoAsync(outer.context, bean, 311);

                                                } else if (type == 310) {
                                                    AppUtils.fetchActivityInfoAsync(outer.context, bean, 310);

                                                } else if (type == 305) {
                                                    AppUtils.fetchActivityInfoAsync(outer.context, bean, 305);
                                                } else if (type == 304) {
                                                    AppUtils.fetchActivityInfoAsync(outer.context, bean, 304);

                                                } else if (bean2.getUserId().equals(AppUtils.getUserId(outer.context))) {

                                                } else {

                                                    if (type == 9999) {
                                                        // Among the remaining types only 9999 is synced;
                                                        // every other type of 129 or more is dropped.
                                                        AppUtils.syncChannelMessageAsync(outer.context, bean, String.valueOf(9999));
                                                    }
                                                }

                                            }
                                        }
                                    } else {
                                        // the user's own messages only trigger the non-content types
                                        if (!(command.getMessages().get(i).getMessageId().equals(msgId))) {
                                            msg = "---" + i + "---";
                                            msg = command.getMessages().get(i).toString();

                                            if(!(outer.app.getMessageManager().existsMsgId(Integer.parseInt(command.getMessages().get(i).getMessageId())))){
                                                bean2 = command.getMessages().get(i);

                                                bean = new ChannelMessageBean();

                                                bean.setActivityId(Integer.parseInt(bean2.getChannelId()));
                                                bean.setMsgId(Integer.parseInt(bean2.getMessageId()));
                                                bean.setMsgTime(bean2.getDate());
                                                bean.setUserName(bean2.getSenderName());
                                                bean.setType(bean2.getType());
                                                bean.setUserId(Integer.parseInt(bean2.getUserId()));
                                                bean.setRecipientId(Integer.parseInt(bean2.getExtra()));

                                                int type = bean2.getType();

                                                // The user's own messages below 129 are ignored, so
                                                // their content bits are never synced.
                                                if (type >= 129) {
                                                    // 303, 304, 305, 310 and 311 fetch activity info and
                                                    // 309 syncs, as for other senders.
                                                    if (type == 303) {
                                                        AppUtils.fetchActivityInfoAsync(outer.context, bean, 303);

                                                    } else if (type == 309) {
                                                        AppUtils.syncChannelMessageAsync(outer.context, bean, String.valueOf(309));

                                                    } else if (type == 311) {
                                                        AppUtils.fetchActivityInfoAsync(outer.context, bean, 311);

                                                    } else if (type == 310) {
                                                        AppUtils.fetchActivityInfoAsync(outer.context, bean, 310);

                                                    } else if (type == 305) {
                                                        AppUtils.fetchActivityInfoAsync(outer.context, bean, 305);
                                                    } else if (type == 304) {
                                                        AppUtils.fetchActivityInfoAsync(outer.context, bean, 304);

                                                    } else if (bean2.getUserId().equals(AppUtils.getUserId(outer.context))) {

                                                    } else {

                                                        if (type == 9999) {
                                                            AppUtils.syncChannelMessageAsync(outer.context, bean,
                                                                                             String.valueOf(9999));
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        String dd = "result:" + from;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
