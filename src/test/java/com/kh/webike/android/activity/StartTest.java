/*
 * Boots the app and checks the main screen's five-page pager and its bottom bar. A logged-out
 * start lands on the last page, where a login panel hides the bar, and pressing the panel's Back
 * button brings the bar back. Each of four bar views then switches the pager to its page, and that
 * page's fragment must be attached with a created view. The main looper is idled after every click
 * so that posted work has run before the pager is read.
 */
package com.kh.webike.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.R;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.fragment.MyTrackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.kh.webike.android.AppTestRunner;

/** The start: the boot screen hands over to the main screen, whose bottom bar switches its tabs. */
@RunWith(AppTestRunner.class)
public class StartTest {

    /**
     * Returns the first touchable view in the window that is a shown TextView with exactly this
     * text, or null if there is none; contentEquals compares against any CharSequence, styled text
     * included.
     */
    private static View shownButton(Activity activity, String text) {
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void bootReachesTheMainScreenWhoseBarSwitchesTheFiveTabs() throws Exception {
        Activity shown = AppStart.start();
        assertTrue(shown instanceof MainFragmentActivity);
        MainFragmentActivity main = (MainFragmentActivity) shown;

        PagerAdapter adapter = main.getViewPager().getAdapter();
        Class[] tabs = { ActivityMainFragment.class, MyTrackFragment.class, ActivityMyParticipateFragment.class,
                ChannelMain2Fragment.class, ConfigurationMainFragment.class };
        assertEquals(5, adapter.getCount());
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], main.getFragments().get(i).getClass());
        }

        // Logged out, the More tab opens with its club login panel over the bar.
        assertEquals(4, main.getViewPager().getCurrentItem());
        assertEquals(View.GONE, main.getBottomLinear().getVisibility());
        View back = shownButton(main, "Back");
        assertNotNull(back);
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.getBottomLinear().getVisibility());

        int[] tabViews = { R.id.wonderfulLayout, R.id.myTrackLayout, R.id.participateLayout, R.id.moreLayout };
        // The four bar views map to pages 0, 1, 2 and 4, so none of them reaches page 3.
        int[] pages = { 0, 1, 2, 4 };
        for (int i = 0; i < tabViews.length; i++) {
            main.findViewById(tabViews[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], main.getViewPager().getCurrentItem());
            Fragment fragment = (Fragment) main.getFragments().get(pages[i]);
            // The class name labels a failure with the tab whose fragment was not attached.
            assertTrue(tabs[pages[i]].getSimpleName(), fragment.isAdded() && fragment.getView() != null);
        }
    }
}
