/*
 * Robolectric tests that drive the debug hub from DebugScreens. Each test opens the hub, picks an
 * entry with openFromHub by its number and the tag of the fragment it expects, and then works the
 * screen that appears through its views. Results are checked through toasts, started intents, view
 * visibility and adapter counts. Work that may finish later is awaited with waitUntil or flushed
 * with idle before any assertion reads it.
 */
package com.kh.webike.android.test;

import static com.kh.webike.android.test.DebugScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hub's demo screens: jump anywhere, the AMap demos, the sport-offset form, swipe list, animations. */
@RunWith(AppTestRunner.class)
public class DemoScreensTest {

    /**
     * freshApp from DebugScreens wraps every test here, so no test clears stored rows or user
     * fields itself.
     */
    @Rule
    public final TestRule fresh = freshApp();

    @Test
    public void jumpAnywhereChecksOpensTheMainScreenAndShowsLocalRides() throws Exception {
        // Logs a user in as 501 and stores one local ride whose local user id is also 501, so the
        // ride list opened later has exactly one card to show.
        TestMainActivity hub = openHub();
        SitApplication app = (SitApplication) RuntimeEnvironment.getApplication();
        app.setUserId("501");
        app.setUserEmail("rider@example");
        app.setUserToken("t501");
        ActivityBean ride = new ActivityBean();
        ride.setActivityId("A1");
        ride.setActivityName("Morning ride");
        ride.setLocalType("1");
        ride.setLocalUserId("501");
        ride.setPopenTime("2014-05-01 08:00:00");
        ride.setPcloseTime("2014-05-01 12:00:00");
        app.getBannerManager().insert(ride);

        // Entry 24, opened from TestMainFragment, starts a separate activity, which next()
        // collects as TestJumpAnyActivity.
        openFromHub(hub, 24, "TestMainFragment");
        TestJumpAnyActivity jump = next(hub, TestJumpAnyActivity.class);
        // The adapter may still be null right after the start, so its count of eight rows is read
        // only once it exists.
        waitUntil("the jump list", () -> jump.listView.getAdapter() != null);
        assertEquals(8, jump.listView.getAdapter().getCount());
        // Row 0 only reports through a toast that MainFragmentActivity exists.
        click(jump.listView, 0);
        assertEquals("MainFragmentActivity存在", ShadowToast.getTextOfLatestToast());

        // Row 7 hides the middle relative layout and puts a TestActivityDbMainView as the first
        // child of the middle linear layout.
        click(jump.listView, 7);
        assertEquals(View.GONE, jump.getMiddleRelative().getVisibility());
        TestActivityDbMainView rides = (TestActivityDbMainView) jump.getMiddleLinearLayout().getChildAt(0);
        waitUntil("the local ride card", () -> rides.middleLayout.getChildCount() == 1);
        // The view's top-left button reverses row 7: the relative layout is visible again and the
        // linear layout is left with no children.
        rides.findViewById(R.id.topLeftImgBtn).performClick();
        assertEquals(View.VISIBLE, jump.getMiddleRelative().getVisibility());
        assertEquals(0, jump.getMiddleLinearLayout().getChildCount());

        // Row 5 starts MainFragmentActivity and finishes the jump screen.
        click(jump.listView, 5);
        Intent main = shadowOf(jump).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(jump.isFinishing());
        // Passing the started intent and the existing main activity to AppStart.startAgain gives a
        // screen whose pager is on item 3.
        assertEquals(3, AppStart.startAgain((MainFragmentActivity) DebugScreens.main, main).getViewPager().getCurrentItem());

        // Entry 25 shows the same jump list as a fragment inside the hub instead of as a separate
        // activity.
        TestJumpAnyFragment inHub = (TestJumpAnyFragment) openFromHub(hub, 25, "TestJumpAnyFragment");
        waitUntil("the jump list", () -> inHub.listView.getAdapter() != null);
        // Row 1 of the fragment's list finishes the main activity held in DebugScreens.main.
        click(inHub.listView, 1);
        assertTrue(DebugScreens.main.isFinishing());
        // Going back removes the jump fragment, and TestMainFragment must be shown again.
        back(inHub);
        assertFalse(fragment(hub, "TestMainFragment").isHidden());
    }

