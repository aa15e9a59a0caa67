/*
 * Logs users out, or quits the app, from the profile's quit button against a stub server rule, and
 * checks each outcome. Several things are checked: the user's online flag on the server, the
 * stored current user, the shown texts, and whether the main activity is finishing. The quit
 * button opens a chooser: item 1 leads to logging out and item 0 to quitting the app. A track that
 * is being recorded blocks the quit. The last test presses back twice on the club login screen to
 * close the app.
 */
package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LogoutTest {

    @Rule
    public final Screens.Server server = new Screens.Server();

    @Test
    public void userLogsOutFromTheProfile() throws Exception {
        String id = server.state().addUser("gus@mail.example", "Gus", "guspass1", Screens.jpeg(Color.GREEN));
        Screens s = Screens.start();
        s.loginByEmail("gus@mail.example", "guspass1");
        // Logging in marks the user online on the server; the logout must clear it.
        assertTrue(server.state().online(id));
        s.openProfile("gus@mail.example");
        s.clickId(R.id.quitBtn);
        Screens.choose(1);
        Screens.ok(Screens.waitForAlert("Do you want to log out?"));
        Screens.ok(Screens.waitForAlert("You have logged out."));
        assertFalse(server.state().online(id));
        // The latest user stays stored but is marked as logged out, and the current user id
        // becomes empty.
        assertEquals(0, s.app().getRouteManager().getLatestUser().getIsLogin());
        assertEquals("", s.app().getCurrentUserId());
        assertTrue(s.shows("Not logged in"));
    }

    @Test
    public void clubMemberLogsOutFromTheClubProfileAndTheAppCloses() throws Exception {
        String id = server.state().addClubMember("1", "member5", "pass5555");
        Screens s = Screens.start();
        s.loginToClub("Riverside Cycling Club", "member5", "pass5555");
        s.clickId(R.id.newUserLayout);
        s.clickId(R.id.quitBtn);
        Screens.choose(1);
        Screens.ok(Screens.waitForAlert("Do you want to log out?"));
        Screens.ok(Screens.waitForAlert("You have logged out."));
        assertFalse(server.state().online(id));
        assertEquals(0, s.app().getRouteManager().getLatestUser().getIsLogin());
        // A club member's logout also finishes the main activity, unlike an email user's.
        assertTrue(s.main.isFinishing());
    }

    @Test
    public void quittingAsksToStopTheRideBeingRecordedThenClosesTheApp() throws Exception {
        server.state().addUser("hal@mail.example", "Hal", "halpass1", Screens.jpeg(Color.GREEN));
        Screens s = Screens.start();
        s.loginByEmail("hal@mail.example", "halpass1");
        s.openProfile("hal@mail.example");
        // A tracktype of "1" in the WEBIKE preferences counts as a track being recorded. commit
        // writes it synchronously, so the value is in place before the click.
        s.main.getSharedPreferences("WEBIKE", 0).edit().putString("tracktype", "1").commit();
        s.clickId(R.id.quitBtn);
        Screens.choose(0);
        Screens.ok(Screens.waitForAlert("Please stop recording your track first."));
        // The quit was refused while recording, so the activity is still open.
        assertFalse(s.main.isFinishing());
        // With tracktype "0", the same steps reach the quit confirmation.
        s.main.getSharedPreferences("WEBIKE", 0).edit().putString("tracktype", "0").commit();
        s.clickId(R.id.quitBtn);
        Screens.choose(0);
        Screens.ok(Screens.waitForAlert("Do you want to quit the app?"));
        assertTrue(s.main.isFinishing());
    }

    @Test
    public void backTwiceOnTheClubLoginClosesTheApp() throws Exception {
        Screens s = Screens.start();
        // Robolectric's clock starts near 0, less than the 2 s the code counts from.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        s.main.onBackPressed();
        Screens.idle();
        // The first back press only shows the toast and keeps the activity open.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(s.main.isFinishing());
        // The second press comes well within 2 s of the first, so the app closes.
        s.main.onBackPressed();
        Screens.idle();
        assertTrue(s.main.isFinishing());
    }
}
