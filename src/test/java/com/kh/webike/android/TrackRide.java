/*
 * Runs as a JUnit rule. Before each test it drops the app's database helper, turns location and
 * GPS on and mounts external storage; after the test it destroys every service it started and
 * drops the helper again. Tests move the app along with settle, start, fix, press and stop: each
 * clicks a button or feeds a fix, then polls with await until preferences, broadcasts or threads
 * show the app has caught up. runServices hands queued service starts to one controller per class,
 * kept in running. fixTime and startId only grow within a rule, so each fix comes 10 s after the
 * last and each start gets a new id.
 */
package com.kh.webike.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.TrackPointBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * A ride for the track tests: Android's part of it under Robolectric. It runs the services the app
 * starts as the system does (one instance per class, each start handed to it, destroyed once it
 * stops itself), turns GPS on and feeds the fixes a test gives it through LocationManager.
 * Tests that record use @Config(shadows = TrackRide.OldTargetLocationManager.class) and hold it as
 * a @Rule: each test then runs on a fresh install. The app keeps its database helper in a static
 * field, which outlives Robolectric's per-test application; the rule drops it before and after.
 */
public final class TrackRide implements org.junit.rules.TestRule {

    /**
     * LocationManager as Android 15 runs it for an app that targets SDK 19 (the manifest's): the
     * GpsStatus listener calls are blocked only for targets after 30 (BLOCK_GPS_STATUS_USAGE), while
     * Robolectric's shadow blocks them by the platform level alone.
     */
    @Implements(LocationManager.class)
    public static class OldTargetLocationManager extends ShadowLocationManager {
        /**
         * The listeners are only kept in a set, so adding and removing them succeeds; nothing here
         * calls them back.
         */
        private final java.util.Set<android.location.GpsStatus.Listener> gpsStatusListeners = new java.util.HashSet<>();

        /**
         * Returning true tells the app that its listener was registered.
         */
        @Implementation
        @Override
        protected boolean addGpsStatusListener(android.location.GpsStatus.Listener listener) {
            gpsStatusListeners.add(listener);
            return true;
        }

        @Implementation
        @Override
        protected void removeGpsStatusListener(android.location.GpsStatus.Listener listener) {
            gpsStatusListeners.remove(listener);
        }
    }

    /**
     * This is the application current when the rule is built, shared by every helper below.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by class name, with one controller per service class, so a second start reaches the
     * instance already running.
     */
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    /**
     * Incremented before each start, so the first start gets id 1.
     */
    private int startId;
    /** Time of the last fix (ms); fixes come 10 s apart. */
    private long fixTime = 1700000000000L;

    @Override
    public org.junit.runners.model.Statement apply(org.junit.runners.model.Statement test,
            org.junit.runner.Description description) {
        return new org.junit.runners.model.Statement() {
            @Override
            public void evaluate() throws Throwable {
                // Dropping the helper first makes the app open a new one against this test's
                // application.
                freshDatabase();
                LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                // Both the location setting and the GPS provider are turned on; requests to a
                // disabled provider would get no fixes.
                shadowOf(lm).setLocationEnabled(true);
                shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
                try {
                    test.evaluate();
                } finally {
                    // This runs in finally, so services are destroyed and the helper dropped even
                    // when the test fails.
                    for (ServiceController<? extends Service> c : running.values()) {
                        c.destroy();
                    }
                    running.clear();
                    freshDatabase();
                }
            }
        };
    }

