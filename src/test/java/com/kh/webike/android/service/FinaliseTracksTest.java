/*
 * Records rides through the TrackRide rule from simulated fixes and checks what OutTrackBeanServer
 * leaves behind: the track file under my/track, the per-point rows and the summary row. Opening a
 * stopped ride's detail screen, or opening my tracks, leads to the finalising, and settle waits
 * for it. Afterwards the file holds the fixes and the ride's rows are gone. The other tests check
 * that a ride stopped before any fix still gets a zero summary without holding up the next ride,
 * and that opening my tracks while recording finalises only the finished ride.
 */
package com.kh.webike.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.TrackRide;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MotionRecordsDetailActivity;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.bean.TrackTimeBean;
import com.kh.webike.android.util.TrackExporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** J4: OutTrackBeanServer turns a stopped ride's rows into its track file and summary. */
@RunWith(AppTestRunner.class)
@Config(shadows = TrackRide.OldTargetLocationManager.class)
public class FinaliseTracksTest {

    @Rule
    public final TrackRide ride = new TrackRide();

    /**
     * In each fix the first three values are longitude, latitude and elevation. The fixes step
     * 0.001 degrees east, two steps of about 85.5 m for the 171.0 total, and climb 50, 52 and 58
     * m.
     */
    private static final double[][] FIXES = {{116.300, 39.90, 50, 5}, {116.301, 39.90, 52, 5}, {116.302, 39.90, 58, 6}};

    private static List<String> fixLongitudes(MainFragmentActivity main, String name) {
        List<String> lons = new ArrayList<>();
        // The file is named after the track under the app's files dir, and points with an empty
        // speed are skipped, so only recorded fixes are counted.
        for (Object o : TrackExporter.readTrackFile(new File(main.getFilesDir(), "my/track/" + name + ".xml"))) {
            TrackPointBean p = (TrackPointBean) o;
            if (!TextUtils.isEmpty(p.getTrackSpeed())) {
                lons.add(p.getLon());
            }
        }
        return lons;
    }

    @Test
    public void theStoppedRideBecomesItsTrackFileAndSummary() throws Exception {
        MainFragmentActivity main = ride.openMyTrack();
        SitApplication app = (SitApplication) main.getApplication();
        Intent stopScreen = ride.ride(main, FIXES);
        String name = stopScreen.getStringExtra("trackname");
        Robolectric.buildActivity(MotionRecordsDetailActivity.class, stopScreen).setup();
        ride.settle();

        // The first longitude comes back as 116.3, the double's own string form.
        assertEquals(List.of("116.3", "116.301", "116.302"), fixLongitudes(main, name));
        // Once the file is written, the track's per-point rows are removed.
        assertEquals(0, app.getUserManager().listByName(name).size());
        TrackTimeBean summary = app.getVehicleManager().findByTrackName(name);
        // The total distance is read through getStartAddress.
        assertEquals("171.0", summary.getStartAddress());
        assertEquals("58.0", summary.getMaxElevation());
        assertEquals("50.0", summary.getMinElevation());
        assertEquals("8.0", summary.getAscendingElevation()); // climbed from the first fix, not from 0 m
        assertEquals("0.0", summary.getDescendingElevation());
        assertEquals("21.6", summary.getMaxVelocity());
        assertEquals("1", summary.getStartLongitude());
    }

    @Test
    public void aRideStoppedBeforeAnyFixDoesNotHoldUpTheNextOne() throws Exception {
        MainFragmentActivity main = ride.openMyTrack();
        SitApplication app = (SitApplication) main.getApplication();
        String empty = ride.start(main);
        // Stopping before any fix returns no detail intent, yet the empty ride still gets a
        // summary.
        assertNull(ride.stop(main)); // "no GPS" alert instead of the detail

        Intent stopScreen = ride.ride(main, FIXES);
        String name = stopScreen.getStringExtra("trackname");
        Robolectric.buildActivity(MotionRecordsDetailActivity.class, stopScreen).setup();
        ride.settle();

        assertEquals(3, fixLongitudes(main, name).size());
        assertEquals("171.0", app.getVehicleManager().findByTrackName(name).getStartAddress());
        // The empty ride's summary shows zero distance, and it has no rows left.
        assertEquals("0.0", app.getVehicleManager().findByTrackName(empty).getStartAddress());
        assertEquals(0, app.getUserManager().listByName(empty).size());
    }

    @Test
    public void myTracksOpenedWhileRecordingLeaveTheRideBeingRecordedAlone() throws Exception {
        MainFragmentActivity main = ride.openMyTrack();
        SitApplication app = (SitApplication) main.getApplication();
        // This ride's detail is never opened, so only opening my tracks can finalise it.
        String done = ride.ride(main, FIXES).getStringExtra("trackname"); // its detail is not opened
        String going = ride.start(main);
        ride.fix(116.310, 39.90, 50, 5);

        // My tracks is reached through the more tab.
        TrackRide.click(main, R.id.moreLayout);
        if (main.findViewById(R.id.otherReturnBtn) != null) {
            TrackRide.click(main, R.id.otherReturnBtn); // the club login panel shown when logged out
        }
        TrackRide.click(main, R.id.motionRecordsLayout);
        ride.settle();
        // Every stored summary has its row; the ride being recorded has none yet.
        TrackRide.await("my tracks", () -> ((ViewGroup) main.findViewById(R.id.recordsItemMainLayout)).getChildCount()
                == app.getVehicleManager().findAll().size());
        // The ride in progress has no summary yet.
        assertNull(app.getVehicleManager().findByTrackName(going));
        ride.settle();

        assertEquals(3, fixLongitudes(main, done).size());
        assertEquals(0, app.getUserManager().listByName(done).size());
        // The ride in progress keeps its rows, which opening my tracks did not remove.
        assertEquals(2, app.getUserManager().listByName(going).size());
        ride.fix(116.311, 39.90, 50, 5);
        List<TrackPointBean> points = app.getUserManager().listUnpausedByName(going);
        // After a second fix 0.001 degrees east, the last unpaused row's distance is 85.5 m, so
        // recording went on from the rows that were kept.
        assertEquals("85.5", points.get(points.size() - 1).getDistance());
    }
}
