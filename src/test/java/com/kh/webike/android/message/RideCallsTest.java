/*
 * Walks one ride through its life with the app's own ride requests, and each step checks the state
 * that the earlier steps left on the server. Three users are registered. The owner creates a ride
 * with a plan track, reads back its detail, picture and track, and then edits the name, the join
 * type with a new password, and the track. The others join by the old and new password and by
 * application, and the owner approves the application. The online list, the lists, search, watch
 * and quit are checked before the owner closes the ride and the featured band lists are read. The
 * helpers read the signed-in user from the application, so each signIn decides who the following
 * calls act for.
 */
package com.kh.webike.android.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.channel.BandContent;
import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.channel.ChannelGroup;
import com.kh.webike.android.channel.MessageItem;
import com.kh.webike.android.channel.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A ride's requests as the ride screens send them: create, detail, picture and planned track,
 * edit (basic fields, join type, track), join by password and by application, approve, watch,
 * members online, quit, the lists and the search, close, and the first tab's featured list; each
 * answered from what the earlier ones left.
 */
@RunWith(AppTestRunner.class)
public class RideCallsTest {

    @Rule
    public final ServerCalls server = new ServerCalls();

    /**
     * dataopt selects what comes back: 0 gives the detail fields, while 2 gives the picture and 3
     * the plan track, both as raw bytes under requestContent.
     */
    private static Map info(String ride, String dataopt) {
        return MessageApi.buildActivityInfo(ServerCalls.app(), ride, dataopt, 30000);
    }

    /** view/JoinPwdRequestRunnable (jointype 1), JoinApplyRequestRunnable (2), PlanInquiryRunnable (quit). */
    private static String join(String ride, String type, String joinType, String password, String reason) {
        // The result is turned into a string so that a missing result reads as "null" and does not
        // fail the cast. Type 1 joins and type 2 quits, as the calls below use them.
        return String.valueOf(MessageRequests.joinActivity("https://www.rideapp.example/khl/activity",
                "msg_inquitactivity", "22", "2.8", "2", ServerCalls.app().getCurrentUserId(),
                ServerCalls.app().getUserToken(), ride, type, joinType, "-1", password, reason, "en_US").get("result"));
    }

    private static List<String> names(ChannelDetail list) {
        List<String> names = new ArrayList<>();
        // A list with no rides has null channel items; this is read as an empty list so that an
        // empty search compares equal to List.of().
        for (Object ride : list.getChannelItems() == null ? List.of() : list.getChannelItems()) {
            names.add(((ActivityBean) ride).getActivityName());
        }
        return names;
    }

    private static List<String> online(String ride) {
        ChannelGroup users = MessageRequests.setOnlineStatus("http://www.bikeservice.example/api/activity",
                "msg_onlineuser", "22", "2.8", "2", ServerCalls.app().getCurrentUserId(),
                ServerCalls.app().getUserToken(), ride, "1");
        // The subtitle carries this reply's result code.
        assertEquals("1", users.getSubtitle());
        List<String> names = new ArrayList<>();
        for (Object u : users.getEntries()) {
            names.add(((UserInfo) u).getUserName());
        }
        return names;
    }

