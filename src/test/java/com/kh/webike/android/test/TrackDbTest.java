/*
 * Tests the debug screens for the track tables: a seeded five-row track T1 is listed, filtered,
 * opened in detail and on the map, exported to four formats, dumped to text and read back, while
 * the track-time screen edits and deletes a row. Row options come from an alert dialog shown after
 * a row click; exports are judged by the toast text and the files written under
 * StoragePaths.APP_IMAGE_ROOT_PATH.
 */
package com.kh.webike.android.test;

import static com.kh.webike.android.test.DebugScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.activity.MyTrackResultMapV2Activity;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.bean.TrackTimeBean;
import com.kh.webike.android.database.TrackDao;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The database index's trackdb and tracktimedb screens: the track list, its exports and dumps. */
@RunWith(AppTestRunner.class)
public class TrackDbTest {

    @Rule
    public final TestRule fresh = freshApp();

    /**
     * The application hands out both track DAOs, through getUserManager and getVehicleManager.
     */
    private static SitApplication app() {
        return (SitApplication) RuntimeEnvironment.getApplication();
    }

    /** Track T1 as the recorder leaves it: a start row, three located points, an end row. */
    private static TrackDao seedTrack() {
        // getUserManager gives the TrackDao for track points; all five rows share track name T1.
        TrackDao dao = app().getUserManager();
        TrackPointBean start = new TrackPointBean();
        start.setTrackName("T1");
        start.setStartTime("1400000000000");
        start.setSportType("1");
        start.setRemark("upload/T1");
        dao.insert(start);
        // Points step by 0.001 degrees and 1000 ms: lat 39.900 to 39.902, lon 116.300 to 116.302,
        // times 1400000001000 to 1400000003000, between the start and end times.
        for (int i = 0; i < 3; i++) {
            TrackPointBean point = new TrackPointBean();
            point.setTrackName("T1");
            point.setLat(String.valueOf(39.9 + i * 0.001));
            point.setLon(String.valueOf(116.3 + i * 0.001));
            point.setEle("50");
            point.setTrackSpeed("5");
            point.setTrackTime(String.valueOf(1400000001000L + i * 1000));
            dao.insert(point);
        }
        TrackPointBean end = new TrackPointBean();
        end.setTrackName("T1");
        end.setEndTime("1400000004000");
        end.setDistance("250");
        end.setAllTime("00:00:04");
        dao.insert(end);
        return dao;
    }

