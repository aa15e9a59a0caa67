/*
 * Drives one rider's recording session end to end against a local AppServer and checks which
 * position the server then holds for that rider. Each test signs in and creates a ride through
 * MessageRequests, then starts the app, logs in through the TrackRide rule, picks that ride when
 * recording starts and feeds GPS fixes. The server is then asked for the ride's member positions.
 * The second test also sends a fix that is too far from the first and checks that the stored
 * position still matches the first fix. Each test stops its server in a finally block, so a failed
 * assertion does not leave it running.
 */
package com.kh.webike.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.TrackRide;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.message.ChatGroup;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.message.UserPosition;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.AppServer;

/** J2: while recording for a ride, each fix goes to the app server as the rider's position (msg_posupdate). */
@RunWith(AppTestRunner.class)
@Config(shadows = TrackRide.OldTargetLocationManager.class)
public class PositionReportTest {

    /**
     * Shared recording helpers; as a JUnit rule, each test gets a new instance.
     */
    @Rule
    public final TrackRide ride = new TrackRide();

    @Test
    public void recordingForARideReportsThePositionToTheServer() throws Exception {
        // Started before the try so that the finally block only runs once a server exists.
        AppServer server = AppServer.start();
        try {
            // The rider's club account and a ride of theirs, made from another device.
            Map account = MessageRequests.signInThirdParty("http://server.example/app/login", "msg_userloginsta", "22", "2.8",
                    "-1", "33", "rider9", "1", "secret9", "1", "", "en_US");
            // The server-side user id; it is compared against the member entry that the position
            // query returns.
            String userId = (String) account.get("userid");
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // The ride runs from one hour before now (3600000 ms) to two hours after (7200000 ms),
            // so the current time falls inside it.
            long now = System.currentTimeMillis();
            Map created = MessageRequests.createActivity("http://www.ride-service.example/app/activity", "msg_newactivity",
                    "22", "2.8", "2", userId, (String) account.get("sessionid"), "0", "Evening ride", "", "1", "", "",
                    time.format(new Date(now - 3600000)), time.format(new Date(now + 7200000)),
                    "0", "", "1", "", "0", "1", "", "1", "0", "1", "0", "0",
                    new ByteArrayInputStream(new byte[] {1}), null, new ByteArrayInputStream(new byte[] {2}));
            // A result of "1" means the server accepted the ride; the later steps use its
            // activityid.
            assertEquals("1", created.get("result"));
            String rideId = (String) created.get("activityid");

            // The app's start screen, created only after the ride exists, so login can fetch it.
            MainFragmentActivity main = (MainFragmentActivity) com.kh.webike.android.AppStart.start();
            ride.settle();
            ride.clubLogin(main, "rider9", "secret9");
            TrackRide.click(main, R.id.myTrackLayout);

            // Starting asks which ride the recording is for.
            TrackRide.click(main, R.id.trackBtnControl01);
            // The dialog shown by the start button; its list holds the rides to record for.
            Dialog rides = ShadowDialog.getLatestDialog();
            ListView list = (ListView) rides.findViewById(R.id.updateActivityListView);
            // Login's two ride syncs run in parallel threads and may both store the ride.
            assertTrue(list.getAdapter().getCount() >= 1);
            // Picks the first row; if the ride was stored twice, both rows are the same ride, and
            // the next assertion checks the id.
            org.robolectric.Shadows.shadowOf(list).performItemClick(0);
            // Recording has begun once the app's preferences hold tracktype "1"; await polls for
            // that.
            TrackRide.await("recording", () -> "1".equals(TrackRide.prefs(main).getString("tracktype", "0")));
            // Proves the chosen row was the ride created above.
            assertEquals(rideId, TrackRide.prefs(main).getString("trackActivityId", ""));
            // Services must be running before the fix, or nothing would pick it up.
            ride.runServices();
            ride.fix(116.300, 39.90, 50, 5);

            // The ride's members' positions as the group-ride map asks for them.
            ChatGroup positions = MessageRequests.queryActivityInfo("http://www.app-server.example/message", "msg_posinfo",
                    "22", "2.8", "2", AppUtils.getUserId(main), AppUtils.getUserToken(main), rideId);
            // The query succeeded.
            assertEquals("1", positions.getName());
            // The rider is expected to be the first member listed.
            UserPosition mine = (UserPosition) positions.getMembers().get(0);
            // getCity carries the rider's user id in this reply.
            assertEquals(userId, mine.getCity());
            assertEquals("0", mine.getDistrict());
            // getPostcode holds an encoded map; StreamUtil decodes and parses it into keys such as
            // "o", "a" and "e".
            Map posinfo = StreamUtil.parseMap(StreamUtil.decode(mine.getPostcode()));
            // The fix's 116.300 comes back as the string "116.3" and 39.90 as "39.9".
            assertEquals("116.3", posinfo.get("o"));
            assertEquals("39.9", posinfo.get("a"));
            assertEquals("5.0", posinfo.get("e"));
        } finally {
            server.stop();
        }
    }

