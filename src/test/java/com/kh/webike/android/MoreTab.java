/*
 * Drives a booted app to the More tab and lets the tests wait on it. open boots through AppStart,
 * closes the login panel if it shows, clicks the tab and checks the tab fragment. click and await
 * run the main looper after acting, because clicks and background results reach the screen as
 * posted messages.
 */
package com.kh.webike.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.fragment.ConfigurationMainFragment;

import java.util.concurrent.Callable;

/** The way to the More tab from the app's start, and waiting on the app's background threads. */
public final class MoreTab {

    private MoreTab() {
    }

    public static void idle() {
        // Runs every message due now on the main looper; posts delayed into the future stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Boots the app, leaves the login panel a logged-out start shows, and shows the More tab's list. */
    public static MainFragmentActivity open() throws Exception {
        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        View back = main.findViewById(R.id.otherReturnBtn);
        // The button is clicked only when it is shown, so a start that already has a login goes
        // straight to the tab.
        if (back != null && back.isShown()) {
            back.performClick();
            idle();
        }
        main.findViewById(R.id.moreLayout).performClick();
        idle();
        assertEquals(0, fragment(main).getFragmentType());
        return main;
    }

    public static ConfigurationMainFragment fragment(MainFragmentActivity main) {
        // Index 4 of the activity's fragment list is cast to the More tab's fragment; a different
        // fragment there throws ClassCastException.
        return (ConfigurationMainFragment) main.getFragments().get(4);
    }

    /** Clicks the view with this id inside the given panel, then runs what the click posted. */
    public static void click(View panel, int id) {
        panel.findViewById(id).performClick();
        idle();
    }

    /** Idles the main looper until the condition gives a non-null, non-false value (10 s at most). */
    public static <T> T await(Callable<T> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            T value = condition.call();
            // Example: a condition returning false or null keeps the loop going, and one returning
            // a view returns that view. Idling comes before each check so posted results arrive
            // first. After 10 s it throws AssertionError.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }
}
