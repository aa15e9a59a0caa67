/*
 * Drives the booted app under Robolectric the way a user would. Every lookup walks the main
 * activity's decor view depth-first and skips any branch that is not shown, so a hidden screen
 * never matches. Each click or typed value is followed by draining the main looper, so the app's
 * posted work runs before the next step. Steps that wait on the server go through waitFor, which
 * polls in real time because the app's own threads run outside the looper. Dialogs are read
 * through Robolectric's record of the latest one, and the login helpers chain these steps in the
 * order the screens appear.
 */
package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.ChatFixture;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.AppServer;
import stub.server.State;

/** The account tests' user: finds shown views by text, hint or id, clicks, types, answers pickers, waits. */
final class Screens {

    /**
     * Instance lookups, answer() and app() all go through this activity's window and shadow; the
     * static helpers don't use it.
     */
    final MainFragmentActivity main;

    private Screens(MainFragmentActivity main) {
        this.main = main;
    }

    /** Boots the app; logged out, it shows the More tab's club login. */
    static Screens start() throws Exception {
        // The provider is registered before the app boots, so media queries the app makes at start
        // already resolve to ChatFixture.MediaStoreStandIn.
        Robolectric.setupContentProvider(ChatFixture.MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // AppStart.start() must hand back the MainFragmentActivity, or this cast throws
        // ClassCastException.
        return new Screens((MainFragmentActivity) AppStart.start());
    }

    /** The stand-in app server for a test; afterwards it stops. */
    static final class Server extends ExternalResource {
        /**
         * Set only in before(); state() and after() depend on before() having run first.
         */
        private AppServer server;

        @Override
        protected void before() throws Exception {
            server = AppServer.start();
        }

        @Override
        protected void after() {
            server.stop();
        }

        State state() {
            return server.state();
        }
    }

    static void idle() {
        // Runs the main looper's tasks that are due now; tasks posted with a delay stay queued
        // until the scheduler's clock reaches them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the app's threads run for real). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives the condition 15 seconds of wall-clock time; each round idles first, then tests,
        // then sleeps 50 ms so background threads can progress, about 300 rounds at most.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // On timeout the failure carries any alert still showing, so an error the app reported in
        // a dialog appears in the test's message.
        AlertDialog shown = alert();
        fail("timed out waiting for " + what + (shown == null ? ""
                : "; the alert on screen says: " + shadowOf(shown).getTitle() + " / " + shadowOf(shown).getMessage()));
    }

    private static View find(View view, Predicate<View> p) {
        // isShown() is false when any ancestor is hidden, so returning here prunes the whole
        // subtree; a parent is tested before its children, and the first match in child order
        // wins.
        if (!view.isShown()) {
            return null;
        }
        if (p.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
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

    private View find(Predicate<View> p) {
        return find(main.getWindow().getDecorView(), p);
    }

    private static Predicate<View> says(String text) {
        // contentEquals compares characters, so styled or spanned text matches its plain string;
        // buttons and inputs are TextViews and can match too, while images never do.
        return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    boolean shows(String text) {
        return find(says(text)) != null;
    }

    /** The shown view of this id, or null. */
    View shown(int id) {
        return find(v -> v.getId() == id);
    }

    /** Clicks the shown button or link that says this. */
    void click(String text) {
        // The clickable filter skips a plain label that says the same text and keeps searching for
        // the button itself.
        View v = find(says(text).and(View::isClickable));
        assertNotNull("no shown button says " + text, v);
        // performClick runs the listener at once; idle() then runs whatever that listener posted.
        v.performClick();
        idle();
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
        // The null check matters because String.contentEquals throws on a null hint.
        EditText e = (EditText) find(v -> v instanceof EditText && ((EditText) v).getHint() != null
                && hint.contentEquals(((EditText) v).getHint()));
        assertNotNull("no shown input hints " + hint, e);
        return e;
    }

    void type(String hint, String text) {
        // setText bypasses key events, but the field's TextWatchers still fire.
        field(hint).setText(text);
    }

    /** Clicks the row of the shown list that says this, once the list has it. */
    void clickRow(String text) throws InterruptedException {
        // One-element arrays let the lambda pass the found list and index back out, since it can
        // only capture effectively final locals.
        int[] row = { -1 };
        ListView[] list = { null };
        waitFor("a list row " + text, () -> {
            // The list is found again on every poll, so a list shown or filled while waiting is
            // still picked up.
            list[0] = (ListView) find(v -> v instanceof ListView);
            for (int i = 0; list[0] != null && list[0].getAdapter() != null && i < list[0].getAdapter().getCount(); i++) {
                // getView with no convertView builds a fresh, unattached row for every position,
                // so rows scrolled off screen are checked as well.
                if (says(list[0].getAdapter().getView(i, null, list[0]), text)) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The click passes the row index as both position and id, so a listener that reads the id
        // gets the position rather than the adapter's getItemId.
        list[0].performItemClick(list[0].getAdapter().getView(row[0], null, list[0]), row[0], row[0]);
        idle();
    }

    /** Whether a list row (not on screen yet) says this. */
    private static boolean says(View row, String text) {
        // An unattached row reports isShown() false, so this walks every descendant without the
        // shown check the screen lookup uses.
        if (says(text).test(row)) {
            return true;
        }
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            if (says(((ViewGroup) row).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Pulls the shown pull-to-refresh view of this id down and lets go. */
    void pullDown(int id) {
        View v = shown(id);
        assertNotNull("no shown view of id " + id, v);
        // Every event shares one downTime so they form one gesture. Event times step 20 ms apart:
        // move 1 at t+20 (y 140) through move 4 at t+80 (y 1000). That is a 900-pixel drag at x
        // 50, delivered to the view directly rather than through the window.
        long t = SystemClock.uptimeMillis();
        int[] ys = { 100, 140, 400, 700, 1000 };
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
        idle();
    }

    /** The alert on screen, or null. */
    static AlertDialog alert() {
        // Robolectric tracks only the newest dialog, so if that one was dismissed this gives null
        // even when an older alert still shows.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Waits for an alert whose message, or title when it has none, says this. */
    static AlertDialog waitForAlert(String message) throws InterruptedException {
        // An empty (null or "") message makes the title the text compared. An alert titled "Logged
        // in successfully." with no message matches that string.
        waitFor("an alert: " + message, () -> alert() != null && message.contentEquals(
                TextUtils.isEmpty(shadowOf(alert()).getMessage()) ? shadowOf(alert()).getTitle() : shadowOf(alert()).getMessage()));
        return alert();
    }

    /** Presses the alert's OK (positive) button. */
    static void ok(AlertDialog d) {
        // getButton gives a button only on a dialog that has been shown; waitForAlert guarantees
        // that.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks this item of the list dialog on screen (the photo source, the quit choice). */
    static void choose(int item) {
        // Reads the latest dialog without the isShowing check alert() makes; the item index is its
        // 0-based position in the dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** Answers the activity the app started for a result (a camera, gallery or crop) with this result. */
    void answer(String action, int resultCode, Intent data) {
        // Takes the oldest recorded start-for-result off the shadow's queue, so answers must come
        // in the order the app started them. receiveResult then routes the result to the request
        // code the app used.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", started);
        assertEquals(action, started.intent.getAction());
        shadowOf(main).receiveResult(started.intent, resultCode, data);
        idle();
    }

    /** A crop's result: the picture as the "data" extra. */
    static Intent croppedPicture(int color) {
        // A 300-by-300 bitmap of one colour, so any pixel of the picture the app later shows can
        // be checked with looksLike.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return new Intent().putExtra("data", picture);
    }

    /** A photo as a JPEG file holds it. */
    static byte[] jpeg(int color) {
        // JPEG at quality 90 is lossy, so decoded pixels drift a little from the colour; looksLike
        // allows for that.
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Whether a shown picture's pixel is this colour, as near as JPEG keeps it. */
    static boolean looksLike(int color, int pixel) {
        // Sums the absolute red, green and blue differences and ignores alpha. Against
        // (200,50,50), the pixel (196,53,48) gives 4+3+2=9 and passes, while (205,57,45) gives
        // 5+7+5=17 and fails.
        return Math.abs(Color.red(color) - Color.red(pixel)) + Math.abs(Color.green(color) - Color.green(pixel))
                + Math.abs(Color.blue(color) - Color.blue(pixel)) < 16;
    }

    SitApplication app() {
        // Assumes the app's Application class is SitApplication.
        return (SitApplication) main.getApplication();
    }

    /** Logs in from the club login through its other-account image, and confirms the success alert. */
    void loginByEmail(String email, String password) throws InterruptedException {
        // The other-account image opens the email form; the hints typed into must equal the
        // displayed hint strings exactly.
        clickId(R.id.otherUserLoginImg);
        type("Email or phone", email);
        type("Password (at least 6 characters)", password);
        click("Log in");
        ok(waitForAlert("Logged in successfully."));
    }

    /** Chooses the club on the club login, logs in and confirms the success alert. */
    void loginToClub(String club, String member, String password) throws InterruptedException {
        // "Choose" opens the club list, and clickRow waits until the list has the club.
        click("Choose");
        clickRow(club);
        type("Username", member);
        type("Password", password);
        click("Log in");
        ok(waitForAlert("Logged in successfully."));
    }

    /** Opens the profile from the More tab's header; waits until it shows the account and its photo (600 px). */
    void openProfile(String email) throws InterruptedException {
        // The wait ends only when the Email input holds this account's address and the profile
        // photo is a bitmap 600 pixels wide.
        clickId(R.id.newUserLayout);
        waitFor("the profile", () -> {
            Drawable photo = ((ImageView) shown(R.id.userInformationMain).findViewById(R.id.userImg)).getDrawable();
            return email.equals(field("Email").getText().toString()) && photo instanceof BitmapDrawable
                    && ((BitmapDrawable) photo).getBitmap().getWidth() == 600;
        });
    }
}
