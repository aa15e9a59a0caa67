/*
 * Records rides on the My Track tab under the TrackRide rule, which opens the tab, feeds GPS
 * fixes, presses the control buttons and reads stored points back. The config installs
 * TrackRide.OldTargetLocationManager as the location manager shadow. State passes through the
 * "tracktype", "trackname" and "trackSportType" preferences and through the app's user, vehicle
 * and trip managers. After each step the tests query those managers by the ride's name.
 * Consecutive fixes are 0.001° of longitude apart at latitude 39.90, and the asserted distances
 * show each step as 85.5 m, so the totals read 85.5, 171.0 and so on.
 */
package com.kh.webike.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.TrackRide;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MotionRecordsDetailActivity;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.bean.TrackTimeBean;
import com.kh.webike.android.service.SitService;
import com.kh.webike.android.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J1: a ride recorded on the My Track tab from the fixes the run feeds in. */
@RunWith(AppTestRunner.class)
@Config(shadows = TrackRide.OldTargetLocationManager.class)
public class RecordRideTest {

    @Rule
    public final TrackRide ride = new TrackRide();

    private static String text(MainFragmentActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static boolean gpsRequested(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS counts as requested while at least one listener is registered for the GPS provider;
        // once the last listener is removed this turns false, which is how pausing and cancelling
        // are checked.
        return !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty();
    }

    @Test
    public void aRunningRideAfterTheCountdownFollowsTheFixesThroughPauseResumeAndStop() throws Exception {
        MainFragmentActivity main = ride.openMyTrack();
        SharedPreferences prefs = TrackRide.prefs(main);
        SitApplication app = (SitApplication) main.getApplication();

        // Sport type: running, which also shows the countdown button.
        TrackRide.click(main, R.id.trackTypeLayout);
        Dialog types = ShadowDialog.getLatestDialog();
        // The type is picked and then confirmed with okBtn; idle lets posted work run before the
        // preference and the button's visibility are checked.
        types.findViewById(R.id.type04Layout).performClick();
        types.findViewById(R.id.okBtn).performClick();
        TrackRide.idle();
        assertEquals("4", prefs.getString("trackSportType", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.trackBtnControl02).getVisibility());

        // The countdown locates at once and starts recording when it runs out.
        TrackRide.click(main, R.id.trackBtnControl02);
        ride.runServices();
        assertTrue(ride.isRunning(SitService.class));
        assertTrue(gpsRequested(main));
        // "1" in tracktype marks recording, so this wait spans the whole countdown; the
        // runServices call after it starts what the start of recording asked for.
        TrackRide.await("the countdown", () -> "1".equals(prefs.getString("tracktype", "0")));
        ride.runServices();
        // This name is the key for every later lookup of the ride's points and records.
        String name = prefs.getString("trackname", "");
        Notification ongoing = shadowOf(ride.service(SitService.class)).getLastForegroundNotification();
        assertEquals(main.getString(R.string.notify_track_background),
                ongoing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Tapping the notification sends an intent whose "openTrack" extra holds the same string.
        assertEquals("openTrack", shadowOf(ongoing.contentIntent).getSavedIntent().getStringExtra("openTrack"));

        ride.fix(116.300, 39.90, 50, 5);
        ride.fix(116.301, 39.90, 52, 5);
        ride.fix(116.302, 39.90, 58, 5);
        // Three fixes make two steps of 85.5 m, 171 m in all, shown in km with one decimal as 0.2;
        // 18.0 km/h is 5 m/s times 3.6, and the elevation shows the last fix's 58.
        assertEquals("0.2", text(main, R.id.distanceTv));
        assertEquals("18.0", text(main, R.id.currentSpeedTv));
        assertEquals("58", text(main, R.id.eleTv));
        assertEquals(prefs.getString("trackAverageSpeed", ""), text(main, R.id.speedTv));
        long pace = prefs.getLong("trackAveragePace", -1);
        // The pace text joins DateUtil's hours, minutes and seconds of the stored pace with
        // colons, so it must match the value the recorder saved.
        assertEquals(DateUtil.formatHours(pace) + ":" + DateUtil.formatMinutes(pace) + ":" + DateUtil.formatSeconds(pace),
                text(main, R.id.averagePaceTv));
        // The seconds field leaving "00" shows that the ride clock is ticking.
        TrackRide.await("the clock", () -> !"00".equals(text(main, R.id.secTv)));

        // Pause: locating stops and the service goes; resume brings them back.
        ride.press(main, R.id.trackBtnControl01, 2);
        assertFalse(ride.isRunning(SitService.class));
        assertFalse(gpsRequested(main));
        // Pausing writes one paused record for this ride.
        assertEquals(1, app.getUserManager().countPausedByName(name));
        ride.press(main, R.id.trackBtnControl01, 1);
        assertTrue(gpsRequested(main));
        ride.fix(116.303, 39.90, 57, 6);

        Intent detail = ride.stop(main);
        assertEquals(MotionRecordsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(name, detail.getStringExtra("trackname"));
        // Passing null as the default shows that the key is still present, now holding an empty
        // string, and was not removed.
        assertEquals("", prefs.getString("trackname", null));
        assertFalse(ride.isRunning(SitService.class));

        List<TrackPointBean> fixes = new ArrayList<>();
        for (TrackPointBean p : ride.points(name)) {
            // Points without a latitude are the ride's marker records rather than fixes, so the
            // filter keeps the four fixes.
            if (p.getLat() != null) {
                fixes.add(p);
            }
        }
        assertEquals(4, fixes.size());
        assertEquals("171.0", fixes.get(2).getDistance());
        // The point after the pause marks the resume and adds no distance for the way paused.
        assertEquals(2, fixes.get(3).getIsPause());
        assertEquals("171.0", fixes.get(3).getDistance());
        // The resume point's track time is the time of the last fix fed in.
        assertEquals(String.valueOf(ride.lastFixTime()), fixes.get(3).getTrackTime());
        TrackPointBean start = app.getUserManager().findFirstStartedByName(name);
        // The start record's start time equals the ride's name, and its end time is the time of
        // the last fix.
        assertEquals(name, start.getStartTime());
        assertEquals(String.valueOf(ride.lastFixTime()), start.getEndTime());
        assertEquals("4", start.getSportType());
        assertNotNull(app.getUserManager().findLastEndedByName(name));
        // The paused count rises from 1 to 2 between the pause and the stop.
        assertEquals(2, app.getUserManager().countPausedByName(name));
        TrackRide.await("the summary", () -> app.getVehicleManager().findByTrackName(name) != null);
        TrackTimeBean summary = app.getVehicleManager().findByTrackName(name);
        // In the summary, startAddress holds the last point's distance, "171.0", and
        // startLongitude holds the sport type.
        assertEquals(fixes.get(3).getDistance(), summary.getStartAddress());
        assertEquals("4", summary.getStartLongitude());
        assertEquals(null, app.getTripManager().findLatest());
    }

    @Test
    public void aSecondTapOnTheCountdownCancelsIt() throws Exception {
        MainFragmentActivity main = ride.openMyTrack();
        TrackRide.click(main, R.id.trackTypeLayout);
        Dialog types = ShadowDialog.getLatestDialog();
        types.findViewById(R.id.type04Layout).performClick();
        types.findViewById(R.id.okBtn).performClick();
        TrackRide.click(main, R.id.trackBtnControl02);
        ride.runServices();
        assertTrue(gpsRequested(main));

        // A second tap while the countdown runs removes the GPS listener, and the button's text
        // goes back to 10.
        TrackRide.click(main, R.id.trackBtnControl02);
        ride.runServices();
        assertFalse("the countdown went on", gpsRequested(main));
        assertEquals("10", text(main, R.id.trackBtnControl02Tv));
    }

    @Test
    public void theRideKeepsItsDistanceAcrossTabSwitchesAndRepeatedPauses() throws Exception {
        MainFragmentActivity main = ride.openMyTrack();
        String name = ride.start(main);
        ride.fix(116.300, 39.90, 50, 5);
        ride.fix(116.301, 39.90, 52, 5);
        // The switch to another tab and back must keep the distance of the single 85.5 m step,
        // shown as 0.1.
        TrackRide.click(main, R.id.wonderfulLayout);
        TrackRide.click(main, R.id.myTrackLayout);
        assertEquals("0.1", text(main, R.id.distanceTv));

        for (int i = 0; i < 2; i++) {
            ride.press(main, R.id.trackBtnControl01, 2);
            ride.press(main, R.id.trackBtnControl01, 1);
        }
        ride.fix(116.302, 39.90, 58, 5);
        ride.fix(116.303, 39.90, 58, 5);
        List<TrackPointBean> points = ride.points(name);
        // The first fix after the two pause and resume cycles is marked 2 and keeps 85.5, although
        // it lies 0.001° from the last fix before the pauses; the next fix adds the usual 85.5 to
        // reach 171.0.
        TrackPointBean resumed = points.get(points.size() - 2);
        assertEquals(2, resumed.getIsPause());
        assertEquals("85.5", resumed.getDistance());
        assertEquals("171.0", points.get(points.size() - 1).getDistance());
        assertEquals("0.2", text(main, R.id.distanceTv));
    }

    @Test
    public void aFixWhoseGpsSpeedIsAboveTheSportsCapIsNotRecorded() throws Exception {
        MainFragmentActivity main = ride.openMyTrack();
        String name = ride.start(main); // cycling: at most 100 km/h
        ride.fix(116.300, 39.90, 50, 5);
        ride.fix(116.301, 39.90, 52, 5);
        Location glitch = new Location(LocationManager.GPS_PROVIDER);
        glitch.setLongitude(116.302);
        glitch.setLatitude(39.90);
        glitch.setAltitude(52);
        glitch.setSpeed(50); // 180 km/h
        glitch.setAccuracy(5);
        // Timed 5 s after the last fix and sent straight through the shadow location manager, it
        // differs from the fixes around it in its speed.
        glitch.setTime(ride.lastFixTime() + 5000);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(glitch);
        TrackRide.idle();
        Thread.sleep(200);
        // The wait ends once no thread's stack holds service.TrackUploadTask, so the glitch has
        // been handled before the next fix is fed in; without the wait, the two could be processed
        // at the same time.
        TrackRide.await("the recorder's thread", () -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                java.util.Arrays.stream(stack).anyMatch(f -> f.getClassName().endsWith("service.TrackUploadTask"))));
        ride.fix(116.303, 39.90, 52, 5);

        List<String> lons = new ArrayList<>();
        for (TrackPointBean p : ride.points(name)) {
            if (p.getLon() != null) {
                lons.add(p.getLon());
            }
        }
        // The glitch's 116.302 is missing while the fixes on both sides of it are kept; the first
        // fix, 116.300, is stored as "116.3".
        assertEquals(List.of("116.3", "116.301", "116.303"), lons);
    }
}
