/*
 * Records a three-point ride through the TrackRide rule and opens the ride's detail screen from
 * the stop screen's intent. It then checks that a tap on the detail map starts the full-map
 * replay. The replay screen is built from that started intent and its map load is signalled by
 * hand. The test waits for the end marker before it reads the points, markers and bounds, since
 * these are set only after loading.
 */
package com.kh.webike.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.TrackRide;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** J6: a track replayed on the full map from its detail. */
@RunWith(AppTestRunner.class)
@Config(shadows = TrackRide.OldTargetLocationManager.class)
public class ReplayMapTest {

    @Rule
    public final TrackRide ride = new TrackRide();

    @Test
    public void aTapOnTheDetailMapReplaysTheTrackWithItsStartAndEnd() throws Exception {
        MainFragmentActivity main = ride.openMyTrack();
        // Each row begins with longitude and then latitude, as the LatLng (latitude, longitude)
        // assertions below show; this test reads neither of the other two values.
        Intent stopScreen = ride.ride(main, new double[][] {
            {116.300, 39.90, 50, 5}, {116.301, 39.90, 52, 5}, {116.302, 39.9005, 58, 6}});
        MotionRecordsDetailActivity detail = Robolectric.buildActivity(MotionRecordsDetailActivity.class, stopScreen).setup().get();
        ride.settle();

        detail.onMapClick(new LatLng(39.9, 116.3)); // the tap AMap reports
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyTrackResultMapV2Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("0.2", open.getStringExtra("distanceContent"));
        MyTrackResultMapV2Activity replay = Robolectric.buildActivity(MyTrackResultMapV2Activity.class, open).setup().get();
        replay.onMapLoaded();
        TrackRide.await("the replay", () -> replay.endMarker != null);
        assertEquals(Arrays.asList(new LatLng(39.9, 116.3), new LatLng(39.9, 116.301), new LatLng(39.9005, 116.302)),
                replay.trackPoints);
        assertEquals(new LatLng(39.9, 116.3), replay.startMarker.getPosition());
        assertEquals(new LatLng(39.9005, 116.302), replay.endMarker.getPosition());
        // The bounds come from the extremes of the three points: the lowest latitude and
        // longitude, 39.9 and 116.3, give the southwest corner, and the highest, 39.9005 and
        // 116.302, give the northeast.
        assertEquals(new LatLng(39.9, 116.3), replay.trackBounds.southwest);
        assertEquals(new LatLng(39.9005, 116.302), replay.trackBounds.northeast);

        replay.findViewById(R.id.mapDetailBtn).performClick();
        assertTrue(replay.isFinishing());
    }
}