    @Test
    public void aRideFromCreationToTheFeaturedList() throws Exception {
        ServerCalls.User bob = ServerCalls.newUser("Bob", "bobpass1");
        ServerCalls.User ann = ServerCalls.newUser("Ann", "annpass1");
        ServerCalls.User carl = ServerCalls.newUser("Carl", "carlpass");
        ServerCalls.signIn(bob);
        byte[] gpx = "<gpx><trk/></gpx>".getBytes(StandardCharsets.UTF_8);
        Map created = ServerCalls.createRide("Sunday loop", "1", "ridepass", gpx);
        // Result 1 means the ride was created, and activityid holds the new ride's id, which every
        // later call uses.
        assertEquals("1", created.get("result"));
        String ride = (String) created.get("activityid");

        Map detail = info(ride, "0");
        // The new ride's status is 1 and the creator's name is under channel2username; the status
        // turns to 0 once the owner closes the ride at the end.
        assertEquals(List.of("1", "1", "Sunday loop", "Bob"),
                List.of(detail.get("result"), detail.get("status"), detail.get("activityname"), detail.get("channel2username")));
        // The picture sent at creation comes back byte for byte, and so does the GPX track, which
        // the third edit below replaces.
        assertArrayEquals(ServerCalls.jpeg(), (byte[]) info(ride, "2").get("requestContent"));
        assertArrayEquals(gpx, (byte[]) info(ride, "3").get("requestContent"));

        // the owner's edits: basic fields (view/ImageDeleteTask), join type (ModifyRequestTask), track (StatusCheckTask)
        Activity screen = ServerCalls.activity();
        // One bean is reused for all three edits. The last argument of buildEditActivityParams
        // picks the edit: 1 for the basic fields, 2 for the join type and password, 3 for the
        // track.
        ActivityBean bean = new ActivityBean();
        bean.setActivityId(ride);
        bean.setActivityName("Sunday long loop");
        bean.setAllowSearch("1");
        assertEquals("1", MessageApi.buildEditActivityParams(screen, bean, 1).get("result"));
        bean.setJoinType("3");
        bean.setPassword("ridepass2");
        assertEquals("1", MessageApi.buildEditActivityParams(screen, bean, 2).get("result"));
        File track = new File(screen.getFilesDir(), "loop.kml");
        Files.write(track.toPath(), "<kml/>".getBytes(StandardCharsets.UTF_8));
        bean.setPlanTrackType("3");
        // The map bytes are the file's path, not its content; the edit reads the file at that
        // path, which is why the KML written above is what the ride's track returns afterwards.
        bean.setMapBytes(track.getPath().getBytes());
        assertEquals("1", MessageApi.buildEditActivityParams(screen, bean, 3).get("result"));
        Map edited = info(ride, "0");
        assertEquals(List.of("Sunday long loop", "3", "3"),
                List.of(edited.get("activityname"), edited.get("jointype"), edited.get("plantracktype")));
        assertArrayEquals("<kml/>".getBytes(StandardCharsets.UTF_8), (byte[]) info(ride, "3").get("requestContent"));

        ServerCalls.signIn(ann);
        // After the edit, the old password is refused with result 7 and the new one is accepted.
        assertEquals("7", join(ride, "1", "1", "ridepass", ""));
        assertEquals("1", join(ride, "1", "1", "ridepass2", ""));
        ServerCalls.signIn(carl);
        // Join type 2 is an application with a reason and no password, and the applicant counts as
        // a member only after the owner's reply.
        assertEquals("1", join(ride, "1", "2", null, "I ride every Sunday"));
        ServerCalls.signIn(bob);
        // The owner approves the applicant with 1. After that all three appear online, in the
        // order they joined, with the owner first.
        assertEquals("1", MessageApi.buildReplyJoinActApply(bob.id, bob.session, ride, carl.id, "1").get("result"));
        assertEquals(List.of("Bob", "Ann", "Carl"), online(ride));

        ServerCalls.signIn(ann);
        // The full list shows the ride under its edited name, while the by-mode list is empty for
        // this user.
        ChannelDetail all = MessageApi.searchActivity(ann.id, ann.session, "0", "10");
        assertEquals("1", all.getChannelName());
        assertEquals(List.of("Sunday long loop"), names(all));
        assertEquals(List.of(), names(MessageApi.searchActivityByMode(ann.id, ann.session, "0", "10")));
        // Watching the ride is sent through setActivityPassword with msg_watchactivity and 1.
        assertEquals("1", MessageRequests.setActivityPassword("http://www.rideshare.example/khl/activity",
                "msg_watchactivity", "22", "2.8", "2", ann.id, ann.session, ride, "1", "").get("result"));
        // Type 2 with no join type, password or reason quits the ride, so the quitter drops out of
        // the online list.
        assertEquals("1", join(ride, "2", null, null, null));
        assertEquals(List.of("Bob", "Carl"), online(ride));

        // The keyword "long" matches only the name given in the edit, not the name the ride was
        // created with.
        ChannelDetail found = MessageRequests.searchActivities("http://www.ridehub.example/api/activity",
                "msg_findactivity", "22", "2.8", "2", ann.id, ann.session, "long", "0", "10");
        assertEquals(List.of("1", List.of("Sunday long loop")), List.of(found.getChannelName(), names(found)));

        ServerCalls.signIn(bob);
        // Status 0 closes the ride, and the detail's status shows it.
        assertEquals("1", MessageRequests.updateActivityStatus("https://www.app-server.example/api/activity",
                "msg_chgactivitysta", "22", "2.8", "2", bob.id, bob.session, ride, "0").get("result"));
        assertEquals("0", info(ride, "0").get("status"));

        // The band list is requested without a user. Its result code is in getMessageKey, and the
        // closed ride is still featured, with its id as the band id and its name read through
        // getOwnerId.
        MessageItem band = MessageRequests.queryChannelRange("https://www.bikeapp.example/api/band", "bandtop", "22",
                "2.8", "2", "0", "50", "2", null, null);
        assertEquals("1", band.getMessageKey());
        BandContent featured = (BandContent) band.getAttachments().get(0);
        assertEquals(List.of(ride, "Sunday long loop"), List.of(featured.getBandId(), featured.getOwnerId()));
        // The userbandtop list, requested as the owner, holds one entry.
        assertEquals(1, MessageRequests.queryChannelRange("https://www.bikeapp.example/api/band", "userbandtop", "22",
                "2.8", "2", "0", "50", "2", bob.id, bob.session).getAttachments().size());
    }
}
