/*
 * Checks a ride's detail page reached from tab 0, against a new AppServer for each test. A ride is
 * made in club 1 with one wall message, the app starts signed in as a second account, and the
 * featured ride is opened. The page must show the club, the description, the owner and the loaded
 * wall. A pull from the top then fills the gallery with the members online, stores the owner's
 * photo record, brings the ride's local level to 1, and the server counts one online audience.
 */
package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideFixture;
import com.kh.webike.android.RideFixture.Account;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.fragment.ActivityMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/** A ride's page, opened from tab 0: its info and club, and on a pull its members online and a watch. */
@RunWith(AppTestRunner.class)
public class RideDetailTest {

    /**
     * Started before each test and stopped after it.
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
    public void aRowOpensTheRideWithItsClubThenAPullShowsWhoIsOnlineAndWatches() throws Exception {
        Account owner = RideFixture.register("Olga", "olga@example.org", "secret1");
        Account rider = RideFixture.register("Remi", "remi@example.org", "secret2");
        // The extra clubid pair ties the ride to club 1, whose name the page is expected to load.
        String id = RideFixture.createRide(owner, "Sunday loop", "1", "pass123", "clubid", "1");
        // One text message on the ride's wall gives the test something to wait for when the wall
        // loads.
        RideFixture.post(owner, "msg_actdatamsg_pub", "activityid", id, "type", "4", "txtmsg", "Meet at nine");
        RideFixture.storeLogin(rider);
        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        ActivityDetailFragmentView2 detail = RideFixture.openFeaturedRide(main, "Sunday loop");
        // Opening the featured ride puts the tab at view type 1.
        assertEquals(1, ActivityMainFragment.getInstance().getViewType());
        RideFixture.waitUntil("the club", () -> RideFixture.shownText(detail, "Riverside Cycling Club") != null);
        assertNotNull(RideFixture.shownText(detail, "Sunday loop description"));
        assertNotNull(RideFixture.shownText(detail, "Olga"));
        RideFixture.waitUntil("the wall", () -> detail.messagesLoaded);

        // Scrolls to the top so the pull-down starts there.
        detail.scrollView.scrollTo(0, 0);
        RideFixture.pullDown(detail.pullRefreshView);
        // One gallery child: the owner, the only member counted online.
        RideFixture.waitUntil("the members online", () -> detail.galleryLayout.getChildCount() == 1);
        SitApplication app = (SitApplication) RuntimeEnvironment.getApplication();
        assertEquals("Olga", app.getPhotoManager().findByUserId(owner.id).getUserName());
        // The watch is stored locally: the data manager's record for this ride reaches level 1.
        RideFixture.waitUntil("the watch", () -> app.getDataManager().findByActivityId(id).getLevel() == 1);
        // The server, asked as the owner, reports one online audience for the ride.
        assertEquals("1", RideFixture.post(owner, "msg_activityinfo", "activityid", id, "dataopt", "0").get("onlineaudiences"));
    }
}
