/*
 * Drives the new-ride form through every step against a stub server that is started fresh for each
 * test. It then checks the result from three sides: the server's record of the ride, the copy in
 * the app's local store, and the channel list. The description, plan and join-type steps each open
 * a panel in the channel fragment's middle layout, and each panel is confirmed with its top-right
 * button. The test fetches the form through getInstance again after each step instead of reusing
 * the old reference. The picture step goes through two activities started for a result, pick and
 * then crop, whose results the test feeds back through the shadow activity.
 */
package com.kh.webike.android.view;

import static com.kh.webike.android.RideSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideSupport.Account;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.fragment.ChannelMain2Fragment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.server.AppServer;

/**
 * A ride made from the channel tab, through each of its steps (description, time, plan,
 * region, join type, planned track, picture).
 */
@RunWith(AppTestRunner.class)
public class CreateRideTest {

    /**
     * Started before and stopped after each test, so no account or ride carries over from one test
     * to the next.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        freshPhone();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void createRide() throws Exception {
        Account owner = register("Olga", "olga@example.org", "secret1");
        // The track file is written under the app's input path before the app starts, so it
        // appears in the phone's track list later. Its 70 bytes are the basis of the
        // Content-Length check near the end.
        File track = new File(StoragePaths.INPUT_PATH, "river.gpx");
        // A fresh device may lack the directory; if it already exists, mkdirs returns false and
        // that result is ignored.
        track.getParentFile().mkdirs();
        Files.writeString(track.toPath(), "<gpx><trk><trkseg><trkpt lat=\"39.9\" lon=\"116.3\"/></trkseg></trk></gpx>");
        MainFragmentActivity main = startAs(owner);
        click(main.findViewById(R.id.organizationLayout));
        // Tapping the organization button must land on pager page 3, the channel tab that the rest
        // of the test works in.
        assertEquals(3, main.getViewPager().getCurrentItem());
        ChannelMain2Fragment channel = ChannelMain2Fragment.getInstance();
        click(channel.getView(), R.id.newChannelLayout);
        ActivityNewFragmentView form = ActivityNewFragmentView.getInstance();
        type(form, R.id.etActivityName, "Sunday loop");

        // Description.
        click(form, R.id.describeLayout);
        View panel = channel.getMiddleLayout2();
        type(panel, R.id.activityDescriptionEt, "Along the river");
        click(panel, R.id.topRightImgBtn);

        // Time.
        click(form, R.id.activitylTimeLayout);
        // DatePicker months count from zero, so month 4 here is checked as 05 below. Only the hour
        // is set on the time picker, so the open-time check matches up to the hour, and the
        // close-time check matches only the date.
        TimePickerFragmentView picker = TimePickerFragmentView.getInstance();
        ((android.widget.DatePicker) picker.findViewById(R.id.openTimeDatePicker)).updateDate(2030, 4, 5);
        ((android.widget.TimePicker) picker.findViewById(R.id.openTimeTimePicker)).setCurrentHour(8);
        ((android.widget.DatePicker) picker.findViewById(R.id.closeTimeDatePicker)).updateDate(2030, 4, 6);
        click(picker, R.id.topRightImgBtn);
        form = ActivityNewFragmentView.getInstance();

        // Plan.
        click(form, R.id.activityPlanLayout);
        panel = channel.getMiddleLayout2();
        type(panel, R.id.startEt, "Old bridge");
        type(panel, R.id.endEt, "Summer palace");
        type(panel, R.id.activityPlanEt, "Coffee at ten");
        click(panel, R.id.topRightImgBtn);
        form = ActivityNewFragmentView.getInstance();

        // Region: Beijing, then Haidian.
        click(form, R.id.activityRegionLayout);
        Dialog regions = ShadowDialog.getLatestDialog();
        // Regions are picked in order in the same dialog, the province first and then its
        // district; the form then shows the district's name.
        pickRegion(regions, "北京");
        pickRegion(regions, "海淀区");
        click(regions.findViewById(R.id.submitBtn));
        assertNotNull(findText(form, "海淀区"));

        // Join type: password and application.
        click(form, R.id.loginTypeLayout);
        panel = channel.getMiddleLayout2();
        ((CheckBox) panel.findViewById(R.id.typePwdCheck)).setChecked(true);
        ((CheckBox) panel.findViewById(R.id.typeApplyCheck)).setChecked(true);
        ((EditTextLinearLayout) panel.findViewById(R.id.typePwdEdit)).getEditText().setText("ridepass");
        click(panel, R.id.topRightImgBtn);
        form = ActivityNewFragmentView.getInstance();

        // Planned track from the phone.
        click(form, R.id.activityPlanTrackMapLayout);
        ActivityPlanTrackMapView tracks = ActivityPlanTrackMapView.getInstance();
        // The track list is filled asynchronously; clicking before its adapter exists would hit no
        // row.
        waitUntil("track files", () -> tracks.listView.getAdapter() != null);
        // Position 0 is the only track file on the device, the one written at the start.
        tracks.listView.performItemClick(null, 0, 0);
        idle();
        form = ActivityNewFragmentView.getInstance();
        assertNotNull(findText(form, "river.gpx"));

        // Picture from the gallery, cropped.
        click(form, R.id.activityLogoBgLayout);
        // The chooser is an AlertDialog, so its shadow can click a list item directly; item 1
        // leads to the gallery pick that is answered next.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        idle();
        ShadowActivity shadow = shadowOf(main);
        // The pick result carries only a content URI. The app answers it by starting the crop
        // activity, and that result is answered with a 300×300 bitmap under the "data" extra.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        idle();
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        idle();

        click(form, R.id.createActivityLayout);
        // Creating the ride moves the pager to item 2; waiting for that ensures the uploads have
        // finished before the server is queried.
        waitUntil("the ride created", () -> main.getViewPager().getCurrentItem() == 2);

        // The server holds every step's value, the picture and the planned track.
        Map<String, String> ride = owner.post("msg_activityinfo", "activityid", "1", "dataopt", "0");
        assertEquals("Sunday loop", ride.get("activityname"));
        assertEquals("Along the river", ride.get("activitydesc"));
        assertTrue(ride.get("popentime"), ride.get("popentime").startsWith("2030-05-05 08:"));
        assertTrue(ride.get("pclosetime"), ride.get("pclosetime").startsWith("2030-05-06 "));
        assertEquals("Old bridge", ride.get("startingpoint"));
        assertEquals("Summer palace", ride.get("destination"));
        assertEquals("Coffee at ten", ride.get("plan"));
        // This is the code the two picked regions are stored under; the local copy checked below
        // must hold the same value.
        assertEquals("7820104", ride.get("region"));
        // With both join boxes checked, the ride's join type is "3".
        assertEquals("3", ride.get("jointype"));
        assertEquals("6", ride.get("plantracktype"));
        assertEquals("image/jpeg", owner.post("msg_activityinfo", "activityid", "1", "dataopt", "1").get("Content-Type"));
        // The stored track is the file size rounded down to a multiple of 8, plus 8. Here 70 bytes
        // give 64 + 8 = 72, and a file that is already a multiple of 8, such as 64 bytes, would
        // also give 72.
        assertEquals(String.valueOf(Files.size(track.toPath()) / 8 * 8 + 8),
                owner.post("msg_activityinfo", "activityid", "1", "dataopt", "3").get("Content-Length"));
        Account rider = register("Ravi", "ravi@example.org", "secret2");
        // A second account joining with the password typed in the form shows that the password
        // reached the server.
        assertEquals("1", rider.post("msg_inquitactivity", "activityid", "1", "type", "1", "jointype", "1",
                "password", "ridepass").get("result"));

        // Stored as the owner's ride, listed on the channel tab.
        ActivityBean stored = ((SitApplication) main.getApplication()).getBannerManager()
                .findByActivityAndUser("1", owner.userId);
        assertEquals("Sunday loop", stored.getActivityName());
        assertEquals("7820104", stored.getRegion());
        // Local type "1" marks a ride held as its owner; JoinRideTest expects "2" for a ride the
        // user joined.
        assertEquals("1", stored.getLocalType());
        assertNotNull(findText(channel.getView(), "Sunday loop"));
    }
}
