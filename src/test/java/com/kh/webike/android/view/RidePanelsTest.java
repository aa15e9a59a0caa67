/*
 * Walks the edit panels of the owner's own ride on the channel tab, using the static RideSupport
 * helpers against a new AppServer for each test. The channel fragment's type tells which panel is
 * up: the ride editor is 21, and each panel switches it to its own number and back. Values from
 * the time picker, description, plan, type dialog and region dialog are all held by the editor
 * until a single save sends them. A server query then checks them field by field.
 */
package com.kh.webike.android.view;

import static com.kh.webike.android.RideSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideSupport.Account;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.fragment.ChannelMain2Fragment;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stub.server.AppServer;

/**
 * The time picker and the other panels of my ride on the channel tab (description, plan,
 * type, region), each returning to the ride with its value; cancel and back keep the ride's.
 */
@RunWith(AppTestRunner.class)
public class RidePanelsTest {

    /**
     * Started before each test and stopped after it.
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
    public void timePickerAndPanels() throws Exception {
        Account owner = register("Olga", "olga@example.org", "secret1");
        // The ride starts with a known description so that the panel can be shown to display it.
        String id = owner.newRide("Evening ride", "2", "", "activitydesc", "Old description");
        MainFragmentActivity main = startAs(owner);
        click(main.findViewById(R.id.organizationLayout));
        ChannelMain2Fragment channel = ChannelMain2Fragment.getInstance();
        waitUntil("my ride listed", () -> findText(channel.getView(), "Evening ride") != null);
        click(channel.getView(), R.id.activityAllFromChannelItemMainLayout);
        waitUntil("ride loaded", () -> "Evening ride".equals(ActivityMyDetailFragmentView.getInstance().nameEdit.getText().toString()));
        // The open time before any edit, kept to prove that cancelling the picker leaves it
        // unchanged.
        String opens = ActivityMyDetailFragmentView.getInstance().bean.getPopenTime();

        // The time picker: cancel keeps the ride's times, confirm takes the picked ones.
        click(ActivityMyDetailFragmentView.getInstance(), R.id.activitylTimeLayout);
        // The picker raises type 24; the top-left button closes it back to 21 without using the
        // date moved in it.
        assertEquals(24, channel.getFragmentType());
        TimePickerFragmentView picker = TimePickerFragmentView.getInstance();
        ((DatePicker) picker.findViewById(R.id.openTimeDatePicker)).updateDate(2030, 5, 1);
        click(picker, R.id.topLeftImgBtn);
        assertEquals(21, channel.getFragmentType());
        assertEquals(opens, ActivityMyDetailFragmentView.getInstance().bean.getPopenTime());
        click(ActivityMyDetailFragmentView.getInstance(), R.id.activitylTimeLayout);
        picker = TimePickerFragmentView.getInstance();
        ((DatePicker) picker.findViewById(R.id.openTimeDatePicker)).updateDate(2030, 5, 1);
        ((TimePicker) picker.findViewById(R.id.openTimeTimePicker)).setCurrentHour(8);
        ((TimePicker) picker.findViewById(R.id.openTimeTimePicker)).setCurrentMinute(30);
        ((DatePicker) picker.findViewById(R.id.closeTimeDatePicker)).updateDate(2030, 5, 2);
        // The top-right button confirms: the open date, hour 8, minute 30 and the close date are
        // taken, and the editor reads the open time back formatted.
        click(picker, R.id.topRightImgBtn);
        ActivityMyDetailFragmentView detail = ActivityMyDetailFragmentView.getInstance();
        assertTrue(((android.widget.TextView) detail.findViewById(R.id.openTimeValue)).getText().toString()
                .startsWith("2030-06-01 08:30"));

        // Description: the panel shows the ride's; back (the key) keeps what was typed.
        click(detail, R.id.activityDesLayout);
        // The description panel is type 28 and lives in the channel's second middle layout.
        assertEquals(28, channel.getFragmentType());
        View panel = channel.getMiddleLayout2();
        assertNotNull(findText(panel, "Old description"));
        type(panel, R.id.activityDescriptionEt, "Round the lake");
        // Back here is the activity's back key, not a panel button; after idle the tab is at 21
        // again and the typed text is kept for the save.
        main.onBackPressed();
        idle();
        assertEquals(21, channel.getFragmentType());

        // Plan.
        click(ActivityMyDetailFragmentView.getInstance(), R.id.activityPlanLayout);
        // The plan panel is type 23; its top-right button confirms all three fields.
        assertEquals(23, channel.getFragmentType());
        panel = channel.getMiddleLayout2();
        type(panel, R.id.startEt, "North gate");
        type(panel, R.id.endEt, "South gate");
        type(panel, R.id.activityPlanEt, "Tea at noon");
        click(panel, R.id.topRightImgBtn);

        // Type and region dialogs.
        click(ActivityMyDetailFragmentView.getInstance(), R.id.activityTypeLayout);
        Dialog types = ShadowDialog.getLatestDialog();
        // The third type row shows as Driving on the editor and is saved below as activitytype 3.
        click(types.findViewById(R.id.type03Layout));
        click(types.findViewById(R.id.okBtn));
        assertNotNull(findText(ActivityMyDetailFragmentView.getInstance(), "Driving"));
        click(ActivityMyDetailFragmentView.getInstance(), R.id.activitylRegionLayout);
        Dialog regions = ShadowDialog.getLatestDialog();
        // The region is picked as a province and then a district, and submit puts the district
        // name on the editor.
        pickRegion(regions, "北京");
        pickRegion(regions, "海淀区");
        click(regions.findViewById(R.id.submitBtn));
        assertNotNull(findText(ActivityMyDetailFragmentView.getInstance(), "海淀区"));

        // Saved together.
        click(ActivityMyDetailFragmentView.getInstance(), R.id.saveActivityLayout);
        confirmDialog("Ride saved.");
        Map<String, String> ride = owner.post("msg_activityinfo", "activityid", id, "dataopt", "0");
        // The message argument shows the server's actual time if the prefix check fails.
        assertTrue(ride.get("popentime"), ride.get("popentime").startsWith("2030-06-01 08:30"));
        assertTrue(ride.get("pclosetime"), ride.get("pclosetime").startsWith("2030-06-02"));
        assertEquals("Round the lake", ride.get("activitydesc"));
        assertEquals("North gate", ride.get("startingpoint"));
        assertEquals("South gate", ride.get("destination"));
        assertEquals("Tea at noon", ride.get("plan"));
        assertEquals("3", ride.get("activitytype"));
        // The region code saved for the district picked above.
        assertEquals("7820104", ride.get("region"));
    }
}
