/*
 * Drives the featured-rides tab against a stub server: a fixture account posts rides, the stored
 * login starts the app, and a click on the tab's layout shows the list. The helpers read and act
 * on the children of the tab's directListLayout directly. Rows arrive asynchronously from the
 * server, so each test waits for the row count to settle before it acts. One test checks that a
 * row added by a refill after swipe deletions can itself be swiped away. The other pages forward
 * with a pull up and starts the list again with a pull down.
 */
package com.kh.webike.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.MotionEvent;
import android.view.View;


import com.kh.webike.android.AppStart;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideFixture;
import com.kh.webike.android.RideFixture.Account;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.view.ActivityAllFromDirectAdapterNewView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stub.server.AppServer;

/** Tab 0: the featured rides, a page at a time, and a pull down to refresh them. */
@RunWith(AppTestRunner.class)
public class FeaturedRidesTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // A server is started before every test and stopped after it, so each test posts its rides
        // to a server that is running while the app loads them.
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int rows(ActivityMainFragment tab) {
        // Only children that are ActivityAllFromDirectAdapterNewView are counted, so any other
        // view in the list layout leaves the total unchanged.
        int n = 0;
        for (int i = 0; i < tab.directListLayout.getChildCount(); i++) {
            n += tab.directListLayout.getChildAt(i) instanceof ActivityAllFromDirectAdapterNewView ? 1 : 0;
        }
        return n;
    }

    /** Swipes the row right to left, as a user deletes it. */
    private static void swipe(ActivityMainFragment tab, int row) {
        View item = tab.directListLayout.getChildAt(row).findViewById(R.id.itemMainLayout);
        // The gesture is a press at x=400 and a release at x=250 at the same height 10 ms later, a
        // 150-pixel drag to the left sent straight to the row's itemMainLayout.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 10, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 250, 10, 0));
    }

    @Test
    public void aRowTheRefillAddsCanBeSwipedAway() throws Exception {
        Account owner = RideFixture.register("Olga", "olga@example.org", "secret1");
        for (int i = 1; i <= 12; i++) {
            RideFixture.createRide(owner, "Ride " + i, "0", "");
        }
        RideFixture.storeLogin(owner);
        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        RideFixture.click(main.findViewById(R.id.wonderfulLayout));
        ActivityMainFragment tab = ActivityMainFragment.getInstance();
        // All 12 posted rides fit on the first page, so the wait ends at 12 rows.
        RideFixture.waitUntil("the first page", () -> rows(tab) == 12);

        // Ten rows left after two swipes: the list refills from the server.
        RideFixture.createRide(owner, "Ride 13", "0", "");
        swipe(tab, 0);
        swipe(tab, 0);
        // Two swipes leave 10 rows, and the refill fetches from a server that now also holds the
        // 13th ride; the count reaches 11, so the row at index 10 is the one the refill added.
        RideFixture.waitUntil("the refill", () -> rows(tab) == 11);
        View added = tab.directListLayout.getChildAt(10);
        swipe(tab, 10);
        assertEquals(10, rows(tab));
        // The removal is checked right after the swipe, with no wait, and the row's view must be
        // gone from the list rather than only hidden.
        assertEquals(-1, tab.directListLayout.indexOfChild(added));
    }

    @Test
    public void tabZeroPagesThroughTheFeaturedRidesAndRefreshesOnAPull() throws Exception {
        Account owner = RideFixture.register("Olga", "olga@example.org", "secret1");
        for (int i = 1; i <= 51; i++) {
            RideFixture.createRide(owner, "Ride " + i, "0", "");
        }
        RideFixture.storeLogin(owner);
        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        RideFixture.click(main.findViewById(R.id.wonderfulLayout));
        ActivityMainFragment tab = ActivityMainFragment.getInstance();
        // A page holds 50 rows: of 51 rides, the newest one, Ride 51, is shown and the oldest one,
        // Ride 1, is left for the next page.
        RideFixture.waitUntil("the first page", () -> rows(tab) == 50);
        assertNotNull(RideFixture.shownText(tab.directListLayout, "Ride 51"));
        assertEquals(null, RideFixture.shownText(tab.directListLayout, "Ride 1"));

        // Dragged on to the end and let go: the next page comes in below.
        tab.scrollView.scrollTo(0, tab.directListLayout.getHeight() - tab.scrollView.getHeight() - 100);
        // The scrollTo offset is the list height minus the viewport height, the bottom of the
        // scroll range, less 100 pixels.
        RideFixture.draw(main);
        RideFixture.pullUp(tab.pullRefreshView);
        // The second page adds one row, the one left over, which is Ride 1.
        RideFixture.waitUntil("the second page", () -> rows(tab) == 51);
        assertNotNull(RideFixture.shownText(tab.directListLayout, "Ride 1"));

        // A new ride, then back to the top and a pull down: the list starts again from the top.
        RideFixture.createRide(owner, "Fresh ride", "0", "");
        tab.scrollView.scrollTo(0, 0);
        RideFixture.pullDown(tab.pullRefreshView);
        RideFixture.waitUntil("the refreshed list", () -> RideFixture.shownText(tab.directListLayout, "Fresh ride") != null);
        // The test waits for the fresh ride first and then for exactly 50 rows: of 52 rides, the
        // refresh shows one page in place of the 51 loaded rows instead of adding to them.
        RideFixture.waitUntil("one page", () -> rows(tab) == 50);
    }
}
