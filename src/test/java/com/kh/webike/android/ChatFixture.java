/*
 * Static helpers shared by the chat tests, in three groups. Server-side helpers build multipart
 * posts the way the app sends them, parse the XML reply's leaf tags into a map, and fail the test
 * unless the result tag is 1; with them the tests create users, rides, joins and applications as
 * another device would. App-side helpers empty the database and the static screen instances, store
 * a login and rides in the app's tables, boot through AppStart, and reach screens by following
 * started intents. waitUntil drives the main looper against the wall clock while the app's own
 * threads run, and MediaStoreStandIn answers media queries from a list of files.
 */
package com.kh.webike.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.activity.BootScreenActivity;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MessageActivity;
import com.kh.webike.android.activity.PhotoViewerActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.database.AppDatabaseHelper;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.MessageFragmentSit;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.message.MessageItemAdapter;
import com.kh.webike.android.service.AlarmService;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.StreamUtil;
import com.kh.webike.android.view.ActivityAllFromChannelView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Setup for the ride chat tests: users and rides made on the stand-in app server with
 * its own requests (the other user's side of the chat), this app's login and rides stored the way
 * its login stores them, the screens reached and waited for while the app's threads run, the
 * device's alarm, display and media store.
 */
public final class ChatFixture {

    /** A user of the stand-in server. */
    public static final class Account {
        /**
         * The server's identifiers for a signed-in user; id and session go into every request made
         * as this account.
         */
        public final String id, session, name, email;

        Account(String id, String session, String name, String email) {
            this.id = id;
            this.session = session;
            this.name = name;
            this.email = email;
        }
    }

    /**
     * Matches an element that holds text and no child elements; the backreference makes the
     * closing tag repeat the opening name, so <result>1</result> maps result to 1.
     */
    private static final Pattern LEAF = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    private ChatFixture() {
    }

    /** Posts a request as the app does (multipart, base fields; byte[] values as files); the reply's body. */
    private static byte[] send(Account as, String message, Object... fieldsAndValues) throws Exception {
        MultipartEntityBuilder b = MultipartEntityBuilder.create().setMode(HttpMultipartMode.STRICT)
                .setCharset(StandardCharsets.UTF_8);
        // Fields are kept as one flat name, value list: the base fields, then userid and sessionid
        // when an account is given, then the caller's pairs in order.
        List<Object> fields = new ArrayList<>(List.of("message", message, "os", "22", "ver", "2.8", "usertype", "2"));
        if (as != null) {
            fields.addAll(List.of("userid", as.id, "sessionid", as.session));
        }
        fields.addAll(List.of(fieldsAndValues));
        // Pairs are read two at a time, so a trailing name with no value is dropped without
        // warning.
        for (int i = 0; i + 1 < fields.size(); i += 2) {
            String name = String.valueOf(fields.get(i));
            Object v = fields.get(i + 1);
            // Byte arrays become file parts named after their field; every other value is sent as
            // its String.valueOf text, so numbers such as the type in askFile are sent as text.
            b.addPart(name, v instanceof byte[] ? new InputStreamBody(new ByteArrayInputStream((byte[]) v), name)
                    : new StringBody(String.valueOf(v), ContentType.create("text/plain", StandardCharsets.UTF_8)));
        }
        // Every request goes to the same endpoint, and the message field names the operation.
        HttpPost req = new HttpPost("http://www.server.example/khl/message");
        req.setEntity(b.build());
        // A fresh client is made for each request and closed with it; the body is read fully
        // before the close.
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            return EntityUtils.toByteArray(client.execute(req).getEntity());
        }
    }

    /** Posts a request (see send); the reply's leaf tags, its result "1". */
    public static Map<String, String> post(Account as, String message, Object... fieldsAndValues) throws Exception {
        String xml = new String(send(as, message, fieldsAndValues), StandardCharsets.UTF_8);
        Map<String, String> map = new HashMap<>();
        Matcher m = LEAF.matcher(xml);
        while (m.find()) {
            // A repeated tag keeps its last value, and nested elements contribute only their
            // innermost leaves.
            map.put(m.group(1), m.group(2));
        }
        // A missing result tag fails too, since null never equals "1".
        if (!"1".equals(map.get("result"))) {
            fail(message + " refused by the stand-in server: " + xml);
        }
        return map;
    }

    /** A message's picture (16) or voice (2) as another user's app gets it (msg_askmessg), in plain form. */
    public static byte[] askFile(Account as, String messageId, int type) throws Exception {
        // The reply is converted by StreamUtil.toText instead of being parsed into tags, and no
        // result check is made.
        return StreamUtil.toText(send(as, "msg_askmessg", "messageid", messageId, "type", type));
    }

    /** Registers a user (msg_newuser) with a photo; returns its signed-in account. */
    public static Account register(String name, byte[] photo) throws Exception {
        // The email's local part is the lowercased name, so Alice gives alice; the device token
        // built from the name matches the one that start and join use.
        String email = name.toLowerCase() + "@riders.example";
        Map<String, String> r = post(null, "msg_newuser", "name", name, "email", email, "password", "secret1",
                "token", "device-" + name, "language", "en", "photo", photo);
        // A reply without userid or sessionid gives an account with null fields rather than a
        // failure.
        return new Account(r.get("userid"), r.get("sessionid"), name, email);
    }

    /** The owner creates a ride (msg_newactivity) that riders join with the password "ridepass". */
    public static String createRide(Account owner, String name) throws Exception {
        return createRide(owner, name, "1");
    }

    /** A ride joined by password ("1", "ridepass"), by application ("2") or either ("3"). */
    public static String createRide(Account owner, String name, String jointype) throws Exception {
        // The ride's open window spans from the past far into the future, so it stays joinable
        // whenever the tests run; the presentation picture is a generated 64 by 48 JPEG sent as a
        // file part.
        return post(owner, "msg_newactivity", "channelid", "1", "activityname", name, "activitydesc", name,
                "activitytype", "1", "startingpoint", "Bridge", "destination", "Lake",
                "popentime", "2020-01-01 08:00:00", "pclosetime", "2099-01-01 18:00:00", "jointype", jointype,
                "password", "ridepass", "allowsearch", "1",
                "activitypresentation", jpeg(0x30A050, 64, 48)).get("activityid");
    }

    /** A rider joins a ride with its password (msg_inquitactivity). */
    public static void join(Account rider, String rideId) throws Exception {
        // The password must match the one createRide always sends.
        post(rider, "msg_inquitactivity", "activityid", rideId, "type", "1", "jointype", "1",
                "password", "ridepass", "token", "device-" + rider.name);
    }

    /** A rider applies to join a ride (msg_inquitactivity, jointype "2"); the owner gets a join request (309). */
    public static Map<String, String> apply(Account rider, String rideId, String introduction) throws Exception {
        return post(rider, "msg_inquitactivity", "activityid", rideId, "type", "1", "jointype", "2",
                "selfintroduction", introduction, "token", "device-" + rider.name);
    }

    /** Stores a login as the app's login does: the current-user table. */
    public static void storeLogin(Account a) {
        // Name, nickname and signature are all set to the account name, so any screen showing one
        // of them shows that name.
        CurrentUserBean user = new CurrentUserBean();
        user.setUserId(a.id);
        user.setSessionId(a.session);
        user.setUserType("2");
        user.setEmail(a.email);
        user.setUserName(a.name);
        user.setNickname(a.name);
        user.setSignature(a.name);
        user.setIsLogin(1);
        user.setLastLoginTime("2020-01-01 00:00:00");
        app().getRouteManager().insertUser(user);
    }

    /**
     * Stores the logged-in user's rides as the app's login does (view/UserLoginFragmentView): the
     * user's rides from the server (msg_activitysearch, querytype "2") into the ride table, "1" those the user
     * owns, "2" those joined. Returns the stored ride.
     */
    public static ActivityBean storeRide(String rideId) {
        SitApplication app = app();
        String userId = AppUtils.getUserId(app);
        // Queries the server as the user stored in the app, so storeLogin must run first.
        ChannelDetail mine = MessageApi.searchActivity(userId, AppUtils.getUserToken(app), "0", "0");
        for (Object o : (List) mine.getChannelItems()) {
            ActivityBean bean = (ActivityBean) o;
            if (bean.getActivityId().equals(rideId)) {
                // Local type "1" when the user owns the ride, that is when channelToUser equals
                // the user id, else "2"; for example, a rider who joined gets "2".
                bean.setLocalType(userId.equals(bean.getChannelToUser()) ? "1" : "2");
                bean.setLocalUserId(userId);
                app.getBannerManager().insert(bean);
                // The bean is read back from the table, so callers get the stored row rather than
                // the server's bean.
                return app.getBannerManager().findByActivityAndUser(rideId, userId);
            }
        }
        // fail throws, so null is never actually returned.
        fail("ride " + rideId + " is not among the user's rides");
        return null;
    }

    /**
     * A message the server stored reaches this app as a push notice hands it on (im/client
     * ChatIoHandler): its ids and time in a message bean, fetched and stored by the app's own
     * AppUtils.syncChannelMessageAsync per content type.
     */
    public static void deliver(String rideId, Map<String, String> stored, Account from, int type) {
        // Only the fields a push notice carries are set; the message's content is left for the
        // app's sync to fetch.
        ChannelMessageBean bean = new ChannelMessageBean();
        // parseInt throws on a non-numeric value, so the ride id, the stored messageid and the
        // sender's id must all be numeric.
        bean.setActivityId(Integer.parseInt(rideId));
        bean.setMsgId(Integer.parseInt(stored.get("messageid")));
        bean.setUserId(Integer.parseInt(from.id));
        bean.setMsgTime(stored.get("msgtime"));
        bean.setRecipientId(0);
        AppUtils.syncChannelMessageAsync(app(), bean, String.valueOf(type));
    }

    /**
     * Logs the account in (storeLogin) on its device (the token it signed in with, "device-" and its
     * name) and boots the app; returns the main screen. The app starts as a fresh install would:
     * Robolectric keeps the statics of one test for the next, so the tables of the database that the
     * app's static helper keeps open are emptied, and the screens' current instances and the
     * services left by an earlier test are dropped.
     */
    public static MainFragmentActivity start(Account a) throws Exception {
        PushTestHelper.newProcess();
        PushTestHelper.appDevice("device-" + a.name);
        SQLiteDatabase db = AppDatabaseHelper.getInstance(app()).getWritableDatabase();
        List<String> tables = new ArrayList<>();
        // Every table is listed from sqlite_master except SQLite's sequence table and
        // android_metadata, which are left alone.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        for (String table : tables) {
            // Rows are deleted but the tables are kept, so the schema of the open helper stays
            // valid without reopening it.
            db.delete(table, null, null);
        }
        for (Class<?> screen : new Class<?>[] {BootScreenActivity.class, MainFragmentActivity.class,
                MessageActivity.class, PhotoViewerActivity.class, ActivityUserPositionActivity.class,
                ActivityMyParticipateFragment.class, MessageFragmentSit.class}) {
            // Each listed class must declare a static field named instance for this reset to work.
            ReflectionHelpers.setStaticField(screen, "instance", null);
        }
        // The login is stored after the tables are emptied, so it is the only user row.
        storeLogin(a);
        // The cast fails if the boot screen hands over to anything other than
        // MainFragmentActivity.
        return (MainFragmentActivity) AppStart.start();
    }

    /** The rides of the "my rides" tab (2), once it has listed them. */
    public static List<ActivityAllFromChannelView> myRides(MainFragmentActivity main) throws InterruptedException {
        // Clicking the tab's layout switches the tab; the ride views appear only after the list
        // loads, hence the wait.
        main.findViewById(R.id.participateLayout).performClick();
        List<ActivityAllFromChannelView> rides = new ArrayList<>();
        waitUntil("the rides of tab 2", () -> {
            // The list is rebuilt on each poll, so views from a half-loaded pass are never counted
            // twice.
            rides.clear();
            collect(main.getWindow().getDecorView(), ActivityAllFromChannelView.class, rides);
            return !rides.isEmpty();
        });
        return rides;
    }

    /** The activity of a class that the activity started next (skipping others), built and resumed. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        // Each call consumes one started intent, so intents for other classes that come before the
        // match are lost for good.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return Robolectric.buildActivity(type, next).setup().get();
            }
        }
        fail("no " + type.getSimpleName() + " started");
        return null;
    }

    /** The chat screen (MessageActivity) that the activity started, once its history is shown. */
    public static MessageActivity openedChat(Activity from) throws InterruptedException {
        MessageActivity chat = started(from, MessageActivity.class);
        // The history counts as shown once the progress layout is gone and the list has an
        // adapter.
        waitUntil("the chat's history", () -> chat.findViewById(R.id.progressLayout).getVisibility() == View.GONE
                && ((ListView) chat.findViewById(R.id.message_pane)).getAdapter() != null);
        return chat;
    }

    /**
     * The chat that the notice of a stored message opens (AppUtils.showMessageNotification, as the
     * push handler shows it), once its history is shown.
     */
    public static MessageActivity openedFromNotice(ChannelMessageBean message) throws InterruptedException {
        // The helper posts the notice itself and then takes index 0 of all notifications, so the
        // test should not have posted any notification before.
        AppUtils.showMessageNotification(app(), String.valueOf(message.getActivityId()), "", message);
        NotificationManager notices = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The pending intent's saved Intent is what a tap on the notice would send, so the chat is
        // built along the same path as a real tap.
        Intent tap = shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent();
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, tap).setup().get();
        waitUntil("the chat's history", () -> chat.findViewById(R.id.progressLayout).getVisibility() == View.GONE
                && ((ListView) chat.findViewById(R.id.message_pane)).getAdapter() != null);
        return chat;
    }

    /** The chat's rows. */
    public static List<ChatMessage> rows(MessageActivity chat) {
        // Rows come from the adapter, so they include rows that have not yet been laid out as
        // views.
        MessageItemAdapter adapter = (MessageItemAdapter) ((ListView) chat.findViewById(R.id.message_pane)).getAdapter();
        List<ChatMessage> rows = new ArrayList<>();
        for (Object o : adapter.getItems()) {
            rows.add((ChatMessage) o);
        }
        return rows;
    }

    /** The shown row view of a chat row (the list lays out every row: the test screen is tall enough). */
    public static View rowView(MessageActivity chat, int index) {
        ListView list = chat.findViewById(R.id.message_pane);
        // Measuring 480 wide and 100000 high lays out every row as a child; for example, with
        // first visible position 0, index 3 is child 3.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        // getChildAt returns null when the index falls outside the laid-out children.
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    /** Draws the activity's screen once, as the display does (some views start their loads when drawn). */
    public static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Zero sizes are raised to 1, because a bitmap cannot have a zero dimension.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888)));
    }

    /** Lets the alarm that the app scheduled for AlarmService go off: the service starts (and catches up). */
    public static void fireAlarm(Activity activity) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Only the first scheduled alarm aimed at AlarmService is fired; the others stay
        // scheduled.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            if (AlarmService.class.getName().equals(intent.getComponent().getClassName())) {
                // Creating the service and delivering one start command with flags 0 and start id
                // 1 does what the alarm's pending intent would trigger.
                Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
                return;
            }
        }
        fail("no alarm for AlarmService");
    }

    public static <T> void collect(View v, Class<T> type, List<T> out) {
        // isShown also checks that every ancestor is visible and the view is attached, so views
        // under a hidden parent are skipped.
        if (!v.isShown()) {
            return;
        }
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** A JPEG of one colour. */
    public static byte[] jpeg(int rgb, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG is lossy, so the decoded colour can differ slightly from rgb.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    public static SitApplication app() {
        // The cast relies on the application Robolectric created being SitApplication.
        return (SitApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds, its clock going on with the real one (the
     * app's threads run for real, and its delayed posts come due).
     */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Twenty seconds of wall time, not looper time, bound the wait.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // Each round advances the looper clock by 50 ms and runs the posts that come due, then
            // sleeps 50 ms for the background threads; a post delayed by 300 ms therefore runs
            // within about six rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met right at the
            // deadline still passes.
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** The device's media store: the pictures it knows, by id, with their files in the DATA column. */
    public static final class MediaStoreStandIn extends ContentProvider {
        /**
         * A file's position plus one is its id; for example, the third file added gets id 3.
         */
        private final List<File> files = new ArrayList<>();

        public Uri add(File file) {
            files.add(file);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
        }

        public File file(Uri uri) {
            // An id that add never issued throws IndexOutOfBoundsException.
            return files.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public boolean onCreate() {
            // There is nothing to set up; returning true reports the provider as loaded.
            return true;
        }

        /** MediaStore.scanFile: a file the app names becomes a picture of the store. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Other methods get an empty bundle; scan_file answers with the new content URI under
            // EXTRA_STREAM.
            if ("scan_file".equals(method)) {
                out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
            }
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns exactly one row with only the DATA column, whatever the
            // projection, selection or sort order.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {file(uri).getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update store nothing: they return no URI and zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