    /**
     * Sends one accepted fix and then one that is too far away, and checks that the server's
     * position stays at the first.
     */
    @Test
    public void aFixTheRecorderRejectsIsNotReportedAsThePosition() throws Exception {
        AppServer server = AppServer.start();
        try {
            Map account = MessageRequests.signInThirdParty("http://server.example/app/login", "msg_userloginsta", "22", "2.8",
                    "-1", "33", "rider9", "1", "secret9", "1", "", "en_US");
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            long now = System.currentTimeMillis();
            Map created = MessageRequests.createActivity("http://www.ride-service.example/app/activity", "msg_newactivity",
                    "22", "2.8", "2", (String) account.get("userid"), (String) account.get("sessionid"), "0", "Evening ride", "", "1", "", "",
                    time.format(new Date(now - 3600000)), time.format(new Date(now + 7200000)),
                    "0", "", "1", "", "0", "1", "", "1", "0", "1", "0", "0",
                    new ByteArrayInputStream(new byte[] {1}), null, new ByteArrayInputStream(new byte[] {2}));
            MainFragmentActivity main = (MainFragmentActivity) com.kh.webike.android.AppStart.start();
            ride.settle();
            ride.clubLogin(main, "rider9", "secret9");
            // With gpsTime 0 no reporting interval holds back the second fix, so only the
            // recorder's own check can keep it from the server.
            TrackRide.prefs(main).edit().putInt("gpsTime", 0).commit(); // report every fix
            TrackRide.click(main, R.id.myTrackLayout);
            TrackRide.click(main, R.id.trackBtnControl01);
            ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.updateActivityListView);
            org.robolectric.Shadows.shadowOf(list).performItemClick(0);
            TrackRide.await("recording", () -> "1".equals(TrackRide.prefs(main).getString("tracktype", "0")));
            ride.runServices();
            // This first fix sets the position the server should keep.
            ride.fix(116.300, 39.90, 50, 5);

            // 8.5 km in 10 s: a jump the recorder drops.
            Location jump = new Location(LocationManager.GPS_PROVIDER);
            // Moving 0.1° of longitude at latitude 39.9° is about 111.3 km × cos(39.9°) ≈ 8.5 km,
            // which over 10 s means about 850 m/s.
            jump.setLongitude(116.400);
            jump.setLatitude(39.90);
            jump.setSpeed(5);
            jump.setAccuracy(5);
            // Timestamped 10 s after the previous fix, so the recorder sees it as a jump in time
            // and distance.
            jump.setTime(ride.lastFixTime() + 10000);
            org.robolectric.Shadows.shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(jump);
            // Lets the main looper deliver the location before the wait on background threads.
            TrackRide.idle();
            Thread.sleep(200);
            // Scans every live thread's stack for TrackUploadTask frames; once none remain, any
            // upload the jump could cause has finished, so the query below sees the final state.
            TrackRide.await("the recorder's thread", () -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                    java.util.Arrays.stream(stack).anyMatch(f -> f.getClassName().endsWith("service.TrackUploadTask"))));

            ChatGroup positions = MessageRequests.queryActivityInfo("http://www.app-server.example/message", "msg_posinfo",
                    "22", "2.8", "2", AppUtils.getUserId(main), AppUtils.getUserToken(main), (String) created.get("activityid"));
            UserPosition mine = (UserPosition) positions.getMembers().get(0);
            // Still 116.3, the first fix's longitude, not 116.4 from the jump.
            assertEquals("116.3", StreamUtil.parseMap(StreamUtil.decode(mine.getPostcode())).get("o"));
        } finally {
            server.stop();
            // The time of the last report outlives the app's "process" here; the next run starts with none.
            java.lang.reflect.Field lastSend = AppUtils.class.getDeclaredField("lastSendTime");
            lastSend.setAccessible(true);
            lastSend.set(null, null);
        }
    }
}
