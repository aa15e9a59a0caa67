/*
 * Exports one recorded ride through the detail screen's share dialog and checks the files that
 * appear on disk. The test records three fixes and opens the detail screen with the intent that
 * stopping the ride returns. It then derives the output folder and file names from the track name.
 * A GPX-only export runs first, and an export of all formats follows it. The test waits on the
 * storage-path dialog before it reads each file.
 */
package com.kh.webike.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.TrackRide;
import com.kh.webike.android.util.DateUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J7: a track exported to CHG, KML and GPX files from its detail's share dialog. */
@RunWith(AppTestRunner.class)
@Config(shadows = TrackRide.OldTargetLocationManager.class)
public class ExportTrackTest {

    @Rule
    public final TrackRide ride = new TrackRide();

    /**
     * The steps run in this order: the top-right button opens the share dialog, and the local-save
     * row in that dialog opens the format list. The idle call lets that list dialog appear, so
     * that clickOnItem targets it and not the share dialog.
     */
    private static void export(MotionRecordsDetailActivity detail, int item) {
        detail.findViewById(R.id.topRightImgBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sharedLocalLayout).performClick();
        TrackRide.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * A split with limit -1 keeps trailing empty pieces, so the count is the number of pieces
     * minus one. For example, "x<trkpty<trkpt" splits into three pieces, which gives 2. The part
     * is used as a regex, and "<trkpt" has no special characters.
     */
    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    @Test
    public void theTrackIsExportedToTheFilesOfEachFormatHoldingItsPoints() throws Exception {
        MainFragmentActivity main = ride.openMyTrack();
        Intent stopScreen = ride.ride(main, new double[][] {
            {116.300, 39.90, 50, 5}, {116.301, 39.90, 52, 5}, {116.302, 39.9005, 58, 6}});
        MotionRecordsDetailActivity detail = Robolectric.buildActivity(MotionRecordsDetailActivity.class, stopScreen).setup().get();
        ride.settle();
        // The track name holds epoch milliseconds. Formatting it to 17 digits gives the stamp,
        // which names both the folder and every exported file.
        String stamp = DateUtil.formatTime(Long.parseLong(detail.trackName),
                new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()));
        File dir = new File(StoragePaths.OUTPUT_PATH, stamp);

        // This is the exact message of the dialog shown after a save. The await calls poll for it
        // as the sign that writing has finished.
        String saved = main.getString(R.string.file_storage_path_is) + StoragePaths.OUTPUT_PATH + stamp + File.separator;
        export(detail, 2); // "GPX"
        File gpx = new File(dir, stamp + ".gpx");
        TrackRide.await("the GPX file", () -> saved.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(3, count(read(gpx), "<trkpt"));
        assertTrue(read(gpx).contains("116.302"));
        // A GPX-only export must leave no KML file beside the GPX file.
        assertFalse(new File(dir, stamp + ".kml").exists());
        // Dismissing the dialog here means the latest alert dialog seen later belongs to the
        // second export.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        export(detail, 3); // all three
        File kml = new File(dir, stamp + ".kml");
        File chg = new File(dir, stamp + ".chg");
        TrackRide.await("the KML and CHG files", () -> saved.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        for (File f : new File[] {kml, chg}) {
            String text = read(f);
            // Each longitude of the three fixes must appear in both files. The latitude check
            // below covers the one fix whose latitude differs.
            assertTrue(f.getName(), text.contains("116.3") && text.contains("116.301") && text.contains("116.302"));
            assertTrue(f.getName(), text.contains("39.9005"));
        }
    }
}
