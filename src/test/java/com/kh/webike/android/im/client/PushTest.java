/*
 * Exercises push delivery end to end against the stub server. Setup simulates a new process and a
 * fresh install, registers two users, has one create a ride that the other joins, and stores the
 * joiner as the logged-in user. It sends two messages before the app runs, then starts the app and
 * connects. The tests check that a new message is stored, notified and marked unread, that a push
 * also pulls earlier unread messages, and that one heartbeat alarm leaves a single ready session.
 * Teardown ends the simulated process and then stops the server.
 */
package com.kh.webike.android.im.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.PushTestHelper;
import com.kh.webike.android.PushTestHelper.User;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MessageActivity;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.database.ChannelMessageDao;
import com.kh.webike.android.service.HeartBeatConnectionService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/**
 * Logged in, the main screen's alarm starts the background service, whose heartbeat service opens
 * the push connection (address server, then chat server); a rider's message to a ride then comes
 * by push, and with it what came since the last message read; heartbeats keep the connection.
 */
@RunWith(AppTestRunner.class)
public class PushTest {

    private AppServer server;
    private User bob;
    private String ride;
    private String read;
    private String missed;
    private MainFragmentActivity main;
    private ChannelMessageDao messages;

    @Before
    public void connect() throws Exception {
        PushTestHelper.newProcess();
        PushTestHelper.freshInstall();
        server = AppServer.start();
        // The joining user registers with the app's own device id, while the ride owner uses a
        // separate device id.
        User ann = PushTestHelper.register("ann", PushTestHelper.appDevice());
        bob = PushTestHelper.register("bob", "webike_bob-phone");
        ride = PushTestHelper.createRide(bob, "Sunday loop", "ridepass");
        PushTestHelper.join(ann, ride, "ridepass");
        PushTestHelper.storeLogin(ann, "ann");
        // sent before the app starts: no push reaches it
        read = PushTestHelper.say(bob, ride, "Morning all");
        missed = PushTestHelper.say(bob, ride, "Running late");
        // The message store is taken before the app starts, and the tests read what push delivery
        // wrote into it.
        messages = ((SitApplication) RuntimeEnvironment.getApplication()).getMessageManager();

        main = (MainFragmentActivity) AppStart.start();
        PushTestHelper.connect();
    }

    @After
    public void close() throws Exception {
        PushTestHelper.endProcess();
        server.stop();
    }

    @Test
    public void aRidersMessageArrivesByPushIsStoredNotifiedAndLightsTheUnreadDot() throws Exception {
        String msgId = PushTestHelper.say(bob, ride, "See you at the bridge");

        // Delivery is asynchronous, so the test waits until the message id appears in the store;
        // ids are parsed to int because the store keys on int ids.
        PushTestHelper.await("the stored message", () -> messages.existsMsgId(Integer.parseInt(msgId)));
        ChannelMessageBean stored = messages.findByMsgId(msgId);
        assertEquals("See you at the bridge", stored.getMsgTxt());
        assertEquals(Integer.parseInt(ride), stored.getActivityId());
        assertEquals(Integer.parseInt(bob.id), stored.getUserId());
        // Type 4 is a text message, and status 1 is unread, whereas the other test inserts status
        // 0 for a message already read.
        assertEquals(4, stored.getType());
        assertEquals(1, stored.getStatus());

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        PushTestHelper.await("the notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("You have a new message", String.valueOf(shown.get(0).tickerText));
        // The notification's content intent targets the message screen, so tapping it opens the
        // chat.
        assertEquals(MessageActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        PushTestHelper.await("the unread dot", () -> main.getBottomLayout().getMsgDot().getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPushAlsoFetchesWhatCameSinceTheLastMessageRead() throws Exception {
        // read in the chat screen, which sets status 0 (fragment/MessageListReloadRunnable)
        ChannelMessageBean seen = new ChannelMessageBean();
        seen.setMsgId(Integer.parseInt(read));
        seen.setActivityId(Integer.parseInt(ride));
        seen.setUserId(Integer.parseInt(bob.id));
        seen.setType(4);
        seen.setMsgTxt("Morning all");
        seen.setStatus(0);
        messages.insert(seen);

        String live = PushTestHelper.say(bob, ride, "See you at the bridge");
        // Both the newly pushed message and the earlier missed one must end up in the store.
        PushTestHelper.await("the pushed and the missed message", () -> messages.existsMsgId(Integer.parseInt(live))
                && messages.existsMsgId(Integer.parseInt(missed)));
        assertEquals("Running late", messages.findByMsgId(missed).getMsgTxt());
        assertEquals(Integer.parseInt(ride), messages.findByMsgId(missed).getActivityId());
    }

    @Test
    public void aHeartbeatKeepsTheConnectionReady() throws Exception {
        // Runs the heartbeat alarm once by hand. The server must count exactly that one heartbeat,
        // and the connector must report ready.
        PushTestHelper.runAlarm(HeartBeatConnectionService.class);
        PushTestHelper.await("the heartbeat's answer", () -> server.push().heartbeats() == 1
                && ChatConnector.peekInstance().isReady());
        // Still one session, so the heartbeat reused the connection opened in setup instead of
        // opening another.
        assertEquals(1, server.push().sessions());
        // After the address lookup the connector sits on the stub's chat server port.
        assertTrue(ChatConnector.getHost() != null && ChatConnector.getPort() == server.push().port(true));
    }
}
