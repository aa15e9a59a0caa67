/*
 * Checks that the positions a joined member reports for a ride come back in three forms: the
 * member's latest position on the map, the track paged two points at a time after a given time,
 * and a workout summary. Two users are registered, the first creates a password ride, and the
 * second joins and reports three positions. The test then signs back in as the creator to read
 * them. report and trackPage wrap the request calls with the fixed arguments these checks need,
 * and the ServerCalls rule gives each test a newly started server.
 */
package com.kh.webike.android.message;

import static org.junit.Assert.assertEquals;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.channel.ChannelGroupInfo;
import com.kh.webike.android.channel.ContactInfo;
import com.kh.webike.android.util.StreamUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A member's positions in a ride as the track recorder reports them (util/AppUtils.sendLocationReport),
 * and as the members' map and the rider's profile read them back: the latest position of each
 * member, a member's track page by page, the member's workouts.
 */
@RunWith(AppTestRunner.class)
public class PositionCallsTest {

    @Rule
    public final ServerCalls server = new ServerCalls();

    /** The argument order of AppUtils.sendLocationReport's call. */
    private static void report(String ride, String lon, String time, String distance) {
        // The longitude goes into posinfo twice, under o and y; later checks decode the string and
        // read o back, so the longitude passed here is what the map and the track pages return.
        String posinfo = "o=" + lon + ",a=31.2,h=4,e=5.5,t=" + time + ",x=31.2,y=" + lon + ",m=0,v=1";
        // The time is also the call's own time argument, and the fixed 1588320000 comes back later
        // as the workout's name in the history check.
        MessageApi.sendPosUpdate(ServerCalls.app(), posinfo, ride, time, "600", distance, "1588320000", "1");
    }

    /** activity/UserTrackUploadTask: the points after a time, two a page; their longitudes and what is left. */
    private static List<String> trackPage(String ride, String rider, String after) {
        // The after argument is the time the page starts after, and an empty string starts from
        // the first point. The request is made for two points a page, so three reported points
        // split two and one.
        ActivityDetail page = MessageRequests.queryTrackStatistics("http://www.tracking-server.example/message",
                "msg_usracttrkinfo", "22", "2.8", "2", ServerCalls.app().getCurrentUserId(),
                ServerCalls.app().getUserToken(), ride, rider, after, "2", "1", "0");
        // The title carries the reply's result code, and 1 means the page came back.
        assertEquals("1", page.getTitle());
        List<String> out = new ArrayList<>();
        for (Object p : page.getPhotos()) {
            // Each photo entry is an encoded position string; decoding it and parsing it as a map
            // gives back the posinfo fields, of which only o, the longitude, is kept.
            out.add((String) StreamUtil.parseMap(StreamUtil.decode((String) p)).get("o"));
        }
        // The end date holds how many points remain after this page: 1 after the first page of
        // three, and 0 after the second.
        out.add("left " + page.getEndDate());
        return out;
    }

    @Test
    public void aMembersPositionsOnTheMapAndInTheProfile() throws Exception {
        ServerCalls.User bob = ServerCalls.newUser("Bob", "bobpass1");
        ServerCalls.User ann = ServerCalls.newUser("Ann", "annpass1");
        ServerCalls.signIn(bob);
        // Only the new ride's id is kept, because every later call is keyed by it.
        String ride = (String) ServerCalls.createRide("Sunday loop", "1", "ridepass", null).get("activityid");
        ServerCalls.signIn(ann);
        // The joiner uses the ride's password, and the reports that follow are made while this
        // user is signed in, so they belong to the joiner.
        assertEquals("1", MessageRequests.joinActivity("https://www.rideapp.example/khl/activity", "msg_inquitactivity",
                "22", "2.8", "2", ann.id, ann.session, ride, "1", "1", "-1", "ridepass", "", "en_US").get("result"));
        report(ride, "121.51", "2020-05-01 08:00:00", "0");
        report(ride, "121.52", "2020-05-01 08:05:00", "1200");
        report(ride, "121.53", "2020-05-01 08:10:00", "2500");

        // Reading as the creator shows that the reports are visible to another member, not only to
        // the one who sent them.
        ServerCalls.signIn(bob);
        ChatGroup map = MessageRequests.queryActivityInfo("http://www.app-server.example/message", "msg_posinfo", "22",
                "2.8", "2", bob.id, bob.session, ride);
        assertEquals("1", map.getName());
        // Only the joiner reported, so the map has one member, and that member's latest values are
        // the third report's distance 2500 and longitude 121.53.
        assertEquals(1, map.getMembers().size());
        UserPosition where = (UserPosition) map.getMembers().get(0);
        // The member's id, name, distance and encoded position are read through getCity,
        // getProvince, getDistrict and getPostcode respectively.
        assertEquals(List.of(ann.id, "Ann", "2500", "121.53"), List.of(where.getCity(), where.getProvince(),
                where.getDistrict(), StreamUtil.parseMap(StreamUtil.decode(where.getPostcode())).get("o")));

        // With an empty after time the page starts at the first point, giving two longitudes with
        // one point left.
        assertEquals(List.of("121.51", "121.52", "left 1"), trackPage(ride, ann.id, ""));
        // Starting after the second report's time leaves only the third point, with none after it.
        assertEquals(List.of("121.53", "left 0"), trackPage(ride, ann.id, "2020-05-01 08:05:00"));

        // view/WorkoutHistoryTask on the rider's profile
        ChannelGroupInfo workouts = MessageRequests.queryActivityTracks("http://www.rideapp.example/api/activity",
                "msg_user_workout_history", "22", "2.8", "2", bob.id, bob.session, ride, ann.id, "0", "100");
        assertEquals("1", workouts.getName());
        ContactInfo workout = (ContactInfo) workouts.getItems().get(0);
        // The three reports make one workout: its name is the fixed value sent with every report,
        // its email field is the first report's time, and its job field is the last distance.
        assertEquals(List.of(1, "1588320000", "2020-05-01 08:00:00", "2500"),
                List.of(workouts.getItems().size(), workout.getName(), workout.getEmail(), workout.getJob()));
    }
}
