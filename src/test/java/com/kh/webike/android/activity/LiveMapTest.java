/*
 * Drives the live map of a ride that is still recording. The test starts a ride, feeds two fixes
 * and opens the map through the track-change button. It checks that the points already recorded
 * are drawn, that a later fix extends the line and moves the marker, and that the layer dialog
 * switches the map to satellite.
 */
package com.kh.webike.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.amap.api.maps.AMap;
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
import org.robolectric.shadows.ShadowDialog;

/** J3: the live map of the ride being recorded. */
@RunWith(AppTestRunner.class)
@Config(shadows = TrackRide.OldTargetLocationManager.class)
public class LiveMapTest {

    @Rule
    public final TrackRide ride = new TrackRide();

    @Test
    public void theMapShowsTheTrackSoFarExtendsItWithEachFixAndSwitchesItsType() throws Exception {
        MainFragmentActivity main = ride.openMyTrack();
        // The name that start returns must come back as the trackname extra of the map intent.
        String name = ride.start(main);
        ride.fix(116.300, 39.90, 50, 5);
        ride.fix(116.301, 39.90, 52, 5);

        TrackRide.click(main, R.id.trackChangeBtn);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(name, open.getStringExtra("trackname"));
        ActivityMyTrackMapV2Activity map = Robolectric.buildActivity(ActivityMyTrackMapV2Activity.class, open).setup().get();
        // A newly opened map starts on the normal map type.
        assertEquals(AMap.MAP_TYPE_NORMAL, map.aMap.getMapType());
        // Calling onMapLoaded directly is what starts loading the points recorded so far.
        map.onMapLoaded(); // what AMap reports once its tiles are up
        TrackRide.await("the track so far", () -> map.lastPoint != null);
        // LatLng takes latitude first, so the second fix (116.301, 39.90) becomes LatLng(39.9,
        // 116.301).
        assertEquals(new LatLng(39.9, 116.301), map.lastPoint);

        ride.fix(116.302, 39.90, 58, 5);
        // After the third fix, trackPoints holds the previous last point and the new point, in
        // that order.
        assertEquals(Arrays.asList(new LatLng(39.9, 116.301), new LatLng(39.9, 116.302)), map.trackPoints);
        assertNotNull(map.polyline);
        assertEquals(new LatLng(39.9, 116.302), map.positionMarker.getPosition());

        // Layers: the right panel's layer button lists the map types; the other one is satellite.
        map.findViewById(R.id.mapRightMainLayout).performClick();
        map.findViewById(R.id.maplayerImgBtn).performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView);
        // The adapter is filled after the dialog appears, so the test waits until it holds both
        // map types.
        TrackRide.await("the map types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        // Position 1 in the list is the satellite type.
        shadowOf(types).performItemClick(1);
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.aMap.getMapType());
    }
}
