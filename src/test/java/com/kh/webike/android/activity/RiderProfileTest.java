/*
 * Seeds a stub app server with a ride, a wall message and three position reports from the ride's
 * owner, then logs a second account in. The app is walked from the featured ride's page to the
 * owner's profile and on to a workout map. Each screen loads over the network, so every step waits
 * for a visible result before it touches the next view. The profile's figures and the one-point
 * polyline follow from how the three reports split across two workout ids.
 */
package com.kh.webike.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideFixture;
import com.kh.webike.android.RideFixture.Account;
import com.kh.webike.android.view.ActivityDetailFragmentView2;
import com.kh.webike.android.view.OnLineUserDetailFragmentView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import stub.server.AppServer;

/** A member's profile from the ride's page: their workouts in the ride, and one workout's track on the map. */
@RunWith(AppTestRunner.class)
public class RiderProfileTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, which tearDown stops.
        server = AppServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aMembersProfileListsTheirWorkoutsAndOneOpensItsTrack() throws Exception {
        Account owner = RideFixture.register("Olga", "olga@example.org", "secret1");
        Account rider = RideFixture.register("Remi", "remi@example.org", "secret2");
        String id = RideFixture.createRide(owner, "Sunday loop", "0", "");
        // Reports 0 and 1 belong to workout 7 and report 2 to workout 8; cumulative time and
        // distance grow with i, so the distances are 6000, 12000 and 18000.
        for (int i = 0; i < 3; i++) {
            RideFixture.post(owner, "msg_posupdate", "activityid", id, "workoutid", i < 2 ? "7" : "8", "segid", "1",
                    "postime", MemberMapTest.now(60 - i), "cumulativetime", 1800 * (i + 1), "distance", 6000 * (i + 1),
                    "posinfo", "o=121.4" + i + ",a=31.2" + i + ",h=10,e=5,t=" + MemberMapTest.now(60 - i) + ",x=0,y=0,m=0,v=1");
        }
        RideFixture.post(owner, "msg_actdatamsg_pub", "activityid", id, "type", "4", "txtmsg", "Meet at nine");
        // Only the second account's login is stored, so the app runs as that rider looking at the
        // owner's ride.
        RideFixture.storeLogin(rider);

        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        ActivityDetailFragmentView2 detail = RideFixture.openFeaturedRide(main, "Sunday loop");
        RideFixture.waitUntil("the wall", () -> RideFixture.shownText(detail, "Loading…") == null);
        // A pull-down refresh loads who is online; the gallery ends up with one entry because only
        // the owner has posted positions.
        RideFixture.pullDown(detail.findViewById(R.id.mPullRefreshView));
        RideFixture.waitUntil("a member online", () -> ((android.view.ViewGroup) detail.findViewById(R.id.mygallery)).getChildCount() == 1);
        RideFixture.draw(main);
        RideFixture.waitUntil("Olga online", () -> RideFixture.shownText(detail.findViewById(R.id.mygallery), "Olga") != null);
        RideFixture.click(detail.findViewById(R.id.mygallery).findViewById(R.id.gridItemMainLayout));

        OnLineUserDetailFragmentView profile = OnLineUserDetailFragmentView.getActivityMainInstance();
        RideFixture.waitUntil("her workouts", () -> profile.findViewById(R.id.itemOtherMainLayout) != null);
        RideFixture.draw(main);
        assertEquals("2 rides", ((TextView) profile.findViewById(R.id.itemFirstUserTrackCountContentTv)).getText().toString());
        // 30 matches the last distance of each workout added together, 12000 for workout 7 and
        // 18000 for workout 8, counted in thousands.
        assertEquals("30", ((TextView) profile.findViewById(R.id.itemFirstUserTrackDistanceContentTv)).getText().toString());
        assertEquals("Olga", ((TextView) profile.findViewById(R.id.itemFirstUserNameTv)).getText().toString());

        // The newest workout first: its track on the map.
        RideFixture.click(profile.findViewById(R.id.itemOtherMainLayout));
        // The click starts the map screen through the main activity, so the intent is read from
        // there and the map activity is built from it.
        Intent shown = shadowOf(main).getNextStartedActivity();
        ActivityUserPositionActivity map = Robolectric.buildActivity(ActivityUserPositionActivity.class, shown).setup().get();
        map.onMapLoaded();
        RideFixture.waitUntil("the workout's track", () -> map.trackPolyline != null);
        // Workout 8 had only one report, so its track holds one point.
        assertEquals(1, map.trackPolyline.getPoints().size());
    }
}
