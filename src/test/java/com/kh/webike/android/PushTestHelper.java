/*
 * Sets up the push, background-sync and chat tests, first from outside the app and then through
 * it. Users, rides, joins and chat lines are made by multipart posts to one server URL; each reply
 * is read into a tag map and checked by ok. On the app side the helper stores a device id and a
 * login row, then connect fires the app's scheduled alarms to start its services and waits for the
 * chat connection. SERVICES and ChatConnector's static state outlive a test, so newProcess or
 * endProcess must run between tests for each test to start like a new process.
 */
package com.kh.webike.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.database.AppDatabaseHelper;
import com.kh.webike.android.im.client.ChatConnector;
import com.kh.webike.android.service.AlarmService;
import com.kh.webike.android.service.HeartBeatConnectionService;
import com.kh.webike.android.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * For the push, background-sync and chat tests: users and rides on the stand-in app server (posted as
 * the app posts them), a login stored the way the app stores it, the services the app's alarms
 * start, and the push connection's process-wide state.
 */
public final class PushTestHelper {

    /** A user of the stand-in server: its id, session and the device (token) it signed in with. */
    public static final class User {
        /**
         * All four come from the register call: id and session from the server's reply, email and
         * device from what was sent.
         */
        public final String id, session, email, device;

        User(String id, String session, String email, String device) {
            this.id = id;
            this.session = session;
            this.email = email;
            this.device = device;
        }
    }

    /**
     * Every request goes to this one endpoint; the message field picks the operation.
     */
    private static final String URL = "http://www.server.example/khl/message";
    /**
     * Matches only a tag whose body has no '<', and the backreference ties the closing name to the
     * opening one. Example: "<reply><result>1</result></reply>" yields only result=1.
     */
    private static final Pattern LEAF = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
    /**
     * One controller per service class, kept across runAlarm calls so a later alarm restarts the
     * same service instead of building another. It is static, so it lives until newProcess clears
     * it.
     */
    private static final Map<Class<?>, ServiceController<?>> SERVICES = new HashMap<>();

    private PushTestHelper() {
    }

