package com.kh.webike.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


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
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int rows(ActivityMainFragment tab) {
        int n = 0;
        for (int i = 0; i < tab.directListLayout.getChildCount(); i++) {
            n += tab.directListLayout.getChildAt(i) instanceof ActivityAllFromDirectAdapterNewView ? 1 : 0;
        }
        return n;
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
        RideFixture.waitUntil("the first page", () -> rows(tab) == 50);
        assertNotNull(RideFixture.shownText(tab.directListLayout, "Ride 51"));
        assertEquals(null, RideFixture.shownText(tab.directListLayout, "Ride 1"));

        // Dragged on to the end and let go: the next page comes in below.
        tab.scrollView.scrollTo(0, tab.directListLayout.getHeight() - tab.scrollView.getHeight() - 100);
        RideFixture.draw(main);
        RideFixture.pullUp(tab.pullRefreshView);
        RideFixture.waitUntil("the second page", () -> rows(tab) == 51);
        assertNotNull(RideFixture.shownText(tab.directListLayout, "Ride 1"));

        // A new ride, then back to the top and a pull down: the list starts again from the top.
        RideFixture.createRide(owner, "Fresh ride", "0", "");
        tab.scrollView.scrollTo(0, 0);
        RideFixture.pullDown(tab.pullRefreshView);
        RideFixture.waitUntil("the refreshed list", () -> RideFixture.shownText(tab.directListLayout, "Fresh ride") != null);
        RideFixture.waitUntil("one page", () -> rows(tab) == 50);
    }
}
