/*
 * Each test seeds a ride on a fresh stub server and starts the app logged in as the rider. It then
 * opens the ride from the featured list and taps its join button. A ride created with join type
 * "1" and a password opens the password form (view type 6), and one created with "2" opens the
 * application form (view type 7). The outcome is checked on the server with a ride search and in
 * the local store through the banner and message managers.
 */
package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideFixture;
import com.kh.webike.android.RideFixture.Account;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.fragment.ActivityMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/** Joining a ride from its page: by its password, or by an application the owner answers in the join-request inbox. */
@RunWith(AppTestRunner.class)
public class JoinRideTest {

    private AppServer server;
    /**
     * Both accounts are registered again before each test, because each test has its own server.
     */
    private Account owner, rider;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        owner = RideFixture.register("Olga", "olga@example.org", "secret1");
        rider = RideFixture.register("Remi", "remi@example.org", "secret2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Compares the ride id that a querytype 2 search returns. A missing key gives null, so equals
     * yields false.
     */
    private static boolean member(Account who, String rideId) throws Exception {
        return rideId.equals(RideFixture.post(who, "msg_activitysearch", "querytype", "2", "lastactivityid", "0",
                "reslimit", "0").get("activityid"));
    }

    @Test
    public void theRightPasswordJoinsTheRide() throws Exception {
        String id = RideFixture.createRide(owner, "Sunday loop", "1", "pass123");
        RideFixture.storeLogin(rider);
        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        ActivityDetailFragmentView2 detail = RideFixture.openFeaturedRide(main, "Sunday loop");
        RideFixture.click(detail.findViewById(R.id.activityJoinBtnLayout));
        assertEquals(6, ActivityMainFragment.getInstance().getViewType());
        ActivityJoinPwdFragmentView join = ActivityJoinPwdFragmentView.getMainInstance();
        SitApplication app = (SitApplication) RuntimeEnvironment.getApplication();

        // A wrong password first: refused, nothing stored.
        EditText pwd = (EditText) join.findViewById(R.id.activityPwdEditLayout).findViewById(R.id.et);
        pwd.setText("wrong12");
        RideFixture.click(join.findViewById(R.id.joinBtn));
        RideFixture.waitUntil("the refusal", () -> "Could not join the ride.".equals(RideFixture.shownDialogMessage()));
        // A refused join must leave no local copy of the ride for the rider.
        assertNull(app.getBannerManager().findByActivityAndUser(id, rider.id));
        // Dismissing the refusal lets the same field be retyped and submitted.
        RideFixture.confirmDialog();

        pwd.setText("pass123");
        RideFixture.click(join.findViewById(R.id.joinBtn));
        RideFixture.waitUntil("the welcome", () -> "You have joined the ride.".equals(RideFixture.shownDialogMessage()));
        ActivityBean stored = app.getBannerManager().findByActivityAndUser(id, rider.id);
        assertEquals("Sunday loop", stored.getActivityName());
        // A joined ride is stored with local type "2", unlike the "1" of a ride the user created.
        assertEquals("2", stored.getLocalType());
        assertEquals(true, member(rider, id));
        RideFixture.confirmDialog();
        // Confirming the welcome returns the main fragment to view type 1.
        assertEquals(1, ActivityMainFragment.getInstance().getViewType());
    }

    @Test
    public void anApplicationWaitsForTheOwnersAnswer() throws Exception {
        String id = RideFixture.createRide(owner, "Club ride", "2", "");
        RideFixture.storeLogin(rider);
        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        ActivityDetailFragmentView2 detail = RideFixture.openFeaturedRide(main, "Club ride");
        RideFixture.click(detail.findViewById(R.id.activityJoinBtnLayout));
        assertEquals(7, ActivityMainFragment.getInstance().getViewType());
        ActivityJoinApplyFragmentView apply = ActivityJoinApplyFragmentView.getMainInstance();
        ((EditText) apply.findViewById(R.id.joinReasonEt)).setText("I ride every Sunday");
        RideFixture.click(apply.findViewById(R.id.joinChannelBtn));
        RideFixture.waitUntil("the confirmation", () -> "Your request to join was sent. Please wait for approval."
                .equals(RideFixture.shownDialogMessage()));

        // The owner has a join request (309) with the introduction; the rider is not a member yet.
        java.util.Map<String, String> latest = RideFixture.post(owner, "msg_latestmessg", "messageid", "0", "reslimit", "0");
        assertEquals("309", latest.get("msgtype"));
        assertEquals(false, member(rider, id));
        SitApplication app = (SitApplication) RuntimeEnvironment.getApplication();
        // The rider's device keeps its sent request under the server's message id, with type 1280
        // and the ride's name as text.
        ChannelMessageBean sent = app.getMessageManager().findByMsgId(latest.get("messageid"));
        assertEquals(1280, sent.getType());
        assertEquals("Club ride", sent.getMsgTxt());
    }

    @Test
    public void aRefusedApplicationLeavesTheRiderOnTheFormWithoutSendingItAgain() throws Exception {
        String id = RideFixture.createRide(owner, "Club ride", "2", "");
        // The application is sent straight to the server before the app starts, so the one sent
        // from the form is a second application.
        RideFixture.post(rider, "msg_inquitactivity", "activityid", id, "type", "1", "jointype", "2",
                "selfintroduction", "I ride every Sunday");
        RideFixture.storeLogin(rider);
        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        ActivityDetailFragmentView2 detail = RideFixture.openFeaturedRide(main, "Club ride");
        RideFixture.click(detail.findViewById(R.id.activityJoinBtnLayout));
        ActivityJoinApplyFragmentView apply = ActivityJoinApplyFragmentView.getMainInstance();
        RideFixture.click(apply.findViewById(R.id.joinChannelBtn));
        // Applied already (the server refuses a second one): the error, and after OK the form again.
        RideFixture.waitUntil("the error", () -> "Could not send your request.".equals(RideFixture.shownDialogMessage()));
        RideFixture.confirmDialog();
        // A real sleep plus an idle of the looper's time gives any delayed dialog or repeated
        // request the chance to appear.
        Thread.sleep(1000);
        RideFixture.idleFor(1000);
        // No dialog is showing, so the request was not sent again after OK.
        assertNull(RideFixture.shownDialogMessage());
        assertEquals(7, ActivityMainFragment.getInstance().getViewType());
    }
}
