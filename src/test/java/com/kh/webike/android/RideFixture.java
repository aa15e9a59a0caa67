/*
 * Supports the ride tests from both sides of the app. post sends multipart requests with the base
 * fields the app sends, and register and createRide build on it to make accounts and rides whose
 * ids the tests use. storeLogin then writes the app's login rows so the booted app starts signed
 * in. The rest drives the running app: waitUntil and idleFor advance the main looper while real
 * threads work, shownText finds visible labels, the drag helpers send touch gestures, and
 * openFeaturedRide combines these to reach a ride's page.
 */
package com.kh.webike.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.bean.TrackSegmentBean;
import com.kh.webike.android.database.MapTypeDao;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.view.ActivityDetailFragmentView2;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Setup for the ride tests: users and rides made on the stand-in app server with its own
 * requests, a login stored the way the app stores one, and waiting on the app's threads.
 */
public final class RideFixture {

    /** A user of the stand-in server. */
    public static final class Account {
        /**
         * Id and session come from the register reply. Name and email are the values that were
         * sent, kept for storeLogin.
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
     * Reads only tags whose body holds no '<'; the backreference makes the closing tag match the
     * opening one.
     */
    private static final Pattern LEAF = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    private RideFixture() {
    }

    /** Posts a request as the app does (multipart, base fields); values of byte[] go as files. Returns the reply's leaf tags. */
    public static Map<String, String> post(Account as, String message, Object... fieldsAndValues) throws Exception {
        // STRICT keeps the multipart headers in the standard form, and UTF-8 carries non-ASCII
        // names and text.
        MultipartEntityBuilder b = MultipartEntityBuilder.create().setMode(HttpMultipartMode.STRICT)
                .setCharset(StandardCharsets.UTF_8);
        text(b, "message", message);
        // These base fields go on every request, ahead of the caller's. A caller pair with the
        // same name is sent as a second part, not a replacement.
        text(b, "os", "22");
        text(b, "ver", "2.8");
        text(b, "usertype", "2");
        if (as != null) {
            text(b, "userid", as.id);
            text(b, "sessionid", as.session);
        }
        // Values are read two at a time, and a trailing name with no value is ignored. Values
        // other than byte[] go through String.valueOf, so a null is sent as the text "null".
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
            String name = String.valueOf(fieldsAndValues[i]);
            Object v = fieldsAndValues[i + 1];
            if (v instanceof byte[]) {
                // A byte[] becomes a file part whose file name is the field name.
                b.addPart(name, new InputStreamBody(new ByteArrayInputStream((byte[]) v), name));
            } else {
                text(b, name, String.valueOf(v));
            }
        }
        HttpPost req = new HttpPost("http://www.server.example/khl/activity");
        req.setEntity(b.build());
        // The reply is read in full before try-with-resources closes the client.
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpResponse resp = client.execute(req);
            String xml = EntityUtils.toString(resp.getEntity(), StandardCharsets.UTF_8);
            Map<String, String> map = new HashMap<>();
            Matcher m = LEAF.matcher(xml);
            while (m.find()) {
                // Entities are undone with &amp; last so an escaped entity stays literal:
                // "&amp;lt;" becomes "&lt;", not "<". Because this is a HashMap, a repeated tag
                // keeps its last value.
                map.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                        .replace("&amp;", "&"));
            }
            return map;
        }
    }

    private static void text(MultipartEntityBuilder b, String name, String value) {
        b.addPart(name, new StringBody(value, ContentType.create("text/plain", StandardCharsets.UTF_8)));
    }

    private static Map<String, String> ok(Map<String, String> reply) {
        if (!"1".equals(reply.get("result"))) {
            // fail throws AssertionError, so only a reply whose result is "1" is returned.
            fail("stand-in server refused: " + reply);
        }
        return reply;
    }

    /** A small JPEG picture. */
    public static byte[] jpeg() throws Exception {
        // An 8x8 RGB image, all black because a new BufferedImage starts zeroed; ImageIO encodes
        // it into memory.
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Registers a user (msg_newuser) and returns its signed-in account. */
    public static Account register(String name, String email, String password) throws Exception {
        Map<String, String> r = ok(post(null, "msg_newuser", "name", name, "email", email, "password", password,
                "token", "device-" + name, "language", "en", "photo", jpeg()));
        return new Account(r.get("userid"), r.get("sessionid"), name, email);
    }

    /** The owner creates an open ride (msg_newactivity) with the given join type and password; extra fields after. */
    public static String createRide(Account owner, String name, String jointype, String password, Object... extra)
            throws Exception {
        // The fixed fields come first and the extra pairs are appended after them. An extra that
        // reuses a fixed name is sent as a second part after the fixed one.
        List<Object> f = new ArrayList<>(List.of("channelid", "1", "activityname", name,
                "activitydesc", name + " description", "activitytype", "1", "startingpoint", "Bridge",
                "destination", "Lake", "popentime", "2020-01-01 08:00:00", "pclosetime", "2099-01-01 18:00:00",
                "jointype", jointype, "password", password, "allowsearch", "1",
                "activitypresentation", jpeg()));
        f.addAll(List.of(extra));
        // toArray hands the list to post's varargs as name and value pairs.
        return ok(post(owner, "msg_newactivity", f.toArray())).get("activityid");
    }

    /** Stores a login as the app's login does (UserLoginFragmentView.saveUserInfo): the current-user table. */
    public static void storeLogin(Account a) {
        SitApplication app = (SitApplication) RuntimeEnvironment.getApplication();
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
        // The login row goes in through the application's route manager.
        app.getRouteManager().insertUser(user);
        // A device with a stored login has run before: the boot skips its first-run setup, which
        // closes the shared database while the start's message catch-up is saving.
        String[] mapTypes = { "normal", "vector" };
        // Two map-type rows, with notes "0" and "1", one for each name in mapTypes.
        for (int i = 0; i < mapTypes.length; i++) {
            TrackSegmentBean mapType = new TrackSegmentBean();
            mapType.setTitle("aMap");
            mapType.setStartTime(mapTypes[i]);
            mapType.setEndTime("0");
            mapType.setNote(String.valueOf(i));
            new MapTypeDao(app).insert(mapType);
        }
    }

    /** Runs the main looper (its clock moving with real time) until the condition holds; the app's threads run for real. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            // Each pass moves the main looper's clock 250 ms, running posts due in that window,
            // before the condition is checked. The 10 ms real sleep then gives the app's threads
            // time. After 30 s of real time, fail throws.
            idleFor(250);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Idles, letting delayed posts run. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The shown TextView under root whose text is exactly text, or null. */
    public static TextView shownText(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so labels under a gone or invisible
        // parent are never returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of whatever CharSequence the TextView holds, so
        // styled text matches too. The match must cover the whole text exactly.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            // Searches depth first in child order, and the first match wins.
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = shownText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Drags a finger down over a pull-to-refresh view and lets go, as a user pulls a list to refresh it. */
    public static void pullDown(View pull) {
        drag(pull, 200);
    }

    /** Drags a finger up over a pull-to-refresh view and lets go, as a user pulls for more at a list's end. */
    public static void pullUp(View pull) {
        drag(pull, -200);
    }

    private static void drag(View pull, int step) {
        // x is the middle of the view. A downward drag starts at a quarter of the height (at least
        // 1), an upward one at three quarters. Example: with height 800 and step 200, y runs 200,
        // 400 … 1400, six moves totalling 1200 px. With -200 it runs from 600 down to -600.
        int x = pull.getWidth() / 2, y = step > 0 ? Math.max(1, pull.getHeight() / 4) : pull.getHeight() * 3 / 4;
        // All events share this down time, so the view reads them as one gesture.
        long down = SystemClock.uptimeMillis();
        touch(pull, down, MotionEvent.ACTION_DOWN, x, y);
        for (int k = 1; k <= 6; k++) {
            y += step;
            touch(pull, down, MotionEvent.ACTION_MOVE, x, y);
        }
        // The finger lifts at the last moved point, then idling runs whatever the release posted.
        touch(pull, down, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, long down, int action, int x, int y) {
        // Meta state 0 means no keys are held. recycle returns the event to the pool once it has
        // been dispatched.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** On tab 0, taps the featured ride named name and waits for its page. */
    public static ActivityDetailFragmentView2 openFeaturedRide(MainFragmentActivity main, String name) throws Exception {
        // Clicks tab 0's button, then waits for the ride's label, because the list rows appear
        // only after a background load.
        click(main.findViewById(R.id.wonderfulLayout));
        ActivityMainFragment tab = ActivityMainFragment.getInstance();
        waitUntil("the ride " + name + " on tab 0", () -> shownText(tab.getMiddleLayoutX(), name) != null);
        View row = shownText(tab.getMiddleLayoutX(), name);
        // Climbs from the label to its enclosing row, and that row is what gets clicked.
        while (row.getId() != R.id.itemMainLayout) {
            row = (View) row.getParent();
        }
        click(row);
        // The wait ends only when the detail view's instance holds a ride bean with this exact
        // name, so a page still showing an earlier ride does not end it.
        waitUntil("the page of " + name, () -> ActivityDetailFragmentView2.getMainInstance() != null
                && ActivityDetailFragmentView2.getMainInstance().getActivityBean() != null
                && name.equals(ActivityDetailFragmentView2.getMainInstance().getActivityBean().getActivityName()));
        return ActivityDetailFragmentView2.getMainInstance();
    }

    /** The message of the dialog shown last, or its title when it has none, while it shows. */
    public static String shownDialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog counts as none: null is returned, not its text.
        if (d == null || !d.isShowing()) {
            return null;
        }
        CharSequence message = shadowOf(d).getMessage();
        // Example: a dialog with an empty message and the title "Joined" returns "Joined". If both
        // are null, the result is the string "null".
        return String.valueOf(message == null || message.length() == 0 ? shadowOf(d).getTitle() : message);
    }

    /** Presses the OK (positive) button of the dialog shown last. */
    public static void confirmDialog() {
        // Takes the latest dialog whether or not it still shows; click then idles so the button's
        // handler runs.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Draws the activity's window as the screen does (views that load their content when first drawn start then). */
    public static void draw(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap is at least 1x1, because a window not yet laid out has zero size and
        // createBitmap refuses zero dimensions.
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        // Idling afterwards runs what the loads started by the draw have posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and idles. */
    public static void click(View v) {
        // performClick runs the listener directly, and idling then runs what it posted.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
