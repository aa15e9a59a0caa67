/*
 * Reacts to events on the chat session that ChatConnector opens. messageReceived handles two
 * decoded Command types. A "Start" reply marks the connector ready. A "notify" addressed to the
 * logged-in user becomes a ChannelMessageBean, which is routed by numeric type to AppUtils sync or
 * activity-info calls plus a notification; when a local last message id exists, a background
 * MessageSyncTask also asks MessageApi for messages from that id. sessionClosed uses an alarm to
 * schedule HeartBeatConnectionService when the user is still logged in and the connector is not
 * ready.
 */
package com.kh.webike.android.im.client;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.im.protocol.Command;
import com.kh.webike.android.net.message.types.NotifyMessage;
import com.kh.webike.android.service.HeartBeatConnectionService;
import com.kh.webike.android.util.AlarmUtils;
import com.kh.webike.android.util.AppUtils;

import java.util.Random;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public final class ChatIoHandler extends IoHandlerAdapter {

    /**
     * Both fields are package-visible because MessageSyncTask reads them through its outer
     * reference.
     */
    Context context;
    SitApplication app;

    public ChatIoHandler(Context c) {
        super();

        context = null;
        app = null;

        context = c;
        // The cast throws ClassCastException unless the application object is a SitApplication.
        app = ((SitApplication) context.getApplicationContext());
    }

    @Override
    public final void exceptionCaught(IoSession iosession, Throwable throwable) {

        String msg = "" + throwable.toString();

    }

    @Override
    public final void messageSent(IoSession session, Object obj) {
    }

    @Override
    public final void messageReceived(final IoSession session, final Object obj) {
        Command command = null;

        if (obj instanceof Command) {
            command = (Command) obj;
            String msg = "command.getName():" + command.getType();

            // A Command with type "notify" must be a NotifyMessage instance, or the cast below
            // throws.
            if ("notify".equals(command.getType())) {

                NotifyMessage notify = (NotifyMessage) obj;
                String userId = notify.getUserId();
                String msgType = notify.getMsgType();
                String channelId = notify.getChannelId();
                String msgTime = notify.getMsgTime();
                String msgId = notify.getMsgId();
                String recipientId = notify.getRecipientId();
                String extraData = notify.getExtraData();

                msg = "userid:" + userId;
                msg = "type:" + msgType;
                msg = "channelid:" + channelId;
                msg = "msgtime:" + msgTime;
                msg = "msgid:" + msgId;
                msg = "recipientid:" + recipientId;
                msg = "extradata:" + extraData;


                // Every guard below must pass, or the notification is dropped without any effect.
                // The guards require a logged-in user, non-empty sender and recipient ids, a
                // recipient equal to the current user id or to "0", and a non-empty message id.
                if (AppUtils.isLoggedIn(context)) {

                    if (!(TextUtils.isEmpty(userId))) {
                        if (!(TextUtils.isEmpty(recipientId))) {

                            if (recipientId.equals(AppUtils.getUserId(context)) || recipientId.equals("0")) {
                                if (!(TextUtils.isEmpty(msgId))) {

                                    if (app == null) {
                                        app = ((SitApplication) context.getApplicationContext());
                                    }

                                    // When latestMsgId returns 0, no sync thread starts and only
                                    // this notified message is handled.
                                    int lastReadId = app.getMessageManager().latestMsgId();
                                    msg = "db中最后一条已读消息id：" + lastReadId;

                                    if (lastReadId != 0) {
                                        String currentLastMessageId = String.valueOf(lastReadId);
                                        // Mode "0" and msgId go to MessageSyncTask, which skips
                                        // the entry with this msgId because the code below already
                                        // handles it. The thread runs alongside the rest of this
                                        // method.
                                        new Thread(new MessageSyncTask(this, currentLastMessageId, "0", msgId)).start();
                                    }

                                    ChannelMessageBean message = new ChannelMessageBean();
                                    // channelId and msgType are never checked for emptiness, so a
                                    // missing or non-numeric value throws NumberFormatException
                                    // here or at the type parse, and nothing further in this
                                    // method runs.
                                    message.setActivityId(Integer.parseInt(channelId));
                                    message.setUserId(Integer.parseInt(userId));
                                    message.setMsgTime(msgTime);
                                    message.setMsgId(Integer.parseInt(msgId));
                                    message.setRecipientId(Integer.parseInt(recipientId));

                                    int type = Integer.parseInt(msgType);
                                    message.setType(type);
                                    // Recorded for every message that passed the guards, before
                                    // the type decides anything else.
                                    AppUtils.saveHeartBeatOpenTime(context);

                                    msg = "接收到type:" + msgType;

                                    // Types below 129 are bit sets: 16, 4 and 2 each trigger one
                                    // sync tagged with that bit, while 8 only reaches the log
                                    // string. For type 22 (16+4+2), three syncs run with "16", "4"
                                    // and "2"; type 8 triggers none but still shows a
                                    // notification.
                                    if (type < 129) {
                                        final int movePic = 8;
                                        final int moveSPic = 16;
                                        final int movetxt = 4;
                                        final int movevoice = 2;

                                        msg = "&Pic:" + (type & movePic);
                                        msg = "&SPic:" + (type & moveSPic);
                                        msg = "&txt:" + (type & movetxt);
                                        msg = "&voice:" + (type & movevoice);

                                        if ((type & moveSPic) == moveSPic) {
                                            AppUtils.syncChannelMessageAsync(context, message, String.valueOf(moveSPic));
                                        }
                                        if ((type & movetxt) == movetxt) {
                                            AppUtils.syncChannelMessageAsync(context, message, String.valueOf(movetxt));
                                        }
                                        if ((type & movevoice) == movevoice) {
                                            AppUtils.syncChannelMessageAsync(context, message, String.valueOf(movevoice));
                                        }

                                        AppUtils.showMessageNotification(context, channelId, "", message);
                                    } else if (type == 303) {
                                        AppUtils.fetchActivityInfoAsync(context, message, 303);
                                        AppUtils.showMessageNotification(context, channelId, "", message);
                                    } else if (type == 309) {
                                        AppUtils.syncChannelMessageAsync(context, message, String.valueOf(309));
                                        AppUtils.showMessageNotification(context, channelId, "", message);
                                    } else if (type == 311) {
                                        AppUtils.fetchActivityInfoAsync(context, message, 311);
                                        AppUtils.showMessageNotification(context, channelId, "", message);
                                    } else if (type == 310) {
                                        AppUtils.fetchActivityInfoAsync(context, message, 310);
                                        AppUtils.showMessageNotification(context, channelId, "", message);
                                    } else if (type == 305) {
                                        AppUtils.fetchActivityInfoAsync(context, message, 305);
                                        AppUtils.showMessageNotification(context, channelId, "", message);
                                    } else if (type == 304) {
                                        AppUtils.fetchActivityInfoAsync(context, message, 304);
                                        AppUtils.showMessageNotification(context, channelId, "", message);
                                    } else if (String.valueOf(message.getUserId()).equals(AppUtils.getUserId(context))) {

                                    } else if (type == 9999) {
                                        // Reached only for type 9999 from another sender. The
                                        // empty branch above takes every remaining type whose
                                        // sender is the current user, so the user's own 9999
                                        // messages neither sync nor notify. Any other type of 129
                                        // or more does nothing.
                                        AppUtils.syncChannelMessageAsync(context, message, String.valueOf(9999));
                                        AppUtils.showMessageNotification(context, channelId, "", message);
                                    }

                                }
                            }
                        }
                    }
                }
            } else if ("Start".equals(command.getType())) {
                // markReady sets status 2 on the singleton, the last condition isReady needs after
                // connect has written Start.
                ChatConnector.getInstance(context).markReady();
            }

        }
    }


    @Override
    public final void sessionClosed(IoSession session) {

        String msg = "";
        msg = "isLogin:" + AppUtils.isLoggedIn(context);
        msg = "ifHeartBeatConnected:" + ChatConnector.getInstance(context).isReady();

        // Scheduling happens only when the user is logged in, the connector is not ready and the
        // app reports it is not initialized; otherwise closing has no effect.
        if (AppUtils.isLoggedIn(context)) {
            if (!ChatConnector.getInstance(context).isReady()) {
                if (!app.isInitialized()) {
                    // reconnect after a random delay of 5 to 29 seconds
                    int delaySeconds = new Random().nextInt(30);
                    // nextInt(30) yields 0 to 29 and values 0 to 4 are raised to 5, so 5 comes up
                    // six times in thirty and each of 6 to 29 once.
                    if (delaySeconds < 5) {
                        delaySeconds = 5;
                    }
                    // The trigger time counts from SystemClock.elapsedRealtime, so a delay of 12
                    // gives now plus 12,000 ms. The other arguments go unchanged to AlarmUtils.
                    AlarmUtils.scheduleService(context, SystemClock.elapsedRealtime() + delaySeconds * 1000, 300, HeartBeatConnectionService.class, "com.kh.webike.android.service.HeartBeatConnectionService");
                }
            }
        }
    }

    @Override
    public final void sessionCreated(IoSession session) {


    }

    @Override
    public final void sessionIdle(IoSession iosession, IdleStatus idlestatus) {

    }

    @Override
    public final void sessionOpened(IoSession session) {


    }
}