    @Test
    public void amapDemosOpenAndTheirControlsDriveTheMap() throws Exception {
        TestMainActivity hub = openHub();
        openFromHub(hub, 2, "TestMainFragment");
        TestAmapMainActivity demos = next(hub, TestAmapMainActivity.class);
        ListView list = demos.getListView();
        // The demo list has four rows, in the same order as the screens array and the title
        // resources below.
        assertEquals(4, list.getAdapter().getCount());
        Class[] screens = { TestBasicMapActivity.class, TestCameraActivity.class, TestEventsActivity.class,
                TestLayersActivity.class };
        Activity[] shown = new Activity[4];
        for (int i = 0; i < screens.length; i++) {
            // Passing a null convertView makes the adapter build a new row, so the title read is
            // the one for position i.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(demos.getString(new int[] { R.string.basic_map, R.string.camera_demo, R.string.events_demo,
                    R.string.layers_demo }[i]), ((TextView) row.findViewById(R.id.title)).getText().toString());
            shadowOf(list).performItemClick(i);
            // shown keeps each demo activity at its row index for the checks that follow.
            shown[i] = next(demos, screens[i]);
        }

        // The camera demo's button bar is reached by position: the first child of the first child
        // of the content root.
        ViewGroup camera = (ViewGroup) ((ViewGroup) shown[1].findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) camera.getChildAt(0);
        // idle() after each click runs the work that click posted before the next button is
        // pressed; the loop passes as long as no click throws.
        for (int i = 0; i < buttons.getChildCount(); i++) { // 北京, 上海, 放大, 缩小, 停止
            buttons.getChildAt(i).performClick();
            idle();
        }
        ViewGroup events = (ViewGroup) ((ViewGroup) shown[2].findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the events demo is a text view that still shows its starting prompt.
        assertEquals("点击地图", ((TextView) events.getChildAt(0)).getText().toString());

        // In the layers demo one click turns the traffic box on.
        CheckBox traffic = (CheckBox) shown[3].findViewById(R.id.traffic);
        traffic.performClick();
        assertTrue(traffic.isChecked());
        Spinner layers = (Spinner) shown[3].findViewById(R.id.layers_spinner);
        // Selecting spinner position 1 must leave the satellite string as the selected item;
        // idle() lets the selection be handled first.
        layers.setSelection(1);
        idle();
        assertEquals(demos.getString(R.string.satellite), layers.getSelectedItem());
    }

    @Test
    public void sportOffsetFormSubmitsWithItsDefaults() throws Exception {
        TestMainActivity hub = openHub();
        TestGetSportOffsetInfoFragment form = (TestGetSportOffsetInfoFragment) openFromHub(hub, 19,
                "TestGetSportOffsetInfoFragment");
        // The form opens with its message field already set to sport_route_transform, and the
        // submit below uses that default unchanged.
        assertEquals("sport_route_transform",
                ((TextView) form.getView().findViewById(R.id.messageEt)).getText().toString());
        form.getView().findViewById(R.id.submitBtn).performClick();
        // The request counts as sent once the latest dialog has stopped showing.
        waitUntil("the request sent", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Back must return to TestMainFragment and make it visible again.
        back(form);
        assertFalse(fragment(hub, "TestMainFragment").isHidden());
    }

    @Test
    public void swipeListDeletesTheSwipedRow() throws Exception {
        TestMainActivity hub = openHub();
        TestStockListFragment stocks = (TestStockListFragment) openFromHub(hub, 8, "TestStockListFragment");
        ListView list = (ListView) stocks.getView().findViewById(R.id.list);
        // The swipe list is filled with 100 rows.
        assertEquals(100, list.getAdapter().getCount());
        View row = list.getChildAt(2);
        // y is the vertical middle of the third visible row, so both touch events hit that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // The finger goes down at x 300 and up at x 100 ten milliseconds later, a 200-pixel
        // leftward swipe, which shows that row's delete button.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, y, 0));
        View delete = row.findViewById(R.id.del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Deleting the row at index 2 shortens the list to 99.
        delete.performClick();
        idle();
        assertEquals(99, list.getAdapter().getCount());
        // The row that followed the deleted one, "item 3", has moved up into index 2.
        assertEquals("item 3", list.getAdapter().getItem(2));
        back(stocks);
    }

    @Test
    public void viewAnimationButtonsAnimateTheView() throws Exception {
        TestMainActivity hub = openHub();
        TestViewAnimationFragment demo = (TestViewAnimationFragment) openFromHub(hub, 13, "TestViewAnimationFragment");
        View web = demo.getView().findViewById(R.id.webview);
        // Twelve buttons, an in and an out for each of the six animation kinds.
        int[] buttons = { R.id.fadeInButton, R.id.fadeOutButton, R.id.slideInButton, R.id.slideOutButton,
                R.id.scaleInButton, R.id.scaleOutButton, R.id.rotateInButton, R.id.rotateOutButton,
                R.id.scaleRotateInButton, R.id.scaleRotateOutButton, R.id.slideFadeInButton, R.id.slideFadeOutButton };
        for (int id : buttons) {
            // The web view's animation is cleared before each click, so a non-null getAnimation()
            // can only come from the button just clicked.
            web.clearAnimation();
            demo.getView().findViewById(id).performClick();
            // The button's resource entry name is the assertion message, so a failure names the
            // button that did not animate.
            assertNotNull(demo.getResources().getResourceEntryName(id), web.getAnimation());
        }
        back(demo);
    }
}
