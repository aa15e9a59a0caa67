/*
 * Test harness that boots the app under Robolectric. start builds the launcher activity, runs the
 * main looper until that activity fires an intent, then builds the activity the intent names.
 * startAgain repeats a start against an activity that is already running, using the manifest
 * launch mode to choose between a fresh instance and delivering the intent to the running one.
 * collectTexts and savePicture walk and render the shown window, and run wraps the whole boot
 * between starting and stopping AppServer.
 */
package com.kh.webike.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kh.webike.android.activity.BootScreenActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.kh.webike.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;

import stub.server.AppServer;

/**
 * Starts the stand-in app server (stubs/server), then the app the way Android does: the launcher activity (BootScreenActivity) in SitApplication,
 * then the activity it moves on to. Prints which activity shows and the texts on its screen, and
 * saves a picture of the screen as a PNG (-Dstart.png, default target/start-screen.png).
 * Run: see README.md, "Start the app".
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Boots the app and returns the activity the boot screen hands over to. */
    public static Activity start() throws Exception {
        BootScreenActivity boot = Robolectric.buildActivity(BootScreenActivity.class).setup().get();
        // Ten seconds of wall-clock time bound the wait; each round sleeps 100 ms so the app's
        // background threads can make progress, then runs the queued main-thread work.
        long deadline = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so the loop stops on the first activity
            // the boot screen started.
            next = shadowOf(boot).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("the boot screen started no activity");
        }
        // The class is loaded by name from the intent's component, so whichever activity the boot
        // screen chooses is built with that same intent and its extras.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(cls, next).setup().get();
        // Idling once more runs work the new activity posted during setup before callers inspect
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    /**
     * What Android shows for a start of intent while running, of the class it names, is in the task:
     * by its launch mode in the manifest, running brought forward (a new intent, then resumed) or a new one.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startAgain(T running, Intent intent) throws Exception {
        int mode = running.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        // Every launch mode other than singleTask and singleInstance, singleTop included, builds a
        // new instance.
        if (mode != ActivityInfo.LAUNCH_SINGLE_TASK && mode != ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            return Robolectric.buildActivity((Class<T>) running.getClass(), intent).setup().get();
        }
        Instrumentation android = ShadowInstrumentation.getInstrumentation();
        // Pause, then new intent, then resume is the order Android uses when it brings a
        // singleTask or singleInstance activity forward.
        android.callActivityOnPause(running);
        android.callActivityOnNewIntent(running, intent);
        android.callActivityOnResume(running);
        shadowOf(Looper.getMainLooper()).idle();
        return running;
    }

    static void collectTexts(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children, so only visible text is
        // listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped; the others are trimmed, flattened to one line and indented
            // by two spaces.
            if (text != null && text.toString().trim().length() > 0) {
                out.append("  ").append(text.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    static void savePicture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view that is not yet laid out reports zero size, so each zero dimension falls back
        // separately; for example, width 0 and height 1280 give a 480 by 1280 bitmap.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    @Test
    public void run() throws Exception {
        // The server starts before the boot and is stopped in finally, even when the boot throws.
        AppServer server = AppServer.start();
        try {
            show(start());
        } finally {
            server.stop();
        }
    }

    private static void show(Activity shown) throws Exception {
        StringBuilder texts = new StringBuilder();
        collectTexts(shown.getWindow().getDecorView(), texts);
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        savePicture(shown, png);
        System.out.println("Activity shown: " + shown.getClass().getName());
        System.out.println("Texts on screen:\n" + texts);
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }
}
