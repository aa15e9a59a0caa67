/*
 * Checks the member-position map of a shared ride against a stub server. Fixture calls register
 * two accounts, create a ride (in one case with a three-point planned GPX route) and post position
 * updates for each member. The test then logs in as the rider and opens the map from the ride's
 * detail view. Markers, the planned route and a member's track load asynchronously, so every check
 * waits with waitUntil. A second case posts a position with no coordinates and expects that member
 * to have no marker.
 */
package com.kh.webike.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.kh.webike.android.AppStart;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideFixture;
import com.kh.webike.android.RideFixture.Account;
import com.kh.webike.android.view.ActivityDetailFragmentView2;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import stub.server.AppServer;

/** The map of a ride: where its members are, one member's track, and the planned route. */
@RunWith(AppTestRunner.class)
public class MemberMapTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own stub server, and tearDown stops it.
        server = AppServer.start();
        // The device's storage is there (the track files are read from it).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns a UTC "yyyy-MM-dd HH:mm:ss" time the given number of minutes before now. The 60000L
     * literal makes the product a long. For example, now(10) is 600000 ms earlier than the current
     * time.
     */
    static String now(int minusMinutes) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() - minusMinutes * 60000L));
    }

    /** A position update as the app's recorder sends it. */
    static void ride(Account who, String rideId, double lat, double lon, int minusMinutes, int seconds, int metres)
            throws Exception {
        // In posinfo, o carries the longitude and a carries the latitude, which is the reverse of
        // the parameter order. The same timestamp is used for postime and for t.
        RideFixture.post(who, "msg_posupdate", "activityid", rideId, "workoutid", "7", "segid", "1",
                "postime", now(minusMinutes), "cumulativetime", seconds, "distance", metres,
                "posinfo", "o=" + lon + ",a=" + lat + ",h=10,e=5,t=" + now(minusMinutes) + ",x=0,y=0,m=0,v=1");
    }

    @Test
    public void theMapShowsTheMembersAMembersTrackAndThePlannedRoute() throws Exception {
        Account owner = RideFixture.register("Olga", "olga@example.org", "secret1");
        Account rider = RideFixture.register("Remi", "remi@example.org", "secret2");
        // The planned route has three track points, so the route line drawn later must have three
        // points.
        String gpx = "<?xml version=\"1.0\"?><gpx version=\"1.1\"><trk><trkseg>"
                + "<trkpt lat=\"31.20\" lon=\"121.40\"></trkpt><trkpt lat=\"31.25\" lon=\"121.45\"></trkpt>"
                + "<trkpt lat=\"31.30\" lon=\"121.50\"></trkpt></trkseg></trk></gpx>";
        String id = RideFixture.createRide(owner, "Sunday loop", "1", "pass123", "plantracktype", "6",
                "plantrackmap", gpx.getBytes(StandardCharsets.UTF_8));
        // The rider joins the ride with the ride's password, which makes the rider the second
        // member.
        RideFixture.post(rider, "msg_inquitactivity", "activityid", id, "type", "1", "jointype", "1", "password", "pass123");
        // Olga sends two positions, 20 and 10 minutes ago, and the later one at 31.22 is the one
        // her marker must show.
        ride(owner, id, 31.20, 121.40, 20, 600, 2000);
        ride(owner, id, 31.22, 121.42, 10, 1200, 4000);
        ride(rider, id, 31.21, 121.41, 5, 900, 3000);
        // The stored login makes the app start as the rider.
        RideFixture.storeLogin(rider);

        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        ActivityDetailFragmentView2 detail = RideFixture.openFeaturedRide(main, "Sunday loop");
        RideFixture.click(detail.findViewById(R.id.activityMapDirectBtnLayout));
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityUserPositionActivity.class.getName(), shown.getComponent().getClassName());
        ActivityUserPositionActivity map = Robolectric.buildActivity(ActivityUserPositionActivity.class, shown).setup().get();

        // The markers arrive asynchronously, so the test waits until there is one for each member.
        RideFixture.waitUntil("both members on the map", () -> map.userMarkers != null && map.userMarkers.size() == 2);
        Marker olga = null;
        for (Object m : map.userMarkers) {
            // A marker's title is the member id. The loop keeps the marker that matches the owner,
            // and olga stays null if none matches.
            olga = owner.id.equals(((Marker) m).getTitle()) ? (Marker) m : olga;
        }
        // The marker sits at Olga's latest position, 31.22, and not at her first one, 31.20.
        assertEquals(31.22, olga.getPosition().latitude, 1e-6);

        // The map shows the route planned for the ride.
        map.onMapLoaded();
        RideFixture.waitUntil("the planned route", () -> map.trackPositionLine != null);
        assertEquals(3, map.trackPositionLine.getPoints().size());

        // Olga's marker opens her card; its track button draws her track.
        View card = map.getInfoWindow(olga);
        assertEquals("Olga", ((TextView) card.findViewById(R.id.map_user_name)).getText().toString());
        RideFixture.click(card.findViewById(R.id.map_track_btn));
        RideFixture.waitUntil("Olga's track", () -> map.trackPolyline != null);
        // Olga's track has two points, one for each position update she sent.
        assertEquals(2, map.trackPolyline.getPoints().size());
    }

    @Test
    public void aMemberWhosePositionHasNoCoordinatesIsLeftOffTheMap() throws Exception {
        Account owner = RideFixture.register("Olga", "olga@example.org", "secret1");
        Account rider = RideFixture.register("Remi", "remi@example.org", "secret2");
        String id = RideFixture.createRide(owner, "Sunday loop", "1", "pass123");
        RideFixture.post(rider, "msg_inquitactivity", "activityid", id, "type", "1", "jointype", "1", "password", "pass123");
        ride(owner, id, 31.22, 121.42, 10, 1200, 4000);
        // This posinfo has no o or a fields, so Remi's update carries no coordinates.
        RideFixture.post(rider, "msg_posupdate", "activityid", id, "workoutid", "7", "segid", "1",
                "postime", now(5), "cumulativetime", 900, "distance", 3000, "posinfo", "e=5,timestamp=" + now(5));
        RideFixture.storeLogin(rider);

        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        RideFixture.click(RideFixture.openFeaturedRide(main, "Sunday loop").findViewById(R.id.activityMapDirectBtnLayout));
        ActivityUserPositionActivity map = Robolectric.buildActivity(ActivityUserPositionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Only Olga gets a marker, and Remi's update without coordinates adds none.
        RideFixture.waitUntil("Olga on the map", () -> map.userMarkers != null && map.userMarkers.size() == 1);
        assertEquals(owner.id, ((Marker) map.userMarkers.get(0)).getTitle());
    }
}
