/*
 * Sets up and drives the ride tests. It makes accounts and rides by sending hand-built multipart
 * requests to the server, resets the phone's state, starts the app logged in, and then finds,
 * clicks and waits on its views. Every request goes through post; Account.post puts the session
 * fields in front, and newRide adds the ride fields after those. freshPhone has to run before
 * startAs, which stores the login and remembers the screen that waitUntil keeps drawing while it
 * moves the main looper on. The view lookups count only views that are visible, so hidden copies
 * of a layout are skipped.
 */
package com.kh.webike.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.database.AppDatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared steps of the ride tests: accounts and rides made through the
 * stand-in server's own requests, a fresh phone, a login stored the way the app stores one
 * (UserLoginFragmentView.saveUserInfo), the main screen, and finding, clicking and waiting on views.
 */
public final class RideSupport {

    private RideSupport() {
    }

    /** An account on the stand-in server: its id and an open session. */
    public static final class Account {
        /**
         * userId and sessionId are read from the registration reply and are null if the reply
         * lacked those tags; name and email are kept as given.
         */
        public final String userId, sessionId, name, email;

        Account(Map<String, String> reply, String name, String email) {
            this.userId = reply.get("userid");
            this.sessionId = reply.get("sessionid");
            this.name = name;
            this.email = email;
        }

        /** Posts one more request as this user (msg_... and its fields), returning the flat reply. */
        public Map<String, String> post(String message, String... fields) throws Exception {
            // base holds twelve entries (six name/value pairs), and fields are copied after them,
            // so the session fields always come first; two extra fields give an array of 14.
            String[] all = new String[fields.length + 12];
            String[] base = { "message", message, "os", "22", "ver", "2.8", "usertype", "2", "userid", userId,
                    "sessionid", sessionId };
            System.arraycopy(base, 0, all, 0, 12);
            System.arraycopy(fields, 0, all, 12, fields.length);
            return RideSupport.post(all);
        }

        /**
         * Creates a ride owned by this user (msg_newactivity), open from an hour ago to a day ahead,
         * in channel "0" like the app's own; more fields as name, value. Returns its id.
         */
        public String newRide(String name, String jointype, String password, String... more) throws Exception {
            // The open and close times are formatted as UTC wall-clock strings; without
            // setTimeZone they would follow the JVM's zone and the window would shift.
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            long now = System.currentTimeMillis();
            // The leading "@" makes post send activitypresentation as a file part; region 7820000
            // is the country row that installRegions writes.
            String[] fields = { "channelid", "0", "activityname", name, "activitytype", "1", "jointype", jointype,
                "password", password, "allowsearch", "1", "region", "7820000", "showtrack", "1", "owneruppos", "1",
                "plantracktype", "0",
                "popentime", utc.format(now - 3600000L), "pclosetime", utc.format(now + 86400000L),
                "@activitypresentation", "picture of " + name };
            // The extra fields go after the defaults, so a name repeated in more is sent twice
            // rather than replacing the default.
            String[] all = Arrays.copyOf(fields, fields.length + more.length);
            System.arraycopy(more, 0, all, fields.length, more.length);
            Map<String, String> reply = post("msg_newactivity", all);
            // Any result other than "1", including a missing result tag, fails the test and shows
            // the whole reply.
            if (!"1".equals(reply.get("result"))) {
                fail("msg_newactivity: " + reply);
            }
            return reply.get("activityid");
        }
    }

    /** Registers a new user (msg_newuser) with a photo, which the server asks for. */
    public static Account register(String name, String email, String password) throws Exception {
        // This is sent straight through post, because no userid or sessionid exists yet; "@photo"
        // becomes a file part.
        Map<String, String> reply = post("message", "msg_newuser", "os", "22", "ver", "2.8", "usertype", "2",
                "name", name, "email", email, "password", password, "@photo", "photo of " + name);
        if (!"1".equals(reply.get("result"))) {
            fail("msg_newuser: " + reply);
        }
        return new Account(reply, name, email);
    }

    /** Stores the login as the app's login screen does: one logged-in row in the current user table. */
    private static void storeLogin(Account a) {
        // Copies the fields into RideFixture's own account type and leaves the writing of the row
        // to RideFixture.
        RideFixture.storeLogin(new RideFixture.Account(a.userId, a.sessionId, a.name, a.email));
    }

