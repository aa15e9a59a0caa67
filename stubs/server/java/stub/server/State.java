/*
 * Stand-in for the app server's store: everything it knows while it runs, in memory. Users and
 * their sessions, clubs and tool parameters, rides ("activities") with members, applications and
 * watchers, messages (chat and system messages, ride wall posts and their comments and likes),
 * position updates, uploaded tracks, the mails it would have sent, and the languages of the help
 * site's pages. Every reply is computed
 * from here. AppServer serialises requests on this object.
 */
package stub.server;

import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, User> users = new LinkedHashMap<>();
    /** sessionid to userid. */
    final Map<String, String> sessions = new LinkedHashMap<>();
    final Map<String, Club> clubs = new LinkedHashMap<>();
    /** Grows with each change of the club list; tool parameter "1" reports it (view/ToolParamLoadTask). */
    int clubRevision = 1;
    final Map<String, String> toolParameters = new LinkedHashMap<>();
    /** Ride channel names by channel id, for the channelname of a ride. */
    final Map<String, String> channels = new LinkedHashMap<>();
    final Map<String, Ride> rides = new LinkedHashMap<>();
    /** Every message by id, in the order stored: chat and system messages, wall posts, comments. */
    final Map<String, Msg> messages = new LinkedHashMap<>();
    final List<Pos> positions = new ArrayList<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** Mails the server would have sent (password resets), by address. */
    final Map<String, List<String>> outbox = new LinkedHashMap<>();
    /** The newest app version and where to get it (msg_version); none by default. */
    String latestVersion;
    String latestUrl;
    /** The languages the help site has its online help in (GET /help/<language>/index.htm). */
    final Set<String> helpLanguages = new LinkedHashSet<>(List.of("zh_CN", "en_US"));
    Clock clock = Clock.systemUTC();
    MessageListener listener = MessageListener.NONE;

    private int nextUser = 1;
    private int nextRide = 1;
    private int nextMessage = 1;
    private int nextLike = 1;
    private int nextUpload = 1;
    private int anonymousWatchers = 0;

    public static final class User {
        String id, email = "", name = "", password = "", usertype = "2", token = "", language = "";
        String gender = "0", allowsearch = "1", certifiedleader = "0", edittime = "", logintime = "";
        /** Club accounts (usertype 33): the club's member id, its id type, the club id and extra data. */
        String thirdpartyid = "", signinidtype = "", clubid = "", extradata2 = "";
        String fbflag = "", foretime = "";
        byte[] photo, photothumb;
    }

    public static final class Club {
        String id, name, url = "", unionid = "", region = "";
    }

    public static final class Ride {
        String id, ownerId, created, edittime, status = "1";
        String password = "", audiencepassword = "";
        /** The ride's own fields as the app sends them (activityname, jointype, region, ...). */
        final Map<String, String> f = new LinkedHashMap<>();
        /** Members (the owner first) and when they joined. */
        final Map<String, String> members = new LinkedHashMap<>();
        /** Pending applications: applicant to the id of their join-request message (309). */
        final Map<String, String> applications = new LinkedHashMap<>();
        final Set<String> watchers = new LinkedHashSet<>();
        int views;
        byte[] presentation, logo, planTrack;

        String get(String field) {
            return f.getOrDefault(field, "");
        }
    }

    /** kind: chat (chat and system messages of a ride or to a user), post (wall), comment (on a post). */
    public static final class Msg {
        String id, kind, activityId = "", channelId = "", userId = "", recipientId = "0", time, extradata = "";
        String parentId = "";
        int type;
        String text, posinfo;
        byte[] picture, voice, thumb;
        boolean deleted;
        final List<Like> likes = new ArrayList<>();
    }

    public static final class Like {
        String id, userId, time;
    }

    public static final class Pos {
        String userId, activityId, posinfo, postime, cumulativetime, distance, workoutid, segid, received;
    }

    public static final class Upload {
        String id, userId, time;
        final Map<String, String> f = new LinkedHashMap<>();
        byte[] routeTransform, routeBasic;
    }

    String now() {
        return LocalDateTime.now(clock.withZone(ZoneOffset.UTC)).format(TIME);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    User newUser() {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.edittime = now();
        users.put(u.id, u);
        return u;
    }

    String openSession(User u) {
        String sid = randomHex(16);
        sessions.put(sid, u.id);
        u.logintime = now();
        return sid;
    }

    /** Whether the user has a session open. */
    public boolean online(String userId) {
        return sessions.containsValue(userId);
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    Ride newRide(String ownerId) {
        Ride r = new Ride();
        r.id = String.valueOf(nextRide++);
        r.ownerId = ownerId;
        r.created = now();
        r.edittime = r.created;
        r.members.put(ownerId, r.created);
        rides.put(r.id, r);
        return r;
    }

    Msg newMessage(String kind, String userId, String activityId, int type) {
        Msg m = new Msg();
        m.id = String.valueOf(nextMessage++);
        m.kind = kind;
        m.userId = userId;
        m.activityId = activityId == null ? "" : activityId;
        m.type = type;
        m.time = now();
        messages.put(m.id, m);
        return m;
    }

    /** Stores a system message of a ride (303 joined, 304 quit, 309 join request, 310/311 approved/refused). */
    Msg systemMessage(Ride ride, int type, String userId, String recipientId, String text) {
        Msg m = newMessage("chat", userId, ride.id, type);
        m.recipientId = recipientId;
        m.text = text;
        stored(m);
        return m;
    }

    Like newLike(String userId) {
        Like l = new Like();
        l.id = String.valueOf(nextLike++);
        l.userId = userId;
        l.time = now();
        return l;
    }

    Upload newUpload(String userId) {
        Upload u = new Upload();
        u.id = String.valueOf(nextUpload++);
        u.userId = userId;
        u.time = now();
        uploads.put(u.id, u);
        return u;
    }

    /** A watcher without an account gets a name of its own for the ride's watcher set. */
    String anonymousWatcher() {
        return "anonymous-" + (++anonymousWatchers);
    }

    /** Who sees a chat or system message: its recipient, or every member of its ride when it has none. */
    Set<String> audience(Msg m) {
        Set<String> who = new LinkedHashSet<>();
        if (!m.recipientId.isEmpty() && !"0".equals(m.recipientId)) {
            who.add(m.recipientId);
        } else {
            Ride r = rides.get(m.activityId);
            if (r != null) {
                who.addAll(r.members.keySet());
            }
        }
        return who;
    }

    /** Tells the push hook about a stored chat or system message. */
    void stored(Msg m) {
        listener.onStored(new MessageListener.StoredMessage(m.id, String.valueOf(m.type), m.userId,
                m.activityId, m.channelId, m.recipientId, m.time, m.extradata, audience(m)));
    }

    public Club addClub(String id, String name, String url, String unionid, String region) {
        Club c = new Club();
        c.id = id;
        c.name = name;
        c.url = url == null ? "" : url;
        c.unionid = unionid == null ? "" : unionid;
        c.region = region == null ? "" : region;
        clubs.put(id, c);
        clubRevision++;
        return c;
    }

    public void setToolParameter(String id, String value) {
        toolParameters.put(id, value);
    }

    public void setChannel(String id, String name) {
        channels.put(id, name);
    }

    /** A newer app version to offer (msg_version); null for none. */
    public void setLatestVersion(String version, String url) {
        latestVersion = version;
        latestUrl = url;
    }

    /** The languages the help site has its online help in; none takes every help page away. */
    public void setHelpLanguages(String... languages) {
        helpLanguages.clear();
        helpLanguages.addAll(List.of(languages));
    }

    public void setListener(MessageListener l) {
        listener = l == null ? MessageListener.NONE : l;
    }

    public void setClock(Clock c) {
        clock = c;
    }

    /** What a user's app last reported with msg_fbswitch: {fbflag, foretime}; null for no such user. */
    public String[] frontBack(String userId) {
        User u = users.get(userId);
        return u == null ? null : new String[] {u.fbflag, u.foretime};
    }

    /** An email account (usertype 2) with its photo (a JPEG), as registration makes one; returns its user id. */
    public String addUser(String email, String name, String password, byte[] photo) {
        User u = newUser();
        u.email = email;
        u.name = name;
        u.password = password;
        u.photo = photo;
        u.photothumb = u.photo;
        return u.id;
    }

    /** A club member's account (usertype 33), as the first club sign-in makes one; returns its user id. */
    public String addClubMember(String clubId, String memberId, String password) {
        User u = newUser();
        u.usertype = "33";
        u.name = memberId;
        u.password = password;
        u.clubid = clubId;
        u.thirdpartyid = memberId;
        return u.id;
    }

    /** Marks a user as a certified ride leader (certifiedleader "1"). */
    public void certifyLeader(String userId) {
        users.get(userId).certifiedleader = "1";
    }

    /** Whether the account of this email signs in with this password. */
    public boolean passwordIs(String email, String password) {
        User u = userByEmail(email);
        return u != null && u.password.equals(password);
    }

    /** The mails sent to an address so far (a reset password is in the last one). */
    public List<String> mails(String email) {
        return outbox.getOrDefault(email.toLowerCase(), List.of());
    }
}
