/*
 * Exercises leaving a ride. Through RideFixture, against a new AppServer for each test, an owner
 * creates a password-protected ride; the app starts signed in as a second rider, who joins the
 * ride from the featured list, reopens it, goes to its info page and quits. The checks then cover
 * three places the quit must reach: the application's banner record, the server's search for the
 * rider's rides, and a delete broadcast that names the ride. Dismissing the last dialog must
 * return the ride tab to its first view.
 */
package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideFixture;
import com.kh.webike.android.RideFixture.Account;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.fragment.ActivityMainFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stub.server.AppServer;

/** A rider leaves a ride from its info page. */
@RunWith(AppTestRunner.class)
public class QuitRideTest {

    /**
     * Started before each test and stopped after it, so rides and accounts never carry over from
     * one test to the next.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRiderLeavesTheRideFromItsInfoPage() throws Exception {
        Account owner = RideFixture.register("Olga", "olga@example.org", "secret1");
        Account rider = RideFixture.register("Remi", "remi@example.org", "secret2");
        String id = RideFixture.createRide(owner, "Sunday loop", "1", "pass123");
        // The stored login makes the app start signed in as the rider rather than as the owner who
        // made the ride.
        RideFixture.storeLogin(rider);
        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        // Joined on this device earlier.
        ActivityDetailFragmentView2 detail = RideFixture.openFeaturedRide(main, "Sunday loop");
        // Joining opens the password panel; the password typed there is the one the ride was
        // created with.
        RideFixture.click(detail.findViewById(R.id.activityJoinBtnLayout));
        ActivityJoinPwdFragmentView join = ActivityJoinPwdFragmentView.getMainInstance();
        ((EditText) join.findViewById(R.id.activityPwdEditLayout).findViewById(R.id.et)).setText("pass123");
        RideFixture.click(join.findViewById(R.id.joinBtn));
        RideFixture.waitUntil("the welcome", () -> "You have joined the ride.".equals(RideFixture.shownDialogMessage()));
        RideFixture.confirmDialog();
        // Backing out and opening the ride again gives a new detail page for the ride that is now
        // joined.
        RideFixture.click(detail.findViewById(R.id.topLeftImgBtn));

        detail = RideFixture.openFeaturedRide(main, "Sunday loop");
        RideFixture.click(detail.findViewById(R.id.activityDetailTopTypeLayout));
        // The top type layout switches the ride tab to view type 8, where the info page with the
        // quit action is shown.
        assertEquals(8, ActivityMainFragment.getInstance().getViewType());
        ActivityDetailPlanFragmentView info = ActivityDetailPlanFragmentView.getMainFragmentView();
        RideFixture.click(RideFixture.shownText(info, main.getString(R.string.quit)));
        // The first dialog asks for confirmation; the goodbye message is awaited only after it is
        // accepted.
        RideFixture.confirmDialog();
        RideFixture.waitUntil("the goodbye", () -> "You have left the ride.".equals(RideFixture.shownDialogMessage()));

        SitApplication app = (SitApplication) RuntimeEnvironment.getApplication();
        // After the quit, the app's banner manager holds no entry that links this ride to the
        // rider.
        assertNull(app.getBannerManager().findByActivityAndUser(id, rider.id));
        // The same search, posted to the server as the rider, no longer returns any ride id, so
        // the quit reached the server and not just the screen.
        assertNull(RideFixture.post(rider, "msg_activitysearch", "querytype", "2", "lastactivityid", "0",
                "reslimit", "0").get("activityid"));
        // Robolectric records every broadcast the app sent; the newest one must carry
        // operationType delete and this ride's id.
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("delete", last.getStringExtra("operationType"));
        assertEquals(id, last.getStringExtra("activityid"));
        // Dismissing the goodbye dialog returns the ride tab to view type 0.
        RideFixture.confirmDialog();
        assertEquals(0, ActivityMainFragment.getInstance().getViewType());
    }
}