    /**
     * The region table the ride forms read (database/CityDao: files/data/webikecitydata.db, a data
     * file the app is given, not one it makes): China with Beijing and two of its districts.
     * region_id is country * 10000 + province * 100 + city.
     */
    private static void installRegions() {
        // The path is under the application's files directory, and mkdirs creates the data folder
        // when it is missing.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "data/webikecitydata.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            // IF NOT EXISTS keeps a second call from failing when the table is already in the
            // file.
            db.execSQL("CREATE TABLE IF NOT EXISTS sitmaincity (region_id INTEGER, country_id INTEGER,"
                    + " province_id INTEGER, city_id INTEGER, region_name_zh_hans TEXT, region_name_zh_hant TEXT,"
                    + " region_name_en TEXT)");
            // Each id follows the rule above. For Dongcheng, 782 * 10000 + 1 * 100 + 1 = 7820101.
            // Province rows have city 0, and the country row has both province and city 0.
            Object[][] rows = { { 7820000, 782, 0, 0, "中国", "中國", "China" },
                { 7820100, 782, 1, 0, "北京", "北京", "Beijing" },
                { 7820101, 782, 1, 1, "东城区", "東城區", "Dongcheng" },
                { 7820104, 782, 1, 4, "海淀区", "海澱區", "Haidian" } };
            for (Object[] row : rows) {
                db.execSQL("INSERT INTO sitmaincity VALUES (?, ?, ?, ?, ?, ?, ?)", row);
            }
        } finally {
            // Closing in finally releases the file even when an insert throws.
            db.close();
        }
    }

    /** The screen the app shows, drawn while waiting as a device draws it (wall posts load their content when drawn). */
    private static Activity screen;

    /**
     * Empties the app's database, as on a phone the app was just installed on: its helper
     * (database/AppDatabaseHelper) is made once a process and so outlives each test's application.
     */
    private static void clearDatabase() {
        // This uses the helper's shared instance, the same database the app writes to.
        SQLiteDatabase db = AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        List<String> tables = new ArrayList<>();
        // The table names are collected first and the cursor is closed before any delete runs
        // against the same database.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        try {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (String table : tables) {
            // SQLite's own tables and android_metadata are skipped. Only rows are deleted, so the
            // schema stays and the helper has nothing to recreate.
            if (!table.equals("android_metadata") && !table.startsWith("sqlite_")) {
                db.delete(table, null, null);
            }
        }
    }

    /**
     * A phone the app was just installed on, before each test: an empty database, the region table,
     * a media store, and AsyncTasks run one after another on a thread of the test's own (so a task
     * an earlier test left waiting on its server can't hold them up).
     */
    public static void freshPhone() {
        // A single-thread executor runs tasks one at a time in the order they were submitted, and
        // each call installs a new one.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        // Queries the app makes against the MediaStore authority are answered by
        // ChatFixture.MediaStoreStandIn.
        Robolectric.setupContentProvider(ChatFixture.MediaStoreStandIn.class, MediaStore.AUTHORITY);
        installRegions();
        // This clears only the app helper's database; the region file written just above is a
        // separate file and is left as it is.
        clearDatabase();
    }

    /** Starts the app logged in as a and returns its main screen. */
    public static MainFragmentActivity startAs(Account a) throws Exception {
        // The login row must exist before AppStart.start, so that the app starts already logged
        // in.
        storeLogin(a);
        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        // Kept so that draw has a window to render while waitUntil polls.
        screen = main;
        return main;
    }

    /** Draws the screen once, as the display does. */
    private static void draw() {
        // screen is null until the first startAs; because it is static, it keeps the last started
        // screen until the next startAs.
        if (screen != null) {
            View root = screen.getWindow().getDecorView();
            // Math.max(1, ...) is there because createBitmap rejects a zero width or height, which
            // a decor view has before layout. Only the draw calls matter; the bitmap is thrown
            // away.
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * A multipart POST to the stand-in, as the app sends it; "@name" fields are files. Returns the
     * reply's leaf tags.
     */
    static Map<String, String> post(String... fields) throws Exception {
        // The boundary is fixed, so a field value containing it would split the body wrongly.
        String boundary = "----ride-test-boundary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The loop steps through name/value pairs; with an odd count, the trailing name has no
        // value and is dropped.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            boolean file = fields[i].startsWith("@");
            String name = file ? fields[i].substring(1) : fields[i];
            // A file part also carries filename equal to its name, and its content is the given
            // string written as UTF-8.
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                    + (file ? "; filename=\"" + name + "\"" : "") + "\r\n\r\n";
            body.write(head.getBytes(StandardCharsets.UTF_8));
            body.write(fields[i + 1].getBytes(StandardCharsets.UTF_8));
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing delimiter ends with "--", which marks the end of the multipart body.
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.server.example/khl/test").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            body.writeTo(out);
        }
        byte[] data;
        // getInputStream throws when the reply is an HTTP error, so a failed request ends the test
        // with an exception rather than an empty map.
        try (InputStream in = c.getInputStream()) {
            data = in.readAllBytes();
        }
        Map<String, String> reply = new HashMap<>();
        // These two keys are put in first, so a reply tag with the same name would overwrite them.
        reply.put("Content-Type", c.getContentType());
        reply.put("Content-Length", String.valueOf(data.length));
        String xml = new String(data, StandardCharsets.UTF_8);
        // The pattern matches only leaf elements whose text has no "<", and \1 requires the same
        // closing tag. For "<result>1</result><activityid>42</activityid>" it gives result=1 and
        // activityid=42; when a tag repeats, the last one wins.
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(xml);
        while (m.find()) {
            // Only three entities are decoded, with &amp; last, so "&amp;lt;" becomes "&lt;" and
            // not "<".
            reply.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        return reply;
    }

    /**
     * Runs everything due now on the main looper without moving its clock forward.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass on the main looper (its clock moves on with each step) until the condition
     * holds, for the app's background threads and delayed posts.
     */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The 30-second deadline is real time, not looper time.
        long deadline = System.currentTimeMillis() + 30000;
        // The condition is first checked after one idle, so a condition that already holds returns
        // without sleeping or drawing.
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            // The sleep gives background threads real time to run. idleFor then moves the looper
            // clock 50 ms so delayed posts fire, and draw triggers any loading that happens when
            // views are drawn.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            draw();
        }
    }

    /** Pulls a list down with the finger, as the user refreshes it, once it shows and isn't refreshing; lets it go. */
    public static void pullDown(View list) throws InterruptedException {
        // The header's pull label must be shown, so the list is in its idle pull state before the
        // gesture starts.
        waitUntil("the list ready to pull", () -> list.isShown() && list.getHeight() > 0
                && findText(list, list.getResources().getString(R.string.pull_to_refresh_pull_label)) != null);
        // Trace of the gesture: down at y=20, then 20 moves 40 px apart and 10 ms apart, reaching
        // y=820 at t+200.
        float x = list.getWidth() / 2f;
        float y = 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        // The up event is at the same point as the last move, y=820, and comes at t+300.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 800, 0));
        idle();
    }

    /** Clicks the cell of a region dialog's grid whose name is name, once the grid shows it. */
    public static void pickRegion(Dialog dialog, String name) throws InterruptedException {
        GridView grid = (GridView) dialog.findViewById(R.id.areaGridView);
        // A one-slot array lets the lambda hand the matching cell back out.
        View[] cell = new View[1];
        waitUntil("region " + name, () -> {
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                // getView with a null convertView builds a new cell on each poll, so the cell that
                // is clicked is that new view, not a child of the grid.
                cell[0] = grid.getAdapter().getView(i, null, grid);
                if (findText(cell[0], name) != null) {
                    return true;
                }
            }
            return false;
        });
        // The click goes to the cell's gridviewMainLayout child; if that child is missing, click
        // fails on its null check.
        click(cell[0].findViewById(R.id.gridviewMainLayout));
    }

    /** Waits for a shown dialog with text on it, then presses its positive button. */
    public static void confirmDialog(String text) throws InterruptedException {
        Dialog[] shown = new Dialog[1];
        waitUntil("a dialog saying " + text, () -> {
            // The first shown dialog whose window contains the text is the one chosen.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && findText(d.getWindow().getDecorView(), text) != null) {
                    shown[0] = d;
                    return true;
                }
            }
            return false;
        });
        // The cast throws ClassCastException if the matching dialog is not an AlertDialog.
        click(((AlertDialog) shown[0]).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** A shown view under root whose text is text. */
    public static TextView findText(View root, String text) {
        // The visibility rule that RideFixture.shownText applies decides which views count.
        return RideFixture.shownText(root, text);
    }

    /**
     * The search starts at the activity's decor view, so text in a dialog's separate window is not
     * found this way.
     */
    public static TextView findText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    /** Clicks view, then runs what the click posted. */
    public static void click(View view) {
        // A missing view fails as an assertion rather than as a NullPointerException.
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Clicks the shown view with id under root (the last one when several are shown). */
    public static void click(View root, int id) {
        View found = shown(root, id);
        // The failure message shows the id's resource entry name instead of its number.
        assertNotNull("no shown view " + root.getResources().getResourceEntryName(id), found);
        click(found);
    }

    /** The last shown view with id under root. */
    private static View shown(View root, int id) {
        // An invisible or gone view hides its whole subtree, so nothing under it can be returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The root is checked before its children, and each later match overwrites found, so the
        // last match in child order wins; with two visible matches, the second one is returned.
        View found = root.getId() == id ? root : null;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = shown(g.getChildAt(i), id);
                if (v != null) {
                    found = v;
                }
            }
        }
        return found;
    }

    /** The user's stored rides, one a line: activity id, name, local type, status. */
    public static String storedRides(String userId) {
        StringBuilder out = new StringBuilder();
        // Reads the same banner manager the app uses through SitApplication.
        SitApplication app = (SitApplication) RuntimeEnvironment.getApplication();
        for (Object o : app.getBannerManager().listByUser(userId)) {
            ActivityBean b = (ActivityBean) o;
            // Writes one line per stored ride; with no rides the result is an empty string.
            out.append(b.getActivityId()).append(' ').append(b.getActivityName()).append(' ').append(b.getLocalType())
                    .append(' ').append(b.getStatus()).append('\n');
        }
        return out.toString();
    }

    /** Types text into the shown edit box with id under root. */
    public static void type(View root, int id, String text) {
        // A view that is found but is not an EditText throws ClassCastException; a missing one
        // fails the assertion below.
        EditText edit = (EditText) shown(root, id);
        assertNotNull(edit);
        edit.setText(text);
    }
}
