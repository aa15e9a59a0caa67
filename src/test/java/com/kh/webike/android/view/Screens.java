package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens as a user would for the account tests: find by text or hint, click, type, wait. */
final class Screens {

    final MainFragmentActivity main;

    private Screens(MainFragmentActivity main) {
        this.main = main;
    }

    /** Boots the app; logged out, it shows the More tab's club login. */
    static Screens start() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        return new Screens((MainFragmentActivity) AppStart.start());
    }

    /**
     * The device's media store, as far as starting a camera needs it: Android hands a camera a
     * content uri for an app's file:// output (old target SDKs), made by the media store's scan.
     */
    public static final class MediaScanner extends ContentProvider {
        private int next = 1;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM,
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, next++));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the app's threads run for real). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        AlertDialog shown = alert();
        fail("timed out waiting for " + what
                + (shown == null ? "" : "; the alert on screen says: " + shadowOf(shown).getTitle() + " / " + shadowOf(shown).getMessage()));
    }

    private View find(View view, java.util.function.Predicate<View> p) {
        if (!view.isShown()) {
            return null;
        }
        if (p.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view whose text is exactly this, or null. */
    View text(String text) {
        return find(main.getWindow().getDecorView(),
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    boolean shows(String text) {
        return text(text) != null;
    }

    void click(String text) {
        View v = find(main.getWindow().getDecorView(), x -> x instanceof TextView && x.isClickable()
                && text.contentEquals(((TextView) x).getText()));
        assertNotNull("no shown view says " + text, v);
        v.performClick();
        idle();
    }

    String dump() {
        StringBuilder b = new StringBuilder();
        dump(main.getWindow().getDecorView(), "", b);
        return b.toString();
    }

    private static void dump(View v, String indent, StringBuilder b) {
        if (!v.isShown()) {
            return;
        }
        b.append(indent).append(v.getClass().getSimpleName());
        if (v instanceof TextView) {
            b.append(" '").append(((TextView) v).getText()).append("' hint '").append(((TextView) v).getHint()).append("'");
        }
        b.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + " ", b);
            }
        }
    }

    /** Logs in from the club login through its other-account image, and confirms the success alert. */
    void loginByEmail(String email, String password) throws InterruptedException {
        clickId(R.id.otherUserLoginImg);
        type("Email or phone", email);
        type("Password (at least 6 characters)", password);
        click("Log in");
        ok(waitForAlert("Logged in successfully."));
    }

    /** Chooses the club on the club login, logs in and confirms the success alert. */
    void loginToClub(String club, String member, String password) throws InterruptedException {
        click("Choose");
        clickRow(club);
        type("Username", member);
        type("Password", password);
        click("Log in");
        ok(waitForAlert("Logged in successfully."));
    }

    SitApplication app() {
        return (SitApplication) main.getApplication();
    }

    /** The shown view of this id, or null. */
    View shown(int id) {
        return find(main.getWindow().getDecorView(), x -> x.getId() == id);
    }

    /** Clicks the shown view of this id. */
    void clickId(int id) {
        View v = shown(id);
        assertNotNull("no shown view of id " + id, v);
        v.performClick();
        idle();
    }

    /** The shown input whose hint is this. */
    EditText field(String hint) {
        EditText e = (EditText) find(main.getWindow().getDecorView(),
                v -> v instanceof EditText && ((EditText) v).getHint() != null
                        && hint.contentEquals(((EditText) v).getHint()));
        assertNotNull("no shown input hints " + hint, e);
        return e;
    }

    void type(String hint, String text) {
        field(hint).setText(text);
    }

    /** Clicks the row of the shown list that says this text. */
    void clickRow(String text) throws InterruptedException {
        ListView[] list = new ListView[1];
        int[] row = { -1 };
        waitFor("a list row " + text, () -> {
            ListView l = (ListView) find(main.getWindow().getDecorView(), v -> v instanceof ListView);
            if (l == null || l.getAdapter() == null) {
                return false;
            }
            for (int i = 0; i < l.getAdapter().getCount(); i++) {
                View item = l.getAdapter().getView(i, null, l);
                if (find(item, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()))
                        != null || item.getVisibility() == View.VISIBLE && has(item, text)) {
                    list[0] = l;
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        list[0].performItemClick(list[0].getAdapter().getView(row[0], null, list[0]), row[0], row[0]);
        idle();
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The alert on screen, or null. */
    static AlertDialog alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Waits for an alert whose message, or title when it has none, says this. */
    static AlertDialog waitForAlert(String message) throws InterruptedException {
        waitFor("an alert: " + message, () -> alert() != null && message.contentEquals(
                TextUtils.isEmpty(shadowOf(alert()).getMessage()) ? shadowOf(alert()).getTitle() : shadowOf(alert()).getMessage()));
        return alert();
    }

    /** Presses the alert's OK (positive) button. */
    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Answers the activity the app started for a result (a camera, gallery or crop) with this result. */
    Intent answer(String action, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", started);
        assertEquals(action, started.intent.getAction());
        shadowOf(main).receiveResult(started.intent, resultCode, data);
        idle();
        return started.intent;
    }

    /** A crop's result: the picture as the "data" extra. */
    static Intent croppedPicture(int color) {
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return new Intent().putExtra("data", picture);
    }

    /** A photo as a JPEG file holds it. */
    static byte[] jpeg(int color) {
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static Activity activity(Screens s) {
        return s.main;
    }
}
