/*
 * Stand-in for the app server's ride ("activity") requests (message/MessageRequests): create
 * (msg_newactivity), edit (msg_editactivity), open/close (msg_chgactivitysta), join by password or
 * application and quit (msg_inquitactivity), approve or refuse an application
 * (msg_replyjoinactapply), watch (msg_watchactivity), members online (msg_onlineuser), search
 * (msg_findactivity), lists (msg_activitysearch), detail, pictures and planned track
 * (msg_activityinfo), and the featured list of the first tab (bandtop, userbandtop).
 */
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Rides {

    /** The ride fields the app sends as text (msg_newactivity, msg_editactivity). */
    private static final String[] TEXT_FIELDS = {"channelid", "activityname", "activitydesc", "activitytype",
        "startingpoint", "destination", "popentime", "pclosetime", "jointype", "allowsearch", "plan",
        "plantracktype", "showtrack", "allowaudiencemsg", "watchprotect", "clubid", "region", "owneruppos",
        "participantlimit", "maxaudiences"};

    private Rides() {
    }

    static boolean needsPassword(String jointype) {
        return "1".equals(jointype) || "3".equals(jointype);
    }

    /** A ride as the app reads it (activityinfo map, <activity> list item); viewer may be null. */
    static Map<String, String> fields(State s, State.Ride r, State.User viewer) {
        State.User owner = s.users.get(r.ownerId);
        String viewerId = viewer == null ? null : viewer.id;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("activityid", r.id);
        m.put("activityname", r.get("activityname"));
        m.put("activitydesc", r.get("activitydesc"));
        // The viewer's relation to the ride: 1 owner, 2 member, 0 none.
        m.put("type", r.ownerId.equals(viewerId) ? "1" : r.members.containsKey(viewerId) ? "2" : "0");
        m.put("status", r.status);
        m.put("popentime", r.get("popentime"));
        m.put("pclosetime", r.get("pclosetime"));
        m.put("participantlimit", r.f.getOrDefault("participantlimit", "0"));
        m.put("onlineusers", String.valueOf(r.members.keySet().stream().filter(s::online).count()));
        m.put("channel2user", r.ownerId);
        m.put("channelid", r.get("channelid"));
        m.put("jointype", r.get("jointype"));
        m.put("allowsearch", r.get("allowsearch"));
        m.put("onlineaudiences", String.valueOf(onlineWatchers(s, r)));
        m.put("maxaudiences", r.f.getOrDefault("maxaudiences", "0"));
        for (String k : new String[] {"activitytype", "startingpoint", "destination", "plan", "plantracktype", "showtrack"}) {
            m.put(k, r.get(k));
        }
        // Only the owner, who edits it, gets the watch password back.
        m.put("audiencepassword", r.ownerId.equals(viewerId) ? r.audiencepassword : "");
        m.put("allowaudiencemsg", r.f.getOrDefault("allowaudiencemsg", "1"));
        m.put("region", r.get("region"));
        m.put("owneruppos", r.get("owneruppos"));
        m.put("channel2username", owner == null ? "" : owner.name);
        m.put("channel2usertime", r.created);
        m.put("channelname", s.channels.getOrDefault(r.get("channelid"), ""));
        State.Club club = s.clubs.get(r.get("clubid"));
        m.put("groupname", club == null ? "" : club.name);
        m.put("edittime", r.edittime);
        m.put("clubid", r.f.getOrDefault("clubid", "0"));
        m.put("watchprotect", r.f.getOrDefault("watchprotect", "0"));
        m.put("certifiedleader", owner == null ? "0" : owner.certifiedleader);
        return m;
    }

    private static long onlineWatchers(State s, State.Ride r) {
        return r.watchers.stream().filter(w -> w.startsWith("anonymous-") || s.online(w)).count();
    }

    static boolean visible(State.Ride r, State.User viewer) {
        return "1".equals(r.get("allowsearch")) || viewer != null
                && (r.members.containsKey(viewer.id) || r.watchers.contains(viewer.id));
    }

    private static State.Ride ride(State s, Req r) {
        return s.rides.get(r.get("activityid"));
    }

    private static void readFields(State.Ride ride, Req r) {
        for (String k : TEXT_FIELDS) {
            if (r.has(k)) {
                ride.f.put(k, r.get(k));
            }
        }
        if (r.has("password")) {
            ride.password = r.plain("password", Des.FIELDS);
        }
        if (r.has("audiencepassword")) {
            ride.audiencepassword = r.plain("audiencepassword", Des.FIELDS);
        }
        if (r.file("activitypresentation") != null) {
            ride.presentation = r.file("activitypresentation");
        }
        if (r.file("logo") != null) {
            ride.logo = r.file("logo");
        }
        if (r.file("plantrackmap") != null) {
            ride.planTrack = r.file("plantrackmap");
        }
    }

    /** msg_newactivity: 5 name empty, 9 password missing or its length, 11 picture missing (view/ActivityNewFragmentHandler). */
    static Reply create(State s, Req r) {
        String jointype = r.get("jointype");
        String password = r.plain("password", Des.FIELDS);
        String code = r.get("activityname").trim().isEmpty() ? "5"
                : jointype.isEmpty() ? "2"
                : needsPassword(jointype) && !Accounts.passwordLengthOk(password) ? "9"
                : r.file("activitypresentation") == null ? "11" : null;
        if (code != null) {
            return Reply.xml(r.message(), code).done();
        }
        State.Ride ride = s.newRide(r.user.id);
        readFields(ride, r);
        return Reply.xml(r.message(), "1").putAll(fields(s, ride, r.user)).done();
    }

    /** msg_editactivity: the owner changes the fields sent. 2 no ride, 8 not the owner, 9 password. */
    static Reply edit(State s, Req r) {
        State.Ride ride = ride(s, r);
        String code = ride == null ? "2" : !ride.ownerId.equals(r.user.id) ? "8" : null;
        if (code == null) {
            String jointype = r.has("jointype") ? r.get("jointype") : ride.get("jointype");
            String password = r.has("password") ? r.plain("password", Des.FIELDS) : ride.password;
            if (needsPassword(jointype) && !Accounts.passwordLengthOk(password)) {
                code = "9";
            }
        }
        if (code != null) {
            return Reply.xml(r.message(), code).done();
        }
        readFields(ride, r);
        ride.edittime = s.now();
        return Reply.xml(r.message(), "1").putAll(fields(s, ride, r.user)).done();
    }

    /** msg_chgactivitysta: the owner opens ("1") or closes ("0") the ride. */
    static Reply changeStatus(State s, Req r) {
        State.Ride ride = ride(s, r);
        String code = ride == null ? "2" : !ride.ownerId.equals(r.user.id) ? "8" : !r.has("status") ? "0" : "1";
        if ("1".equals(code)) {
            ride.status = r.get("status");
            ride.edittime = s.now();
        }
        return Reply.xml(r.message(), code).put("activityid", r.get("activityid")).done();
    }

    /**
     * msg_inquitactivity: type "1" joins (jointype "1" by password, "2" by application), "2" quits.
     * 2 no ride, 5 ride closed, 7 wrong password, 9 join type not offered, 10 already a member,
     * 11 not a member, 12 the owner can't quit, 13 already applied, 14 ride full.
     */
    static Reply joinOrQuit(State s, Req r) {
        State.Ride ride = ride(s, r);
        String uid = r.user.id;
        if (ride == null) {
            return Reply.xml(r.message(), "2").done();
        }
        if ("2".equals(r.get("type"))) {
            String code = !ride.members.containsKey(uid) ? "11" : ride.ownerId.equals(uid) ? "12" : null;
            if (code != null) {
                return Reply.xml(r.message(), code).done();
            }
            ride.members.remove(uid);
            State.Msg m = s.systemMessage(ride, 304, uid, "0", r.user.name);
            return Reply.xml(r.message(), "1").put("activityid", ride.id).put("messageid", m.id).put("msgtime", m.time).done();
        }
        String jointype = r.get("jointype"), offered = ride.get("jointype");
        String code = !"1".equals(ride.status) ? "5" : ride.members.containsKey(uid) ? "10" : full(ride) ? "14" : null;
        if (code == null && "1".equals(jointype)) {
            code = !needsPassword(offered) ? "9" : !ride.password.equals(r.plain("password", Des.FIELDS)) ? "7" : null;
        } else if (code == null) {
            code = !"2".equals(jointype) || !("2".equals(offered) || "3".equals(offered)) ? "9"
                    : ride.applications.containsKey(uid) ? "13" : null;
        }
        if (code != null) {
            return Reply.xml(r.message(), code).done();
        }
        r.user.token = r.get("token");
        State.Msg m;
        if ("1".equals(jointype)) {
            ride.members.put(uid, s.now());
            m = s.systemMessage(ride, 303, uid, "0", r.user.name);
        } else {
            m = s.systemMessage(ride, 309, uid, ride.ownerId, r.plain("selfintroduction", Des.FIELDS));
            ride.applications.put(uid, m.id);
        }
        return Reply.xml(r.message(), "1").put("activityid", ride.id).put("messageid", m.id).put("msgtime", m.time).done();
    }

    private static boolean full(State.Ride ride) {
        int limit;
        try {
            limit = Integer.parseInt(ride.f.getOrDefault("participantlimit", "0"));
        } catch (NumberFormatException e) {
            limit = 0;
        }
        return limit > 0 && ride.members.size() >= limit;
    }

    /** msg_replyjoinactapply: the owner approves ("1") or refuses ("0") puserid's application. */
    static Reply replyApplication(State s, Req r) {
        State.Ride ride = ride(s, r);
        String applicant = r.get("puserid");
        String code = ride == null ? "2" : !ride.ownerId.equals(r.user.id) ? "8"
                : !ride.applications.containsKey(applicant) ? "11"
                : "1".equals(r.get("approved")) && full(ride) ? "14" : null;
        if (code != null) {
            return Reply.xml(r.message(), code).done();
        }
        ride.applications.remove(applicant);
        State.User who = s.users.get(applicant);
        if ("1".equals(r.get("approved"))) {
            ride.members.put(applicant, s.now());
            s.systemMessage(ride, 310, r.user.id, applicant, ride.get("activityname"));
            s.systemMessage(ride, 303, applicant, "0", who == null ? "" : who.name);
        } else {
            s.systemMessage(ride, 311, r.user.id, applicant, ride.get("activityname"));
        }
        return Reply.xml(r.message(), "1").put("activityid", ride.id).put("puserid", applicant).done();
    }

    /** msg_watchactivity: type "1" starts watching (the watch password when protected), else stops. 2, 7. */
    static Reply watch(State s, Req r) {
        State.Ride ride = ride(s, r);
        if (ride == null) {
            return Reply.xml(r.message(), "2").done();
        }
        String watcher = r.user != null ? r.user.id : null;
        if ("1".equals(r.get("type"))) {
            boolean member = watcher != null && ride.members.containsKey(watcher);
            if ("1".equals(ride.get("watchprotect")) && !ride.audiencepassword.isEmpty() && !member
                    && !ride.audiencepassword.equals(r.plain("password", Des.FIELDS))) {
                return Reply.xml(r.message(), "7").done();
            }
            ride.watchers.add(watcher != null ? watcher : s.anonymousWatcher());
            ride.views++;
        } else if (watcher != null) {
            ride.watchers.remove(watcher);
        }
        return Reply.xml(r.message(), "1").put("activityid", ride.id)
                .put("onlineaudiences", onlineWatchers(s, ride)).put("views", ride.views).done();
    }

    /** msg_onlineuser: the members ("online" "1": those signed in). */
    static Reply onlineUsers(State s, Req r) {
        State.Ride ride = ride(s, r);
        if (ride == null) {
            return Reply.xml(r.message(), "2").done();
        }
        Reply.Xml x = Reply.xml(r.message(), "1");
        for (String uid : ride.members.keySet()) {
            State.User u = s.users.get(uid);
            if (u != null && (!"1".equals(r.get("online")) || s.online(uid))) {
                x.item("user", Reply.fields("userid", u.id, "name", u.name, "certifiedleader", u.certifiedleader,
                        "logintime", u.logintime));
            }
        }
        return x.done();
    }

    private static List<State.Ride> newestFirst(State s) {
        List<State.Ride> all = new ArrayList<>(s.rides.values());
        all.sort(Comparator.comparingInt((State.Ride x) -> Integer.parseInt(x.id)).reversed());
        return all;
    }

    private static Reply list(State s, Req r, List<State.Ride> rides) {
        Page<State.Ride> page = Page.after(rides, x -> x.id, r.get("lastactivityid"), r.getInt("reslimit", 0));
        Reply.Xml x = Reply.xml(r.message(), "1").put("hasmore", page.hasMore());
        page.items().forEach(ride -> x.item("activity", fields(s, ride, r.user)));
        return x.done();
    }

    /**
     * msg_activitysearch: querytype "1" the rides the user organises (the channel tab, stored with
     * local type "1"), "2" the rides the user is in, own ones included (the my-rides tab; the app
     * stores those it does not own with local type "2").
     */
    static Reply search(State s, Req r) {
        boolean own = "1".equals(r.get("querytype"));
        List<State.Ride> rides = newestFirst(s);
        rides.removeIf(x -> own ? !x.ownerId.equals(r.user.id) : !x.members.containsKey(r.user.id));
        return list(s, r, rides);
    }

    /** msg_findactivity: rides whose id is the search word or whose texts contain it. */
    static Reply find(State s, Req r) {
        String word = r.get("searchword").trim().toLowerCase();
        List<State.Ride> rides = newestFirst(s);
        rides.removeIf(x -> !visible(x, r.user) || !matches(s, x, word));
        return list(s, r, rides);
    }

    private static boolean matches(State s, State.Ride x, String word) {
        if (word.isEmpty() || word.equals(x.id)) {
            return true;
        }
        State.User owner = s.users.get(x.ownerId);
        String text = String.join("\n", x.get("activityname"), x.get("activitydesc"), x.get("startingpoint"),
                x.get("destination"), x.get("region"), owner == null ? "" : owner.name).toLowerCase();
        return text.contains(word);
    }

    /** msg_activityinfo: dataopt "0" the ride, "1" its picture, "2" its logo, "3" its planned track. */
    static Reply info(State s, Req r) {
        State.Ride ride = ride(s, r);
        if (ride == null) {
            return Reply.xml(r.message(), "2").done();
        }
        byte[] data = switch (r.get("dataopt")) {
            case "1" -> ride.presentation != null ? ride.presentation : ride.logo;
            case "2" -> ride.logo != null ? ride.logo : ride.presentation;
            case "3" -> ride.planTrack;
            default -> null;
        };
        if (data != null) {
            return Reply.content("3".equals(r.get("dataopt")) ? "application/octet-stream" : "image/jpeg", data);
        }
        if (!"0".equals(r.get("dataopt")) && r.has("dataopt")) {
            return Reply.xml(r.message(), "3").done();
        }
        return Reply.xml(r.message(), "1").putAll(fields(s, ride, r.user)).done();
    }

    /**
     * bandtop / userbandtop: the featured rides of the first tab, open ones first, then by their
     * wall's activity and views; userbandtop also lists the user's own rides. reslimitstart is
     * where the page starts and reslimitend how many it holds (the first tab asks for the next page
     * from the count it holds, with the same size each time: fragment/ActivityMainFragment).
     */
    static Reply band(State s, Req r) {
        List<State.Ride> rides = newestFirst(s);
        rides.removeIf(x -> !visible(x, "userbandtop".equals(r.message()) ? r.user : null));
        Map<String, int[]> wall = new LinkedHashMap<>(); // ride id to {posts, likes, comments}
        for (State.Msg m : s.messages.values()) {
            State.Msg post = "comment".equals(m.kind) ? s.messages.get(m.parentId) : m;
            if (m.deleted || post == null || post.deleted || !"post".equals(post.kind)) {
                continue;
            }
            int[] c = wall.computeIfAbsent(m.activityId, k -> new int[3]);
            c["post".equals(m.kind) ? 0 : 2]++;
            c[1] += m.likes.size();
        }
        int[] none = new int[3];
        rides.sort(Comparator.comparing((State.Ride x) -> !"1".equals(x.status))
                .thenComparing(x -> -(x.views + sum(wall.getOrDefault(x.id, none)))));
        int from = Math.max(0, r.getInt("reslimitstart", 0));
        int size = r.getInt("reslimitend", rides.size());
        int to = (int) Math.min(rides.size(), from + (long) Math.max(0, size));
        long sports = s.uploads.values().stream().filter(u -> "1".equals(u.f.get("public"))).count();
        int posts = wall.values().stream().mapToInt(c -> c[0]).sum();
        Reply.Xml x = Reply.xml(r.message(), "1").put("activitycount", rides.size()).put("sportcount", sports)
                .put("competitioncount", 0) // this server holds no competitions
                .put("topiccount", posts);
        for (State.Ride ride : rides.subList(Math.min(from, rides.size()), to)) {
            Map<String, String> f = fields(s, ride, r.user);
            int[] c = wall.getOrDefault(ride.id, none);
            // contenttype 2: a ride (view/ActivityAllFromDirectAdapterNewView shows those).
            x.item("bandcontent", Reply.fields("id", ride.id, "name", f.get("activityname"),
                    "description", f.get("activitydesc"), "createrid", ride.ownerId,
                    "creatername", f.get("channel2username"), "certifiedleader", f.get("certifiedleader"),
                    "popentime", f.get("popentime"), "pclosetime", f.get("pclosetime"), "posts", c[0],
                    "views", ride.views, "likes", c[1], "comments", c[2], "contenttype", "2",
                    "bandid", f.get("channelid"), "bandname", f.get("channelname"), "region", f.get("region"),
                    "category", f.get("activitytype")));
        }
        return x.done();
    }

    private static int sum(int[] c) {
        return c[0] + c[1] + c[2];
    }
}
