/*
 * Runs the app's startup and its alarm services against a newly started server and checks what
 * they store or report. Setup registers two users, only one with this device's id. The other user
 * creates a ride that the first joins, the first user's login is stored, and one message from the
 * ride is inserted as if it had been received earlier. Each test then has the creator post, or
 * sets stored foreground time, before starting the app and running an alarm where needed. The test
 * then waits on the message table or the preferences, because that work finishes on other threads.
 */
package com.kh.webike.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.PushTestHelper;
import com.kh.webike.android.PushTestHelper.User;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.database.ChannelMessageDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/**
 * Logged in, with one ride message already stored: the boot screen and the background alarm each
 * fetch the messages the app missed (msg_latestmessg); a day after the first run the app reports
 * its time in the foreground (msg_fbswitch).
 */
@RunWith(AppTestRunner.class)
public class BackgroundSyncTest {

    private AppServer server;
    private User ann;
    private User bob;
    private String ride;
    private ChannelMessageDao messages;

    @Before
    public void loggedInWithOneStoredMessage() throws Exception {
        // A new process and a fresh install come first, so no state from an earlier test is left
        // in the application or its stores.
        PushTestHelper.newProcess();
        PushTestHelper.freshInstall();
        server = AppServer.start();
        // Only the joiner registers with this device's id; the creator uses another device name.
        ann = PushTestHelper.register("ann", PushTestHelper.appDevice());
        bob = PushTestHelper.register("bob", "webike_bob-phone");
        ride = PushTestHelper.createRide(bob, "Sunday loop", "ridepass");
        PushTestHelper.join(ann, ride, "ridepass");
        PushTestHelper.storeLogin(ann, "ann");

        ChannelMessageBean earlier = new ChannelMessageBean();
        // The stored row takes the id the server gave the posted message, so the server's copy and
        // the stored row share one id.
        earlier.setMsgId(Integer.parseInt(PushTestHelper.say(bob, ride, "Morning all")));
        earlier.setActivityId(Integer.parseInt(ride));
        earlier.setUserId(Integer.parseInt(bob.id));
        earlier.setType(4);
        earlier.setMsgTxt("Morning all");
        earlier.setStatus(1);
        // The stored message goes in through the application's own message manager, the same table
        // the fetches write to.
        messages = ((SitApplication) RuntimeEnvironment.getApplication()).getMessageManager();
        messages.insert(earlier);
    }

    @After
    public void close() throws Exception {
        PushTestHelper.endProcess();
        server.stop();
    }

    private void awaitStored(String msgId, String text) throws InterruptedException {
        // Polls until the id appears, then checks the text and that the message was filed under
        // the ride.
        PushTestHelper.await("message " + msgId, () -> messages.existsMsgId(Integer.parseInt(msgId)));
        assertEquals(text, messages.findByMsgId(msgId).getMsgTxt());
        assertEquals(Integer.parseInt(ride), messages.findByMsgId(msgId).getActivityId());
    }

    @Test
    public void theBootScreenFetchesWhatWasSentWhileTheAppWasClosed() throws Exception {
        // The message is posted before the app starts, so only the boot screen's fetch can bring
        // it in.
        String missed = PushTestHelper.say(bob, ride, "Running late");
        AppStart.start();
        awaitStored(missed, "Running late");
    }

    @Test
    public void theAlarmFetchesWhatCameWithoutAPushConnection() throws Exception {
        AppStart.start();
        // The message is posted after start, and then the alarm is run so that its fetch stores
        // it.
        String missed = PushTestHelper.say(bob, ride, "Meet at the bridge");
        PushTestHelper.runAlarm(AlarmService.class);
        awaitStored(missed, "Meet at the bridge");
    }

    @Test
    public void aDayAfterTheFirstRunTheForegroundTimeIsReported() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WEBIKE", Context.MODE_PRIVATE);
        // earlier sessions' time in the foreground, as the screens' onPause adds it up
        prefs.edit().putLong("frontBehindTimeDifference", 95000).commit();
        AppStart.start();

        PushTestHelper.runAlarm(SendFrontBehindServer.class);
        // The counter drops to 0 when the report has been answered, so the server's state is read
        // only after that.
        PushTestHelper.await("the report's answer", () -> prefs.getLong("frontBehindTimeDifference", -1) == 0);
        String[] reported = server.state().frontBack(ann.id);
        // The server keeps two fields for the user: the first is 0 and the second is the number of
        // seconds.
        assertEquals("0", reported[0]);
        long seconds = Long.parseLong(reported[1]);
        // A margin of 60 seconds covers foreground time added while the test runs.
        assertTrue(reported[1], seconds >= 95 && seconds < 95 + 60);
        // After the report, frontBehindTime holds 86400, the number of seconds in a day.
        assertEquals(86400, prefs.getLong("frontBehindTime", 0));
    }
}
