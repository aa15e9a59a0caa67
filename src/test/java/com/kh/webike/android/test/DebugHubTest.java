/*
 * Covers the debug hub that tab 0's options menu opens, and the hub rows that act on the app's
 * files and data. Every test begins with openHub, which starts the app. A test then either opens a
 * child screen by hub row, or taps a row whose job runs in the background and waits for its effect
 * on disk or in the database. Files that a job should see are written before the row is tapped;
 * the backup and image clean-up jobs work under the app's files dir and the SD folder.
 */
package com.kh.webike.android.test;

import static com.kh.webike.android.test.DebugScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.channel.Channel;
import com.kh.webike.android.database.ChannelDao;
import com.kh.webike.android.database.ChannelMessageDao;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The debug hub (tab 0's "testMain") and the jobs it runs on the app's files and data. */
@RunWith(AppTestRunner.class)
public class DebugHubTest {

    /**
     * Starts each test from empty tables and no app folder on the SD card.
     */
    @Rule
    public final TestRule fresh = freshApp();

    /**
     * Creates any missing parent folders, writes the text as UTF-8 and returns the file for later
     * checks.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void hubListsItsScreensAndOpensTheDatabaseIndex() throws Exception {
        TestMainActivity hub = openHub();
        TestMainFragment main = (TestMainFragment) fragment(hub, "TestMainFragment");
        // The hub has 26 rows, and row 1 is the database index that the other tests open.
        assertEquals(26, main.listView.getAdapter().getCount());
        assertEquals("本机数据库", main.listView.getAdapter().getItem(1));

        TestDbMainFragment db = (TestDbMainFragment) openFromHub(hub, 1, "TestDbMainFragment");
        waitUntil("the database index", () -> db.listView.getAdapter() != null);
        // The index has 15 rows; other tests open its rows 4, 7, 8, 9, 13 and 14.
        assertEquals(15, db.listView.getAdapter().getCount());
        // The index is shown by hiding the hub fragment, and back reverses that.
        assertTrue(main.isHidden());
        back(db);
        assertTrue(db.isHidden());
        assertFalse(main.isHidden());

        // the entry is tab 0's own menu: another tab's menu has no testMain
        DebugScreens.main.findViewById(R.id.myTrackLayout).performClick();
        idle();
        assertFalse(hasItem(optionsMenu(DebugScreens.main), "testMain"));
        DebugScreens.main.findViewById(R.id.wonderfulLayout).performClick();
        idle();
        assertTrue(hasItem(optionsMenu(DebugScreens.main), "testMain"));
    }

    private static boolean hasItem(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares a String with the CharSequence that getTitle returns.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void clearAllLocalDataEmptiesTheTablesAfterConfirming() throws Exception {
        ChannelDao channels = new ChannelDao(RuntimeEnvironment.getApplication());
        Channel channel = new Channel();
        channel.setChannelId("71");
        channels.insert(channel);
        ChannelMessageDao messages = new ChannelMessageDao(RuntimeEnvironment.getApplication());
        ChannelMessageBean message = new ChannelMessageBean();
        message.setMsgId(801);
        messages.insert(message);

        TestMainActivity hub = openHub();
        TestDbMainFragment db = (TestDbMainFragment) openFromHub(hub, 1, "TestDbMainFragment");
        waitUntil("the database index", () -> db.listView.getAdapter() != null);
        // Row 4 of the index asks for confirmation before clearing.
        click(db.listView, 4);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否清空所有数据", shadowOf(confirm).getTitle().toString());
        // Tapping the positive button runs the clear; idle lets it finish before the counts are
        // read.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, channels.count());
        assertEquals(0, messages.count());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void backupCopiesPreferencesAndTracksToTheSdCard() throws Exception {
        TestMainActivity hub = openHub();
        write(new File(hub.getFilesDir(), "my/track/T1.xml"), "<track/>");
        // Hub row 20 starts the backup and leaves the hub fragment in place, so its tag is looked
        // up again.
        openFromHub(hub, 20, "TestMainFragment");
        File sd = new File(StoragePaths.APP_IMAGE_ROOT_PATH);
        // The copy finishes in the background; a non-empty copied track shows that it ran.
        waitUntil("the backup", () -> new File(sd, "track/T1.xml").length() > 0);
        // The preferences file is copied into shared on the SD card.
        assertTrue(new File(sd, "shared/WEBIKE.xml").exists());
        assertEquals("<track/>", new String(Files.readAllBytes(new File(sd, "track/T1.xml").toPath()), "UTF-8"));
    }

    @Test
    public void clearCachedImagesDeletesTheCacheFolders() throws Exception {
        TestMainActivity hub = openHub();
        File image = write(new File(hub.getFilesDir(), "image/direct_activity/a.png"), "png");
        File comment = write(new File(hub.getFilesDir(), "comment/c_pic.dat"), "dat");
        File track = write(new File(hub.getFilesDir(), "my/track/T1.xml"), "<track/>");
        // Hub row 23 clears the cached images.
        openFromHub(hub, 23, "TestMainFragment");
        // The image folder itself (the grandparent of a.png) and the comment folder must be gone,
        // while my/track stays.
        waitUntil("the cleared cache", () -> !image.getParentFile().getParentFile().exists()
                && !comment.getParentFile().exists());
        assertTrue(track.exists());
    }

    @Test
    public void fileBrowserListsTheFilesUnderTheAppFolder() throws Exception {
        // Written after the rule has cleared the app folder, so this file is the only one listed.
        write(new File(StoragePaths.INPUT_PATH, "ride.gpx"), "<gpx/>");
        TestMainActivity hub = openHub();
        openFromHub(hub, 22, "TestMainFragment");
        // Row 22 asks for a new activity, which next checks and then builds.
        TestInputFileActivity browser = next(hub, TestInputFileActivity.class);
        waitUntil("the file list", () -> browser.fileListView.getAdapter() != null);
        assertEquals(1, browser.fileListView.getAdapter().getCount());
        assertEquals("ride.gpx", rowText(browser.fileListView, 0, android.R.id.text1));
        // text2 holds the file size with its label.
        assertTrue(rowText(browser.fileListView, 0, android.R.id.text2).contains("文件大小:"));
    }
}
