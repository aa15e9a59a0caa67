/*
 * Helpers that take tests from the app's start screen to the debug screens and drive them with
 * Robolectric. openHub records the start screen in the static main field, then opens the hub
 * through tab 0's options menu. openFromHub and openTable go on to child fragments by list row.
 * The click, menu and back helpers each run the main looper afterwards. waitUntil and waitForRows
 * poll while the app's background threads work, idling the looper on every pass, and freshApp
 * resets the database, the SD folder and the AppServer around each test.
 */
package com.kh.webike.android.test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.R;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.database.AppDatabaseHelper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;

import stub.server.AppServer;

/** Reaching the debug screens from the app's start (tab 0's options menu) and driving them. */
final class DebugScreens {

    /**
     * Each test on a fresh install: the app's database helper is one per process, so its tables are
     * emptied, and the SD card (mounted) has its app folder (a path fixed when StoragePaths loads)
     * removed; then the stand-in app server for the duration of the test.
     */
    static TestRule freshApp() {
        return new ExternalResource() {
            private AppServer server;

            @Override
            protected void before() throws Throwable {
                // Lists every user table, leaving out SQLite's own tables and android_metadata,
                // then empties each one with DELETE, which keeps the schema for the helper that is
                // already open.
                SQLiteDatabase db = AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
                Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
                while (tables.moveToNext()) {
                    db.execSQL("DELETE FROM " + tables.getString(0));
                }
                tables.close();
                // Mounted before the folder is removed, so the app sees external storage as
                // available.
                ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
                delete(new File(StoragePaths.APP_IMAGE_ROOT_PATH));
                // Started last, after the reset.
                server = AppServer.start();
            }

            @Override
            protected void after() {
                // Stops the server that before started.
                server.stop();
            }
        };
    }

    static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, so this works on both, and
        // children are deleted before their folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result is ignored; a path that does not exist is simply left as it is.
        file.delete();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, including callbacks that background threads
        // post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the app's own threads run for real). */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Waits at most 10 s, checking every 20 ms after idling the looper; for example, a
        // condition that becomes true on the third check returns after about 40 ms, and fail
        // throws once the deadline has passed.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The options menu as the user opens it: built and prepared by the activity and its fragments. */
    static Menu optionsMenu(FragmentActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        // The options menu is created and then prepared, so items that the activity or its
        // fragments add or hide while preparing are already right.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** Opens the options menu and taps the item with this title. */
    static void choose(FragmentActivity activity, String title) {
        Menu menu = optionsMenu(activity);
        // The first item with a matching title is selected through the activity, as a real tap
        // would do.
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    /** Starts the activity that the given one asked for, the way Android does. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the intent that the activity recorded last; the class check fails with the name of
        // the activity that was actually started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!cls.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        // setup takes the activity through its lifecycle until it is showing.
        T shown = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return shown;
    }

    /** The main screen of the last openHub. */
    static FragmentActivity main;

    /** App start, tab 0, options menu "testMain": the debug hub with its list loaded. */
    static TestMainActivity openHub() throws Exception {
        main = (FragmentActivity) AppStart.start();
        // The wonderfulLayout tab is tab 0, the only tab whose menu has testMain.
        main.findViewById(R.id.wonderfulLayout).performClick();
        idle();
        choose(main, "testMain");
        TestMainActivity hub = next(main, TestMainActivity.class);
        TestMainFragment fragment = (TestMainFragment) fragment(hub, "TestMainFragment");
        // The hub's list loads after the activity starts; callers can use the hub once its adapter
        // is set.
        waitUntil("the hub's list", () -> fragment.listView.getAdapter() != null);
        return hub;
    }

    static Fragment fragment(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, so a missing fragment is named.
        assertNotNull(tag, fragment);
        return fragment;
    }

    /** A tap on row position of the list. */
    static void click(ListView list, int position) {
        // Builds a new view for the row and passes the adapter's id, which is what the list's
        // item-click listener receives.
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    static void longClick(ListView list, int position) {
        // Calls the long-click listener directly; it fails with an exception if the list has none.
        list.getOnItemLongClickListener().onItemLongClick(list,
                list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Taps the header bar's back button, which must show. */
    static void back(Fragment fragment) {
        View button = fragment.getView().findViewById(R.id.topLeftBtn);
        // A hidden back button would mean the screen is not the one the test expects.
        assertTrue("back button shown", button.isShown());
        button.performClick();
        idle();
    }

    /** App start, hub, database index, then its row position: the table screen under tag. */
    static Fragment openTable(int position, String tag) throws Exception {
        TestMainActivity hub = openHub();
        TestDbMainFragment db = (TestDbMainFragment) openFromHub(hub, 1, "TestDbMainFragment");
        waitUntil("the database index", () -> db.listView.getAdapter() != null);
        // Opens the table at row position of the database index.
        click(db.listView, position);
        return fragment(hub, tag);
    }

    /** Waits until the list shows rows rows (each load sets a new adapter). */
    static void waitForRows(ListView list, int rows) throws InterruptedException {
        // Each load sets a new adapter, so the count is taken from whatever adapter is current;
        // the list must also be VISIBLE, because it can be hidden while loading.
        waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows
                && list.getVisibility() == View.VISIBLE);
    }

    /** The text of a view with that id in row position of the list. */
    static String rowText(ListView list, int position, int id) {
        // Builds a new row view with no view to reuse, so it reads the adapter's data rather than
        // the row on screen; the view with that id must be a TextView.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The hub's row position opened, then the fragment under tag once it is resumed. */
    static Fragment openFromHub(TestMainActivity hub, int position, String tag) {
        click(((TestMainFragment) fragment(hub, "TestMainFragment")).listView, position);
        // Rows that do not change the fragment give back the hub's own TestMainFragment, which is
        // still resumed.
        Fragment fragment = fragment(hub, tag);
        if (!fragment.isResumed()) {
            fail(tag + " not resumed");
        }
        return fragment;
    }
}
