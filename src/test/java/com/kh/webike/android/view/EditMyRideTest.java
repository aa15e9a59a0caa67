/*
 * Seeds a ride for the owner on the stub server, opens it from the channel tab in the owner's
 * detail view, and then steps through validation, renaming, a join-type change, a track upload and
 * closing the ride. After each change it checks both the server's ride record (msg_activityinfo
 * with dataopt 0 for the fields and 3 for the track) and the local copy held by the banner
 * manager. The detail view is looked up again through getInstance before each click instead of
 * keeping the first reference. The last step shows that the local copy takes the server's status
 * only after a pull-down merge.
 */
package com.kh.webike.android.view;

import static com.kh.webike.android.RideSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.CheckBox;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideSupport.Account;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.fragment.ChannelMain2Fragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Clock;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stub.server.AppServer;

/** The owner edits, re-plans, changes the join type of and closes a ride from the channel tab. */
@RunWith(AppTestRunner.class)
public class EditMyRideTest {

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
    public void editCloseAndChangeJoinType() throws Exception {
        Account owner = register("Olga", "olga@example.org", "secret1");
        // newRide returns the server's id for the ride. The ride is created with join type "2" and
        // an empty password, so adding a password later must give type "3".
        String id = owner.newRide("Evening ride", "2", "");
        File track = new File(StoragePaths.INPUT_PATH, "hills.gpx");
        track.getParentFile().mkdirs();
        Files.writeString(track.toPath(), "<gpx><trk><trkseg><trkpt lat=\"39.9\" lon=\"116.3\"/></trkseg></trk></gpx>");
        MainFragmentActivity main = startAs(owner);
        SitApplication app = (SitApplication) main.getApplication();
        click(main.findViewById(R.id.organizationLayout));
        ChannelMain2Fragment channel = ChannelMain2Fragment.getInstance();
        // The channel list loads asynchronously; clicking the item layout before the ride is
        // listed would open nothing.
        waitUntil("my ride listed", () -> findText(channel.getView(), "Evening ride") != null);
        // findViewById returns the first matching item, and this ride is the only one listed.
        click(channel.getView(), R.id.activityAllFromChannelItemMainLayout);
        ActivityMyDetailFragmentView detail = ActivityMyDetailFragmentView.getInstance();
        // The detail fields fill only after the ride loads, so the name is the signal that the
        // view is ready.
        waitUntil("ride loaded", () -> "Evening ride".equals(detail.nameEdit.getText().toString()));

        // An empty name is refused; the description editor still opens and returns to the ride.
        detail.nameEdit.setText("");
        click(detail, R.id.saveActivityLayout);
        // Passing the text both checks the dialog's message and dismisses it, so the next click
        // reaches the view underneath.
        confirmDialog("Please enter a name.");
        click(detail, R.id.activityDesLayout);
        click(channel.getMiddleLayout2(), R.id.topRightImgBtn);
        // Type 21 is the fragment type of the owner's ride detail; confirming the description
        // editor must return there.
        assertEquals(21, channel.getFragmentType());

        // Edit the name.
        ActivityMyDetailFragmentView.getInstance().nameEdit.setText("Evening ride west");
        click(ActivityMyDetailFragmentView.getInstance(), R.id.saveActivityLayout);
        confirmDialog("Ride saved.");
        assertEquals("Evening ride west",
                owner.post("msg_activityinfo", "activityid", id, "dataopt", "0").get("activityname"));
        assertEquals("Evening ride west",
                app.getBannerManager().findByActivityAndUser(id, owner.userId).getActivityName());

        // Join type: a password as well as applications.
        click(ActivityMyDetailFragmentView.getInstance(), R.id.activityJoinTypeBtn);
        View panel = channel.getMiddleLayout2();
        ((CheckBox) panel.findViewById(R.id.typePwdCheck)).setChecked(true);
        // The modify button is tapped after checking the password box and before the new password
        // is typed, and that order is kept here.
        click(panel, R.id.modifyPwdBtn);
        ((EditTextLinearLayout) panel.findViewById(R.id.typePwdEdit)).getEditText().setText("letmein");
        click(panel, R.id.saveBtn);
        confirmDialog("Ride saved.");
        assertEquals("3", owner.post("msg_activityinfo", "activityid", id, "dataopt", "0").get("jointype"));
        assertEquals("3", app.getBannerManager().findByActivityAndUser(id, owner.userId).getJoinType());
        Account rider = register("Ravi", "ravi@example.org", "secret2");
        // A second account joining with the new password shows that the server stored it.
        assertEquals("1", rider.post("msg_inquitactivity", "activityid", id, "type", "1", "jointype", "1",
                "password", "letmein").get("result"));

        // Planned track from the phone.
        click(ActivityMyDetailFragmentView.getInstance(), R.id.activityTrackFileBtn);
        ActivityPlanTrackMapView tracks = ActivityPlanTrackMapView.getInstance();
        waitUntil("track files", () -> tracks.listView.getAdapter() != null);
        tracks.listView.performItemClick(null, 0, 0);
        idle();
        // Picking a file first asks to confirm the upload and then reports success; both dialogs
        // must be answered in that order.
        confirmDialog("Upload \"hills.gpx\" as the ride route?");
        confirmDialog("Route uploaded.");
        assertEquals("6", owner.post("msg_activityinfo", "activityid", id, "dataopt", "0").get("plantracktype"));
        assertEquals("application/octet-stream",
                owner.post("msg_activityinfo", "activityid", id, "dataopt", "3").get("Content-Type"));
        // Once the ride holds a route, the detail view offers "Clear".
        assertNotNull(findText(ActivityMyDetailFragmentView.getInstance(), "Clear"));

        // Close the ride, a minute later: edit times count seconds, and the channel list redraws a
        // merged ride only when its edit time changed.
        server.state().setClock(Clock.offset(Clock.systemUTC(), Duration.ofMinutes(1)));
        click(ActivityMyDetailFragmentView.getInstance(), R.id.closeActivityBtn);
        confirmDialog("After \"Evening ride west\" is closed, nobody can join it. Close it?");
        confirmDialog("Closing \"Evening ride west\" succeeded.");
        assertEquals("0", owner.post("msg_activityinfo", "activityid", id, "dataopt", "0").get("status"));
        // After closing, the app moves the pager to item 2, away from the channel tab.
        assertEquals(2, main.getViewPager().getCurrentItem());

        // Back on the channel tab, a pull-down merges the closed ride into the local copy.
        click(main.findViewById(R.id.organizationLayout));
        // At this point only the server's status has changed; the local copy takes it from this
        // pull-down merge, which the final assertion checks.
        pullDown(channel.getView().findViewById(R.id.activity_direct_pull_refresh_view));
        waitUntil("the ride shown closed", () -> findText(channel.getView(), "Closed") != null);
        assertEquals("0", app.getBannerManager().findByActivityAndUser(id, owner.userId).getStatus());
    }
}