    private static void freshDatabase() throws Exception {
        // Reads the private static field named instance; a rename would throw NoSuchFieldException
        // here.
        java.lang.reflect.Field instance = com.kh.webike.android.database.AppDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        com.kh.webike.android.database.AppDatabaseHelper helper = (com.kh.webike.android.database.AppDatabaseHelper) instance.get(null);
        if (helper != null) {
            // Closing and then clearing the field makes the next getInstance build a new helper.
            helper.close();
            instance.set(null, null);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until check holds (the app's own threads run for real), at most 20 s. */
    public static void await(String what, java.util.function.BooleanSupplier check) throws InterruptedException {
        // The deadline is real time. Unlike RideSupport.waitUntil, idle does not move the looper
        // clock, so delayed posts do not fire while polling, and a timeout throws AssertionError
        // itself.
        long deadline = System.currentTimeMillis() + 20000;
        idle();
        while (!check.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** Boots the app, lets the boot's background work run and shows the My Track tab. */
    public MainFragmentActivity openMyTrack() throws Exception {
        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        // settle runs first so the boot's services have finished before the tab is clicked.
        settle();
        click(main, R.id.myTrackLayout);
        // The layout pass gives the tab's views sizes, so the checks that follow see them laid
        // out.
        layout(main);
        return main;
    }

    /**
     * Signs in on the club login panel the More tab shows when logged out: the first club, then
     * member and password (the stand-in server makes the account at the first sign-in).
     */
    public void clubLogin(MainFragmentActivity main, String member, String password) throws Exception {
        View panel = main.findViewById(R.id.middleLayout1);
        // The rightBtn inside etUserGroup is what opens the club list.
        panel.findViewById(R.id.etUserGroup).findViewById(R.id.rightBtn).performClick();
        await("the club list", () -> {
            android.widget.ListView clubs = (android.widget.ListView) main.findViewById(R.id.clubListView);
            return clubs != null && clubs.getAdapter() != null && clubs.getAdapter().getCount() > 0;
        });
        // The first club in the list is picked by position.
        shadowOf((android.widget.ListView) main.findViewById(R.id.clubListView)).performItemClick(0);
        idle();
        // The panel is looked up again after the club is picked, so the name and password boxes
        // come from the layout the screen shows now.
        View login = main.findViewById(R.id.middleLayout1);
        ((android.widget.EditText) login.findViewById(R.id.etUserName).findViewById(R.id.et)).setText(member);
        ((android.widget.EditText) login.findViewById(R.id.etUserPassword).findViewById(R.id.et)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        // Polls AppUtils.isLoggedIn, since the sign-in completes away from the click.
        await("the sign-in", () -> com.kh.webike.android.util.AppUtils.isLoggedIn(main));
        // Runs whatever the sign-in started before the test goes on.
        settle();
    }

    /** A layout pass over the screen, as the device runs one for each frame after a change. */
    public static void layout(Activity activity) {
        // The screen size is fixed at 480 by 800 for every layout pass.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Sixty frames of 16 ms move the looper clock about 960 ms, with a draw after each step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
        }
        idle();
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // A missing view fails with its resource entry name instead of a NullPointerException.
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        v.performClick();
        idle();
    }

    /** Hands each service start the app made to its service, until none is left. */
    public void runServices() throws Exception {
        idle();
        Intent intent;
        // getNextStartedService takes each start off the queue, so the loop also handles starts
        // that services make during earlier starts.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String cls = intent.getComponent().getClassName();
            ServiceController<? extends Service> c = running.get(cls);
            if (c == null) {
                // A service is created only on its class's first start; later intents reuse that
                // instance.
                c = Robolectric.buildService(Class.forName(cls).asSubclass(Service.class), intent).create();
                running.put(cls, c);
            }
            // Each start gets flags 0 and a start id one higher than the last.
            c.withIntent(intent).startCommand(0, ++startId);
            idle();
            // Services that stopped themselves are dropped at once, so a later start of the same
            // class creates a fresh instance.
            stopStopped();
        }
        stopStopped();
    }

    private void stopStopped() {
        // The keys are copied to an array because entries are removed inside the loop.
        for (String cls : running.keySet().toArray(new String[0])) {
            ServiceController<? extends Service> c = running.get(cls);
            if (shadowOf(c.get()).isStoppedBySelf()) {
                running.remove(cls);
                c.destroy();
            }
        }
        idle();
    }

    public boolean isRunning(Class<? extends Service> cls) {
        return running.containsKey(cls.getName());
    }

    public Service service(Class<? extends Service> cls) {
        // Returns null when no service of that class is running.
        ServiceController<? extends Service> c = running.get(cls.getName());
        return c == null ? null : c.get();
    }

    private int broadcasts(String action) {
        int n = 0;
        // Counts every broadcast with this action the app has sent so far, not just new ones; fix
        // compares against a count taken before.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    /**
     * One GPS fix at lon/lat (degrees), altitude ele (m) and speed (m/s), 10 s after the last; waits
     * until the recorder has stored it and told the screens (com.kh.webike.android.service.track).
     */
    public void fix(double lon, double lat, double ele, float speed) throws Exception {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lon);
        l.setLatitude(lat);
        l.setAltitude(ele);
        l.setSpeed(speed);
        // Bearing and accuracy are the same for every fix; only position, altitude, speed and time
        // vary.
        l.setBearing(90);
        l.setAccuracy(5);
        // The clock moves on before the time is set, so the first fix is 10000 ms after the
        // starting value.
        fixTime += 10000;
        l.setTime(fixTime);
        // The count taken before the fix lets the wait below detect one new broadcast.
        int before = broadcasts("com.kh.webike.android.service.track");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        await("the fix to be recorded", () -> broadcasts("com.kh.webike.android.service.track") > before);
        // The recorder takes no fix while its thread for the last one still runs.
        await("the recorder's thread", () -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                java.util.Arrays.stream(stack).anyMatch(f -> f.getClassName().endsWith("service.TrackUploadTask"))));
    }

    public static android.content.SharedPreferences prefs(Context context) {
        // Uses the same preference file name, "WEBIKE", that the checks below read tracktype and
        // trackname from.
        return context.getSharedPreferences("WEBIKE", Context.MODE_PRIVATE);
    }

    /** Starts a ride at once on the My Track tab; returns its track name once it records. */
    public String start(MainFragmentActivity main) throws Exception {
        click(main, R.id.trackBtnControl01);
        // tracktype "1" is the recording state, and "0" is assumed when the key is absent.
        await("recording", () -> "1".equals(prefs(main).getString("tracktype", "0")));
        runServices();
        // Returns an empty string when no track name was stored.
        return prefs(main).getString("trackname", "");
    }

    /**
     * Presses a control button of the My Track tab and waits until the screen has stored the ride
     * state it leads to (0 none, 1 recording, 2 paused; stored on a thread of its own).
     */
    public void press(MainFragmentActivity main, int button, int state) throws Exception {
        click(main, button);
        await("ride state " + state, () -> String.valueOf(state).equals(prefs(main).getString("tracktype", "0")));
        Thread.sleep(100);
        runServices();
    }

    public long lastFixTime() {
        return fixTime;
    }

    /** Pauses and stops the ride; returns the screen the stop opens, if any (started, not built). */
    public Intent stop(MainFragmentActivity main) throws Exception {
        // Drains activities started earlier, so the intent returned below comes from the stop.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before
        }
        // The ride is paused first (state 2) and then stopped (state 0), each press waiting for
        // its own state.
        press(main, R.id.trackBtnControl01, 2);
        press(main, R.id.trackBtnControl02, 0);
        // Returns null when the stop opened no screen.
        return shadowOf(main).getNextStartedActivity();
    }

    /** A ride along the fixes {lon, lat, ele, speed}, started at once and stopped; returns the stop's screen. */
    public Intent ride(MainFragmentActivity main, double[][] fixes) throws Exception {
        start(main);
        for (double[] f : fixes) {
            // Each row must hold at least four values; speed is narrowed to float.
            fix(f[0], f[1], f[2], (float) f[3]);
        }
        return stop(main);
    }

    /**
     * Lets the background work the app started run out: the services it starts (OutTrackBeanServer
     * until it stops itself), their threads, the main looper.
     */
    public void settle() throws Exception {
        Class<? extends Service> finaliser = com.kh.webike.android.service.OutTrackBeanServer.class;
        do {
            runServices();
            // Passes once OutTrackBeanServer is not running or has stopped itself.
            await("OutTrackBeanServer to stop", () -> !isRunning(finaliser) || shadowOf(service(finaliser)).isStoppedBySelf());
            stopStopped();
            Thread.sleep(300);
            idle();
        } while (shadowOf(app).peekNextStartedService() != null);
    }

    public List<TrackPointBean> points(String trackName) {
        // Reads the stored points through the application's user manager, by track name.
        return ((SitApplication) app).getUserManager().listByName(trackName);
    }
}
