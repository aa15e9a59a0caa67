/*
 * Checks that the tab of rides a user organises and the tab of rides the user joined each replace
 * locally stored rows with the server's current lists. Setup starts a stub server and resets the
 * phone state, and teardown stops the server. The test creates accounts, rides and a join through
 * the server and seeds stale local rows with storeOld. It then starts the main activity as one
 * account and checks both tabs' views and the stored rows.
 */
package com.kh.webike.android.fragment;

import static com.kh.webike.android.RideSupport.*;
import static org.junit.Assert.*;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideSupport.Account;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/** My rides (tab 2) and the rides I organise (tab 3), each merged with the local database. */
@RunWith(AppTestRunner.class)
public class RideListsTest {

    /**
     * Holds the stub server from the setup method until the teardown method stops it.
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

    /**
     * Writes one outdated ride row straight into the local store for the given user, with an old
     * edit time and status "1", so the test can see whether the server's list overwrites its name.
     * The assertions below expect local type "1" for a ride the user created and "2" for one the
     * user joined.
     */
    private static void storeOld(Account user, String id, String name, String localType) {
        ActivityBean old = new ActivityBean();
        old.setActivityId(id);
        old.setActivityName(name);
        old.setEditTime("2020-01-01 00:00:00");
        old.setStatus("1");
        old.setLocalType(localType);
        old.setLocalUserId(user.userId);
        ((SitApplication) RuntimeEnvironment.getApplication()).getBannerManager().insert(old);
    }

    @Test
    public void myChannelAndMyRidesMergeTheServerListsIntoTheLocalCopy() throws Exception {
        Account olga = register("Olga", "olga@example.org", "secret1");
        Account ravi = register("Ravi", "ravi@example.org", "secret2");
        String own = olga.newRide("Olga's ride", "2", "");
        String joined = ravi.newRide("Ravi's ride", "1", "ravipass");
        ravi.newRide("Ravi's other ride", "2", "");
        olga.newRide("Olga's new ride", "2", "");
        // The organiser joins the other account's password-protected ride with the password it was
        // created with, and the reply's result "1" marks success.
        assertEquals("1", olga.post("msg_inquitactivity", "activityid", joined, "type", "1", "jointype", "1",
                "password", "ravipass").get("result"));
        // Stored on this phone in an earlier session, under the names the rides had then.
        storeOld(olga, own, "Olga's old name", "1");
        storeOld(olga, joined, "Ravi's old name", "2");

        MainFragmentActivity main = startAs(olga);
        click(main.findViewById(R.id.organizationLayout));
        ChannelMain2Fragment channel = ChannelMain2Fragment.getInstance();
        waitUntil("my channel", () -> findText(channel.getView(), "Olga's ride") != null
                && findText(channel.getView(), "Olga's new ride") != null);
        // The channel tab shows only the rides this account created, under their current server
        // names, and neither the stale local name nor the joined ride.
        assertNull(findText(channel.getView(), "Olga's old name"));
        assertNull(findText(channel.getView(), "Ravi's ride"));

        click(main.findViewById(R.id.participateLayout));
        ActivityMyParticipateFragment mine = ActivityMyParticipateFragment.getInstance();
        // The list loads asynchronously, so the test waits for the joined ride before checking the
        // rest of the view.
        waitUntil("my rides", () -> findText(mine.getView(), "Ravi's ride") != null);
        assertNotNull(findText(mine.getView(), "Olga's ride"));
        assertNotNull(findText(mine.getView(), "Olga's new ride"));
        assertNull(findText(mine.getView(), "Ravi's old name"));
        // A ride of the other account that this user never joined must not appear.
        assertNull(findText(mine.getView(), "Ravi's other ride"));
        // Mine stay of local type 1, the one I joined is of type 2.
        assertEquals(own + " Olga's ride 1 1", line(storedRides(olga.userId), own));
        assertEquals(joined + " Ravi's ride 2 1", line(storedRides(olga.userId), joined));
        // Three rows remain: the two created rides and the joined one.
        assertEquals(3, storedRides(olga.userId).split("\n").length);
    }

    /**
     * Returns the first stored row that begins with the id followed by a space, so id "1" cannot
     * match a row for id "12". When no row matches it returns null, and the assertEquals above
     * then fails.
     */
    private static String line(String lines, String id) {
        for (String l : lines.split("\n")) {
            if (l.startsWith(id + " ")) {
                return l;
            }
        }
        return null;
    }
}