    /**
     * Taps row 0 and picks a dialog item by position (0 detail, 1 map, 2 to 5 the exports), then
     * runs idle() so the choice's work runs before the caller checks.
     */
    private static void chooseTrackOption(TestMyTrackDbMainFragment screen, int option) {
        click(screen.listView, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        idle();
    }

    /**
     * Export and dump files are looked up under StoragePaths.APP_IMAGE_ROOT_PATH.
     */
    private static File exported(String path) {
        return new File(StoragePaths.APP_IMAGE_ROOT_PATH + File.separator + path);
    }

    @Test
    public void trackListShowsDetailAndMapAndKeepsTheTable() throws Exception {
        TrackDao dao = seedTrack();
        TestMyTrackDbMainFragment screen = (TestMyTrackDbMainFragment) openTable(11, "TestMyTrackDbMainFragment");
        FragmentActivity hub = screen.getActivity();
        waitForRows(screen.listView, 1);
        // The default list shows one row, the start row, whose text carries its remark as the
        // upload path.
        assertTrue(rowText(screen.listView, 0, android.R.id.text2).contains("uploadpath:upload/T1"));

        choose(hub, "清空所有startbean中的uploadpath");
        waitUntil("the cleared upload path", () -> rowText(screen.listView, 0, android.R.id.text2).contains("uploadpath:null"));
        // Clearing shows uploadpath:null on screen but leaves an empty remark in the table.
        assertEquals("", dao.listStarted().get(0).getRemark());
        choose(hub, "endBean");
        waitUntil("the end row", () -> rowText(screen.listView, 0, android.R.id.text2).contains("共用时:00:00:04"));
        // Showing all data lists all five rows of the table.
        choose(hub, "显示所有数据");
        waitForRows(screen.listView, 5);

        chooseTrackOption(screen, 0);
        TestMyTrackDbDetailFragment detail = (TestMyTrackDbDetailFragment) fragment(hub, "TestMyTrackDbDetailFragment");
        // The detail screen lists all five rows of T1; back returns a main screen showing its
        // one-row default view.
        waitForRows(detail.listView, 5);
        back(detail);
        TestMyTrackDbMainFragment again = (TestMyTrackDbMainFragment) fragment(hub, "TestMyTrackDbMainFragment");
        waitForRows(again.listView, 1);

        chooseTrackOption(again, 1);
        // The map option starts MyTrackResultMapV2Activity with the track name as the trackname
        // extra.
        Intent map = shadowOf(hub).getNextStartedActivity();
        assertEquals(MyTrackResultMapV2Activity.class.getName(), map.getComponent().getClassName());
        assertEquals("T1", map.getStringExtra("trackname"));

        choose(hub, "删除所有bean");
        waitUntil("an empty table", () -> dao.count() == 0);
        back(again);
    }

    @Test
    public void oneTrackExportsAsChgKmlGpxAndCorrectedKml() throws Exception {
        seedTrack();
        TestMyTrackDbMainFragment screen = (TestMyTrackDbMainFragment) openTable(11, "TestMyTrackDbMainFragment");
        waitForRows(screen.listView, 1);
        // Order matches options 2 to 5; each export must toast success and write a file holding
        // the track's longitudes, which begin 116.30.
        String[] files = { "xml/chg/T1.xml", "xml/kml/T1_k.xml", "xml/gpx/T1_gpx.xml", "xml/kml_offset/T1_k_offset.xml" };
        for (int i = 0; i < files.length; i++) {
            // Reset so the wait sees this export's toast, not the previous one.
            ShadowToast.reset();
            chooseTrackOption(screen, 2 + i);
            waitUntil(files[i], () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("导出文件成功", ShadowToast.getTextOfLatestToast());
            String text = new String(Files.readAllBytes(exported(files[i]).toPath()), StandardCharsets.UTF_8);
            assertTrue(files[i], text.contains("116.30"));
        }
    }

    @Test
    public void wholeTableDumpsAsTextAndTheImportReadsIt() throws Exception {
        seedTrack();
        TestMyTrackDbMainFragment screen = (TestMyTrackDbMainFragment) openTable(11, "TestMyTrackDbMainFragment");
        waitForRows(screen.listView, 1);
        choose(screen.getActivity(), "导出所有数据");
        waitUntil("the dump", () -> "导出文件成功".equals(ShadowToast.getTextOfLatestToast()));
        File dump = exported("ouputDb.txt");
        String text = new String(Files.readAllBytes(dump.toPath()), StandardCharsets.UTF_8);
        // Five rows each carry trackname:T1, so the split gives six pieces.
        assertEquals(5, text.split("trackname:T1").length - 1);

        // The import is given the dump under the other file name; a count of 5 afterwards, not 10,
        // shows the dumped rows are not added beside the five already there.
        Files.copy(dump.toPath(), exported("ouputDb(huawei).txt").toPath());
        choose(screen.getActivity(), "导入到数据库");
        waitUntil("the import", () -> "导入文件成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, app().getUserManager().count());
    }

    @Test
    public void trackTimeTableEditsAndDeletes() throws Exception {
        // In this bean the end time holds the track name and the remark holds the activity id, as
        // the row text and findByTrackName show.
        TrackTimeBean time = new TrackTimeBean();
        time.setStartTime("00:00:04");
        time.setEndTime("T1");
        time.setRemark("act-1");
        app().getVehicleManager().insert(time);

        TestTrackTimeDbMainFragment screen = (TestTrackTimeDbMainFragment) openTable(12, "TestTrackTimeDbMainFragment");
        waitForRows(screen.listView, 1);
        assertTrue(rowText(screen.listView, 0, android.R.id.text2).startsWith("trackname:T1\nactivityid:act-1"));
        click(screen.listView, 0);
        TrackTimeEditDialog edit = (TrackTimeEditDialog) ShadowDialog.getLatestDialog();
        assertEquals("T1", edit.trackNameInput.getText().toString());
        edit.activityIdInput.setText("act-2");
        // a number field left empty keeps the dialog open and stores nothing
        edit.isUploadInput.setText("");
        edit.submitButton.performClick();
        assertTrue(edit.isShowing());
        // Remark still act-1: the rejected submit changed nothing.
        assertEquals("act-1", app().getVehicleManager().findByTrackName("T1").getRemark());
        edit.isUploadInput.setText("0");
        edit.submitButton.performClick();
        // With isUpload set to 0 the submit stores act-2.
        assertEquals("act-2", app().getVehicleManager().findByTrackName("T1").getRemark());
        edit.dismiss();

        choose(screen.getActivity(), "删除所有");
        waitUntil("an empty table", () -> app().getVehicleManager().count() == 0);
        back(screen);
    }
}
