/*
 * Checks ride search from tab 0 against a new AppServer for each test. One ride without the search
 * word and nine with it are created, the search view opens from the tab's top-left button, and
 * results arrive eight to a page. The private results helper counts only ride rows in the result
 * layout, so pages can be told apart by count. A pull-up loads the next page, and tapping the
 * first row opens that ride's detail page.
 */
package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideFixture;
import com.kh.webike.android.RideFixture.Account;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.fragment.ActivityMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stub.server.AppServer;

/** Search from tab 0: a word finds the rides that hold it, a page at a time; a result opens its ride. */
@RunWith(AppTestRunner.class)
public class RideSearchTest {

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

    /**
     * Counts only children that are ride rows; any other view in the result layout is ignored, so
     * the count tracks rides alone.
     */
    private static int results(ActivitySearchFragmentView search) {
        int n = 0;
        for (int i = 0; i < search.resultLayout.getChildCount(); i++) {
            n += search.resultLayout.getChildAt(i) instanceof ActivityAllFromChannelAdapterView ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aWordFindsItsRidesPageByPageAndAResultOpensItsRide() throws Exception {
        Account owner = RideFixture.register("Olga", "olga@example.org", "secret1");
        RideFixture.createRide(owner, "River ride", "0", "");
        // Nine matching rides, one more than a page holds, so the last one needs a second page.
        for (int i = 1; i <= 9; i++) {
            RideFixture.createRide(owner, "Hill climb " + i, "0", "");
        }
        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        RideFixture.click(RideFixture.shownText(main.getWindow().getDecorView(), "Back"));
        RideFixture.click(main.findViewById(R.id.wonderfulLayout));
        ActivityMainFragment tab = ActivityMainFragment.getInstance();
        RideFixture.click(tab.getView().findViewById(R.id.topLeftImgBtn));

        ActivitySearchFragmentView search = ActivitySearchFragmentView.getMainView();
        // Opening search switches the tab to view type 20.
        assertEquals(20, tab.getViewType());
        ((EditText) search.findViewById(R.id.searchTextEt)).setText("hill");
        RideFixture.click(search.findViewById(R.id.searchTopBtn));
        // The first page holds 8 rides; the later-made rides come first, since Hill climb 9 is on
        // this page and Hill climb 1 only on the next.
        RideFixture.waitUntil("a page of results", () -> results(search) == 8);
        assertNotNull(RideFixture.shownText(search.resultLayout, "Hill climb 9"));
        // River ride lacks the word, so it never shows.
        assertNull(RideFixture.shownText(search.resultLayout, "River ride"));

        // Scrolls to the bottom so the pull-up starts there.
        search.scrollView.scrollTo(0, search.resultLayout.getHeight());
        RideFixture.pullUp(search.refreshView);
        RideFixture.waitUntil("the next page", () -> results(search) == 9);
        assertNotNull(RideFixture.shownText(search.resultLayout, "Hill climb 1"));

        RideFixture.click(search.resultLayout.getChildAt(0).findViewById(R.id.activityAllFromChannelItemMainLayout));
        // A result switches the tab to view type 21; the ride's bean arrives later, hence the wait
        // before reading its name.
        assertEquals(21, tab.getViewType());
        RideFixture.waitUntil("the ride", () -> ActivityDetailFragmentView2.getMainInstance().getActivityBean() != null);
        assertEquals("Hill climb 9", ActivityDetailFragmentView2.getMainInstance().getActivityBean().getActivityName());
    }
}
