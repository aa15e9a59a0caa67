/*
 * Stand-in for the app server's position and track requests (message/MessageRequests): position
 * updates (msg_posupdate), members' latest positions (msg_posinfo), a member's track
 * (msg_usracttrkinfo) and workouts (msg_user_workout_history) in a ride, and track uploads
 * (sport_upload) with the share page their link opens; also the ride pages that shared links
 * open (www.rideshare.example preview/review/liveincontent). Positions come in DES-hex under the
 * field key and go out under the StreamUtil key (StreamUtil.decode).
 */
package stub.server;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Tracks {

    /** A workout whose last update is this recent is still going on. */
    private static final Duration RECORDING = Duration.ofMinutes(10);

    private Tracks() {
    }

    /** msg_posupdate. */
    static Reply posUpdate(State s, Req r) {
        State.Pos p = new State.Pos();
        p.userId = r.user.id;
        p.activityId = r.get("activityid");
        p.posinfo = r.plain("posinfo", Des.FIELDS);
        p.postime = r.has("postime") ? r.get("postime") : s.now();
        p.cumulativetime = r.get("cumulativetime");
        p.distance = r.get("distance");
        p.workoutid = r.get("workoutid");
        p.segid = r.get("segid");
        p.received = s.now();
        s.positions.add(p);
        return Reply.xml(r.message(), "1").done();
    }

    /** A user's points in a ride: those sent with its id, or all of theirs when none were. */
    private static List<State.Pos> points(State s, String userId, String rideId) {
        List<State.Pos> tagged = new ArrayList<>(), all = new ArrayList<>();
        for (State.Pos p : s.positions) {
            if (p.userId.equals(userId) && p.posinfo != null && !p.posinfo.isEmpty()) {
                all.add(p);
                if (p.activityId.equals(rideId)) {
                    tagged.add(p);
                }
            }
        }
        return tagged.isEmpty() ? all : tagged;
    }

    /** msg_posinfo: each member's latest position. */
    static Reply positions(State s, Req r) {
        State.Ride ride = s.rides.get(r.get("activityid"));
        if (ride == null) {
            return Reply.xml(r.message(), "2").done();
        }
        Reply.Xml x = Reply.xml(r.message(), "1");
        for (String uid : ride.members.keySet()) {
            List<State.Pos> pts = points(s, uid, ride.id);
            State.User u = s.users.get(uid);
            if (pts.isEmpty() || u == null) {
                continue;
            }
            State.Pos p = pts.get(pts.size() - 1);
            x.item("positioninfo", Reply.fields("userid", uid, "name", u.name,
                    "cumulativetime", p.cumulativetime, "distance", p.distance,
                    "posinfo", Des.encryptHex(p.posinfo, Des.STREAM)));
        }
        return x.done();
    }

    /** msg_usracttrkinfo: puserid's points after lastpostime (of workout trackid, "0" all); hasmore is what is left. */
    static Reply memberTrack(State s, Req r) {
        State.Ride ride = s.rides.get(r.get("activityid"));
        State.User u = s.users.get(r.get("puserid"));
        if (ride == null || u == null) {
            return Reply.xml(r.message(), "2").done();
        }
        String track = r.get("trackid"), after = r.get("lastpostime");
        List<State.Pos> pts = new ArrayList<>();
        for (State.Pos p : points(s, u.id, ride.id)) {
            if ((track.isEmpty() || "0".equals(track) || track.equals(p.workoutid))
                    && (after.isEmpty() || p.postime.compareTo(after) > 0)) {
                pts.add(p);
            }
        }
        int limit = r.getInt("reslimit", 0);
        int n = limit > 0 ? Math.min(limit, pts.size()) : pts.size();
        Reply.Xml x = Reply.xml(r.message(), "1").put("activityid", ride.id).put("puserid", u.id)
                .put("name", u.name).put("hasmore", pts.size() - n);
        for (State.Pos p : pts.subList(0, n)) {
            x.put("posinfo", Des.encryptHex(p.posinfo, Des.STREAM)).put("cumulativetime", p.cumulativetime)
                    .put("distance", p.distance).put("workoutid", p.workoutid).put("segid", p.segid);
        }
        return x.done();
    }

    /** msg_user_workout_history: puserid's workouts in the ride, newest first, after lasttrackid. */
    static Reply workouts(State s, Req r) {
        State.Ride ride = s.rides.get(r.get("activityid"));
        State.User u = s.users.get(r.get("puserid"));
        if (ride == null || u == null) {
            return Reply.xml(r.message(), "2").done();
        }
        Map<String, List<State.Pos>> byWorkout = new LinkedHashMap<>();
        for (State.Pos p : points(s, u.id, ride.id)) {
            byWorkout.computeIfAbsent(p.workoutid, k -> new ArrayList<>()).add(p);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        LocalDateTime now = LocalDateTime.parse(s.now(), State.TIME);
        byWorkout.forEach((id, pts) -> {
            State.Pos first = pts.get(0), last = pts.get(pts.size() - 1);
            Map<String, Object> w = Reply.fields("trackid", id, "starttime", first.postime, "endtime", last.postime,
                    "cumulativetime", last.cumulativetime, "distance", last.distance);
            boolean recording = LocalDateTime.parse(last.received, State.TIME).plus(RECORDING).isAfter(now);
            w.put("status", recording ? "1" : "0");
            list.add(0, w);
        });
        Page<Map<String, Object>> page = Page.after(list, w -> String.valueOf(w.get("trackid")),
                r.get("lasttrackid"), r.getInt("reslimit", 0));
        Reply.Xml x = Reply.xml(r.message(), "1").put("hasmore", page.hasMore());
        page.items().forEach(w -> x.item("workout", w));
        return x.done();
    }

    /** sport_upload: keeps the track and gives the link of its share page. */
    static Reply sportUpload(State s, Req r, String shareBase) {
        State.Upload up = s.newUpload(r.user.id);
        for (String k : new String[] {"sport_type", "start_time", "end_time", "region", "distance", "entire_time",
            "public", "route_transform_type", "route_basic_type"}) {
            up.f.put(k, r.get(k));
        }
        up.routeTransform = r.rawFile("route_transform"); // sent as is (MessageRequests.uploadRoute)
        up.routeBasic = r.file("route_basic");
        return Reply.xml(r.message(), "1").put("sportid", up.id).put("sharelink", shareBase + up.id).done();
    }

    /** GET /share/sport?id=N: the page of an uploaded track. */
    static Reply sharePage(State s, Map<String, String> q) {
        State.Upload up = s.uploads.get(q.getOrDefault("id", ""));
        if (up == null) {
            return Reply.page(404, "<html><body>No such track</body></html>");
        }
        State.User u = s.users.get(up.userId);
        StringBuilder sb = new StringBuilder("<html><body><h1>Track ").append(up.id).append(" by ")
                .append(Reply.escape(u == null ? "" : u.name)).append("</h1><dl>");
        up.f.forEach((k, v) -> sb.append("<dt>").append(k).append("</dt><dd>").append(Reply.escape(v)).append("</dd>"));
        sb.append("<dt>route</dt><dd>").append(up.routeBasic == null ? 0 : up.routeBasic.length).append(" bytes</dd>");
        return Reply.page(200, sb.append("</dl></body></html>").toString());
    }

    /** GET /preview, /review, /liveincontent ?activityId=N: the page of a shared ride. */
    static Reply ridePage(State s, Map<String, String> q) {
        State.Ride ride = s.rides.get(q.getOrDefault("activityId", ""));
        if (ride == null || !Rides.visible(ride, null)) {
            return Reply.page(404, "<html><body>No such ride</body></html>");
        }
        Map<String, String> f = Rides.fields(s, ride, null);
        long posts = s.messages.values().stream()
                .filter(m -> "post".equals(m.kind) && !m.deleted && m.activityId.equals(ride.id)).count();
        StringBuilder sb = new StringBuilder("<html><body><h1>").append(Reply.escape(f.get("activityname")))
                .append("</h1><p>").append(Reply.escape(f.get("activitydesc"))).append("</p><dl>");
        for (String k : new String[] {"channel2username", "startingpoint", "destination", "popentime", "pclosetime",
            "status", "onlineusers"}) {
            sb.append("<dt>").append(k).append("</dt><dd>").append(Reply.escape(f.get(k))).append("</dd>");
        }
        sb.append("<dt>members</dt><dd>").append(ride.members.size()).append("</dd><dt>posts</dt><dd>")
                .append(posts).append("</dd>");
        return Reply.page(200, sb.append("</dl></body></html>").toString());
    }
}
