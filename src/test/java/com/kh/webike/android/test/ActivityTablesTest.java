/*
 * Opens the ride tables from the database index of the debug screens and checks their rows against
 * the app's managers. DebugScreens supplies the fresh-install rule, the navigation and the wait
 * helpers, so each test opens a table screen by its index row, seeds or edits rows, and waits for
 * the list to reload. The activity table test adds rows through the menu and its dialog, renames
 * one, deletes one by long press and then deletes all. The other two tests insert rows beforehand,
 * through the data manager or as raw SQL, and check the text of the listed rows.
 */
package com.kh.webike.android.test;

import static com.kh.webike.android.test.DebugScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.UserSettingsBean;
import com.kh.webike.android.database.AppDatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The database index's ride tables: activitydb, allactivitydb and the received GPS rows. */
@RunWith(AppTestRunner.class)
public class ActivityTablesTest {

    /**
     * Empties every table, clears the app folder and runs an AppServer around each test.
     */
    @Rule
    public final TestRule fresh = freshApp();

    /**
     * The application that Robolectric runs; its managers read the same database the screens show.
     */
    private static SitApplication app() {
        return (SitApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Fills the most recently shown ActivityEditDialog and submits it; a null id leaves the id
     * field as it is, which is how an existing row is edited.
     */
    private static void saveActivity(String activityId, String name) {
        ActivityEditDialog dialog = (ActivityEditDialog) ShadowDialog.getLatestDialog();
        if (activityId != null) {
            dialog.activityIdEdit.setText(activityId);
        }
        dialog.activityNameEdit.setText(name);
        dialog.channelSubmitButton.performClick();
    }

    @Test
    public void activityTableAddsEditsAndDeletes() throws Exception {
        // Row 7 of the database index opens the activity table screen.
        TestActivityDbMainFragment screen = (TestActivityDbMainFragment) openTable(7, "TestActivityDbMainFragment");
        waitForRows(screen.listView, 0);
        // the rows are the signed-in user's
        app().setUserId("501");
        app().setUserEmail("rider@example");
        app().setUserToken("t501");
        choose(screen.getActivity(), "新建");
        saveActivity("A1", "Morning ride");
        choose(screen.getActivity(), "新建");
        saveActivity("A2", "Evening ride");
        waitForRows(screen.listView, 2);

        // The list order is not fixed, so the row holding A1 is found by its text1 before it is
        // edited.
        int row = "A1".equals(rowText(screen.listView, 0, android.R.id.text1)) ? 0 : 1;
        click(screen.listView, row);
        saveActivity(null, "Long ride");
        // text2 shows the name followed by ":0", so the rename shows up as "Long ride:0".
        waitUntil("the renamed ride", () -> rowText(screen.listView, row, android.R.id.text2).equals("Long ride:0"));
        // Each list item is a map whose "id" entry is the row's numeric key as a string; the
        // stored bean is looked up by that key.
        ActivityBean stored = app().getBannerManager().findById(Integer.parseInt(
                (String) ((java.util.Map) screen.items.get(row)).get("id")));
        assertEquals("Long ride", stored.getActivityName());

        // A long press deletes the row, so one row is left and it must be A2.
        longClick(screen.listView, row);
        waitForRows(screen.listView, 1);
        assertEquals("A2", rowText(screen.listView, 0, android.R.id.text1));
        choose(screen.getActivity(), "删除所有channeluser");
        waitForRows(screen.listView, 0);
        // The delete-all menu item empties the table, not just the list.
        assertEquals(0, app().getBannerManager().countAll());
        back(screen);
    }

    @Test
    public void allActivityTableListsItsRows() throws Exception {
        // Inserted before the screen opens, so the first load already shows it.
        UserSettingsBean ride = new UserSettingsBean();
        ride.setTitle("A9");
        ride.setSubtitle("Club ride");
        app().getDataManager().insert(ride);

        // Row 14 of the index opens this screen; text1 shows the title and text2 the subtitle.
        TestAllActivityDbMainFragment screen = (TestAllActivityDbMainFragment) openTable(14, "TestAllActivityDbMainFragment");
        waitForRows(screen.listView, 1);
        assertEquals("A9", rowText(screen.listView, 0, android.R.id.text1));
        assertEquals("Club ride", rowText(screen.listView, 0, android.R.id.text2));
        click(screen.listView, 0);
        back(screen);
    }

    @Test
    public void receivedGpsRowsShowAndTheMainMenuDeletesThem() throws Exception {
        SQLiteDatabase db = AppDatabaseHelper.getInstance(app()).getWritableDatabase();
        // Written with plain SQL into acceptgpsdb; all four values are bound as strings.
        db.execSQL("INSERT INTO acceptgpsdb (zyi, longitude6e, latitude6e, speed) VALUES (?, ?, ?, ?)",
                new Object[] { "3", "116300000", "39900000", "5.5" });

        TestAcceptGpsDbMainFragment screen = (TestAcceptGpsDbMainFragment) openTable(13, "TestAcceptGpsDbMainFragment");
        waitForRows(screen.listView, 1);
        // text2 lists each column as name:value on its own line, starting with zyi and then
        // longitude6e.
        assertTrue(rowText(screen.listView, 0, android.R.id.text2).startsWith("zyi:3\nlongitude6e:116300000\n"));
        back(screen);

        // tab 0's own menu item: delete all AcceptGps data
        choose(main, "删除所有AcceptGps数据");
        // countRecords reads acceptgpsdb, so 0 shows the menu item deleted the rows.
        waitUntil("an empty acceptgpsdb", () -> app().getBikeManager().countRecords() == 0);
    }
}
