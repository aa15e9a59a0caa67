/*
 * Records and stops a ride, then follows it into my tracks on the More tab and back into its
 * detail screen. The TrackRide rule supplies the fixes and the settle and await helpers, which let
 * background work finish before each check. The test compares the list rows with the stored
 * summaries, and the detail screen's statistics, chart data and start and end markers with the
 * three fixes. assertInsideBox checks the layout of each statistic. A second case checks that the
 * fragment type the More tab reports survives a back press and a pause-and-resume.
 */
package com.kh.webike.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.kh.webike.android.AppStart;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.TrackRide;

import com.kh.webike.android.bean.TrackTimeBean;
import com.kh.webike.android.fragment.ConfigurationMainFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/** J5: a stopped ride in my tracks (More tab, motion records) and its detail. */
@RunWith(AppTestRunner.class)
@Config(shadows = TrackRide.OldTargetLocationManager.class)
public class MyTracksTest {

    @Rule
    public final TrackRide ride = new TrackRide();

    @Test
    public void aRecordedRideShowsInMyTracksWithItsDistanceAndPoints() throws Exception {
        MainFragmentActivity main = ride.openMyTrack();
        // Each fix is longitude, latitude, elevation and speed in m/s. Stopping the ride returns
        // the intent for its detail screen.
        String name = ride.start(main);
        ride.fix(116.300, 39.90, 50, 5);
        ride.fix(116.301, 39.90, 52, 5);
        ride.fix(116.302, 39.90, 58, 6);
        Intent stopScreen = ride.stop(main);
        MotionRecordsDetailActivity first = Robolectric.buildActivity(MotionRecordsDetailActivity.class, stopScreen).setup().get();
        ride.settle();

        // Back from the detail opens my tracks on the More tab.
        first.onBackPressed();
        // Back from the detail screen starts MainFragmentActivity, which is relaunched here with
        // that intent.
        MainFragmentActivity more = AppStart.startAgain(main, shadowOf(first).getNextStartedActivity());
        ride.settle();
        // Page index 4 is the More tab.
        assertEquals(4, more.getViewPager().getCurrentItem());
        // A row for each stored summary, newest first.
        List summaries = ((com.kh.webike.android.SitApplication) more.getApplication()).getVehicleManager().findAll();
        ViewGroup list = (ViewGroup) more.findViewById(R.id.recordsItemMainLayout);
        // The list has one row for each stored summary.
        assertEquals(summaries.size(), list.getChildCount());
        assertEquals(summaries.size() + " rides",
                ((TextView) more.findViewById(R.id.firstSumTrackCountContentTv)).getText().toString());
        // The newest summary comes first, and its end time equals the name that start returned.
        assertEquals(name, ((TrackTimeBean) summaries.get(0)).getEndTime());
        View row = list.getChildAt(0);
        // The row is laid out and drawn at 480x120 before its distance text is read.
        row.layout(0, 0, 480, 120);
        row.draw(new Canvas(Bitmap.createBitmap(480, 120, Bitmap.Config.ARGB_8888)));
        // At latitude 39.9, 0.001 degrees of longitude is about 85.4 m, so the two steps cover
        // about 171 m.
        assertEquals("171.0", ((TextView) row.findViewById(R.id.trackDistanceValueTv)).getText().toString());

        row.findViewById(R.id.motionRecordsStartTimeItemMainLayout).performClick();
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals(name, open.getStringExtra("trackname"));
        MotionRecordsDetailActivity detail = Robolectric.buildActivity(MotionRecordsDetailActivity.class, open).setup().get();
        // The start marker appears only once the track file has been read.
        TrackRide.await("the track file", () -> detail.startMarker != null);
        // The same distance of about 171 m shows here as 0.2 km.
        assertEquals("0.2", ((TextView) detail.findViewById(R.id.statistice01DistanceContentTv)).getText().toString());
        assertEquals("58.0", ((TextView) detail.findViewById(R.id.statistice02MaxEleContentTv)).getText().toString());
        assertEquals(3, detail.speedPoints.size());
        // The speeds are the fixes' m/s values times 3.6: 5 gives 18.0 and 6 gives 21.6.
        assertEquals(Arrays.asList(18.0, 18.0, 21.6), detail.speedValues);
        // The elevations are the third value of each fix.
        assertEquals(Arrays.asList(50.0, 52.0, 58.0), detail.elevationValues);
        assertEquals(1, detail.speedChartLayout.getChildCount());
        assertEquals(1, detail.eleChartLayout.getChildCount());
        // The start marker is at the first fix and the end marker is at the last fix.
        assertEquals(new LatLng(39.9, 116.3), detail.startMarker.getPosition());
        assertEquals(new LatLng(39.9, 116.302), detail.endMarker.getPosition());
        // Each statistic (icon, title, value) lies inside the box whose height the activity sets.
        ride.settle();
        assertInsideBox(detail, R.id.detailTrackStatistics01Layout, "statistice01",
                "Distance", "Time", "AvaSpeed", "MaxSpeed", "AvaMoveSpeed", "MoveTime");
        assertInsideBox(detail, R.id.detailTrackStatistics02Layout, "statistice02",
                "UpEle", "DownEle", "MaxEle", "MinEle", "UpEleTime", "DownEleTime", "UpEleSpeed", "DownEleSpeed");
    }

    @Test
    public void backFromMyTracksKeepsTheMoreListWhenTheAppComesBack() throws Exception {
        MainFragmentActivity main = ride.openMyTrack();
        // This intent reopens the main screen on page 4 with the motion-records flag, as the app
        // does itself.
        Intent records = new Intent(main, MainFragmentActivity.class).putExtra("requestPageNew", "4")
                .putExtra("isMotionRecordsMain", "true");
        MainFragmentActivity more = AppStart.startAgain(main, records);
        ride.settle();
        // With the records list open, the fragment reports type 40. A back press must change it to
        // 0.
        assertEquals(40, ConfigurationMainFragment.getInstance().getFragmentType());

        more.onBackPressed();
        ride.settle();
        assertEquals(0, ConfigurationMainFragment.getInstance().getFragmentType());
        // The app goes to the background and comes back: the list stays.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(more);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(more);
        ride.settle();
        assertEquals(0, ConfigurationMainFragment.getInstance().getFragmentType());
    }

    /**
     * For each name, the method builds three view ids from prefix, name and part. For example,
     * "statistice01" + "Distance" + "Img" gives statistice01DistanceImg. Each view must be a
     * direct child of the box, have a height above zero and lie within the box's bounds. A name
     * with no matching id gives identifier 0, so findViewById returns nothing and the check fails.
     */
    private static void assertInsideBox(Activity detail, int boxId, String prefix, String... names) {
        View box = detail.findViewById(boxId);
        assertTrue(box.getHeight() > 0);
        for (String name : names) {
            for (String part : new String[] {"Img", "TitleTv", "ContentTv"}) {
                View view = detail.findViewById(detail.getResources().getIdentifier(prefix + name + part, "id", detail.getPackageName()));
                assertTrue(name + part + " inside its box", view.getParent() == box && view.getHeight() > 0
                        && view.getTop() >= 0 && view.getBottom() <= box.getHeight()
                        && view.getLeft() >= 0 && view.getRight() <= box.getWidth());
            }
        }
    }
}