    /** Posts a request as multipart/form-data (files under their field names) and reads the reply's leaf tags. */
    public static Map<String, String> post(Map<String, String> fields, Map<String, byte[]> files) throws IOException {
        // nanoTime makes the boundary differ on each request.
        String boundary = "----push-test-" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"\r\n\r\n"
                    + f.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Each file part also uses its field name as its file name and is sent as raw octet-stream
        // bytes.
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
                    + "\"; filename=\"" + f.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            body.write(f.getValue());
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The trailing "--" after the boundary closes the multipart body.
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(URL).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // The body is built in memory first, so it goes out in one write. Closing the stream ends
        // the request before the reply is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        Map<String, String> reply = new LinkedHashMap<>();
        try (InputStream in = c.getInputStream()) {
            // HttpURLConnection's getInputStream throws IOException on an error status, so a
            // failed request never reaches the parsing.
            Matcher m = LEAF.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) {
                // putIfAbsent keeps the first of repeated tags, and LinkedHashMap keeps the
                // reply's order. Example: "<result>1</result><result>0</result>" gives result=1.
                reply.putIfAbsent(m.group(1), m.group(2));
            }
        }
        return reply;
    }

    private static Map<String, String> fields(User user, String message, String... pairs) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("message", message);
        // A null user sends no userid or sessionid, as register does before any session exists.
        if (user != null) {
            f.put("userid", user.id);
            f.put("sessionid", user.session);
        }
        // pairs is read as name, value, name, value. An odd count throws
        // ArrayIndexOutOfBoundsException at the last name. A later pair with the same name, even
        // message, replaces the earlier value.
        for (int i = 0; i < pairs.length; i += 2) {
            f.put(pairs[i], pairs[i + 1]);
        }
        return f;
    }

    private static Map<String, String> ok(Map<String, String> reply) {
        // Only a result of "1" passes. A missing result counts as refused, and the whole reply
        // goes into the exception message.
        if (!"1".equals(reply.get("result"))) {
            throw new IllegalStateException("server refused: " + reply);
        }
        return reply;
    }

    /** Registers a user signed in from the given device. */
    public static User register(String name, String device) throws IOException {
        String email = name + "@riders.example";
        // The device doubles as the sign-in token. The three-byte photo gives the request a file
        // part.
        Map<String, String> r = ok(post(fields(null, "msg_newuser", "name", name, "email", email,
                "password", "secret-" + name, "token", device, "usertype", "2"), Map.of("photo", new byte[] {1, 2, 3})));
        // Id and session come from the reply; if the server leaves them out, the fields are null.
        return new User(r.get("userid"), r.get("sessionid"), email, device);
    }

    /** A ride owned by the user that others join with a password; returns its id. */
    public static String createRide(User owner, String name, String password) throws IOException {
        return ok(post(fields(owner, "msg_newactivity", "activityname", name, "jointype", "1", "password", password),
                Map.of("activitypresentation", new byte[] {4, 5, 6}))).get("activityid");
    }

    public static void join(User user, String rideId, String password) throws IOException {
        ok(post(fields(user, "msg_inquitactivity", "activityid", rideId, "type", "1", "jointype", "1",
                "password", password, "token", user.device), Map.of()));
    }

    /** A text message to the ride's chat; returns its message id. */
    public static String say(User user, String rideId, String text) throws IOException {
        return ok(post(fields(user, "msg_datamsg", "activityid", rideId, "type", "4", "txtmsg", text), Map.of()))
                .get("messageid");
    }

    /** The device id the app signs in with, as its first run stores it (AppUtils.initDeviceInfo). */
    public static String appDevice() {
        // A fixed default, so tests that don't pass a device all get the same id.
        return appDevice("webike_push-test");
    }

    /** The app runs on the given device: its id stored as the first run stores it. */
    public static String appDevice(String device) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the id is stored before the app next reads these
        // preferences.
        app.getSharedPreferences("WEBIKE", Context.MODE_PRIVATE).edit().putString("deviceid", device).commit();
        return device;
    }

    /** Stores the login as the app's email login does (view/UserLoginFragmentView.saveUserInfo). */
    public static void storeLogin(User user, String name) {
        SitApplication app = (SitApplication) RuntimeEnvironment.getApplication();
        CurrentUserBean bean = new CurrentUserBean();
        bean.setUserId(user.id);
        bean.setSessionId(user.session);
        bean.setUserType("2");
        bean.setEmail(user.email);
        bean.setUserName(name);
        bean.setNickname(name);
        bean.setSignature(name);
        bean.setIsLogin(1);
        bean.setLastLoginTime("2014-05-01 08:00:00");
        // Only the current-user row is written, through the application's route manager; nothing
        // is sent to the server.
        app.getRouteManager().insertUser(bean);
    }

    /** Starts the service an alarm of the app's is set for, as Android does when it goes off (once created, it stays). */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T runAlarm(Class<T> cls) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Goes through every alarm the shadow has recorded and uses the first one whose pending
        // intent names cls as its component.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // An alarm with no pending intent has no saved intent to compare and is skipped.
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && cls.getName().equals(intent.getComponent().getClassName())) {
                ServiceController<T> service = (ServiceController<T>) SERVICES.get(cls);
                if (service == null) {
                    // On the first call the service is built with the alarm's intent and onCreate
                    // runs. Later calls reuse it, so onCreate runs once per class until
                    // newProcess.
                    service = Robolectric.buildService(cls, intent).create();
                    SERVICES.put(cls, service);
                }
                // Each call delivers onStartCommand with flags 0 and start id 1, as a fired alarm
                // does for a service that already exists.
                service.withIntent(intent).startCommand(0, 1);
                return service.get();
            }
        }
        // Reached when nothing has scheduled an alarm for that class yet.
        throw new AssertionError("no alarm set for " + cls.getSimpleName());
    }

    /**
     * Brings the push connection up as the logged-in app does once its screen has set the alarm:
     * the alarm starts the background service, whose heartbeat alarm opens the connection (address
     * server, then chat server); waits until the chat server has answered Start.
     */
    public static void connect() throws InterruptedException {
        runAlarm(AlarmService.class);
        // runAlarm fails unless the heartbeat alarm is already scheduled, so the background
        // service has to run first.
        runAlarm(HeartBeatConnectionService.class);
        // The null check comes first because no connector exists until the heartbeat has opened
        // one. The wait ends when it reports ready, or fails after 20 s.
        await("the push connection", () -> ChatConnector.peekInstance() != null && ChatConnector.peekInstance().isReady());
    }

    /** Polls (idling the main looper) until the condition holds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        // The condition is checked before any wait, so one that already holds returns at once
        // without idling. Each miss sleeps 50 ms of real time, then runs what the main looper has
        // due.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A fresh install: the app's database helper is a process-wide singleton that an earlier
     * test's application may have opened, so its tables are emptied as the app's own clean-up does.
     */
    public static void freshInstall() {
        SitApplication app = (SitApplication) RuntimeEnvironment.getApplication();
        // The tables are emptied in place instead of replacing the helper, so the running
        // application keeps its open database.
        AppUtils.clearChannelData(app);
        app.getBannerManager().deleteAll();
    }

    /**
     * What a new process starts without: the push connection and the services. Before a test
     * too: a connection closed at the end of the last one makes its handler fetch the connector
     * again, bound to that test's service.
     */
    public static void newProcess() throws Exception {
        // Cleared first so the next runAlarm builds and creates new services instead of restarting
        // the previous test's.
        SERVICES.clear();
        ChatConnector.disconnect();
        // Host and port are reset with the connection, so no address from the last connection
        // carries over.
        ChatConnector.setHost(null);
        ChatConnector.setPort(0);
        // The static field is nulled by reflection after disconnect has run, so the next
        // connection starts with no connector left over.
        clearStatic(ChatConnector.class, "instance");
    }

    /** Ends the process: newProcess, and the database helper goes, so the next test's application opens its own. */
    public static void endProcess() throws Exception {
        newProcess();
        // Dropping the helper's static instance makes the next application open its own database;
        // freshInstall instead keeps it and empties tables.
        clearStatic(AppDatabaseHelper.class, "instance");
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        // The field is looked up by its declared name, so a rename makes this throw
        // NoSuchFieldException. Only static fields work, because the target passed to set is null.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
