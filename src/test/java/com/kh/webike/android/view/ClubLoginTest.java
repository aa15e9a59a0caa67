/*
 * Tests the club login, reached while logged out, against the state held by the Screens.Server
 * rule. One test logs a member in and checks the stored user and the labels shown. One walks
 * through each validation alert in turn. One draws the screen with native graphics to check that
 * labels fit and that images are real pictures.
 */
package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideFixture;
import com.kh.webike.android.bean.CurrentUserBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
public class ClubLoginTest {

    @Rule
    public final Screens.Server server = new Screens.Server();

    @Test
    public void clubMemberChoosesTheClubAndLogsIn() throws Exception {
        Screens s = Screens.start();
        // Logged out, the main screen opens on the More tab and stays (every tab is made).
        assertFalse(s.main.isFinishing());
        // Picking Hill Riders from the club list fills the Your club field with its name.
        s.click("Choose");
        s.clickRow("Hill Riders");
        assertEquals("Hill Riders", s.field("Your club").getText().toString());
        s.type("Username", "member7");
        s.type("Password", "secret77");
        s.click("Log in");
        Screens.ok(Screens.waitForAlert("Logged in successfully."));
        CurrentUserBean user = s.app().getRouteManager().getLatestUser();
        // A club login is stored as user type 33 and login mode 2, with the login flag set to 1.
        assertEquals("33", user.getUserType());
        assertEquals("2", user.getLoginMode());
        assertEquals(1, user.getIsLogin());
        // After login the screen shows the member name and the logged-in state.
        assertTrue(s.shows("member7"));
        assertTrue(s.shows("Logged in"));
    }

    @Test
    public void emptyFieldsNoClubAndAWrongPasswordGetTheirAlerts() throws Exception {
        // member8 is registered in club 1 with rightpass, so wrongpass must fail even once a club
        // is chosen.
        server.state().addClubMember("1", "member8", "rightpass");
        Screens s = Screens.start();
        // The checks run in a fixed order (user name, then password, then club), and each alert is
        // closed with Screens.ok before the next click.
        s.click("Log in");
        Screens.ok(Screens.waitForAlert("Please enter your user name."));
        s.type("Username", "member8");
        s.click("Log in");
        Screens.ok(Screens.waitForAlert("Please enter the password."));
        s.type("Password", "wrongpass");
        s.click("Log in");
        Screens.ok(Screens.waitForAlert("Please choose your club."));
        s.clickRow("Riverside Cycling Club");
        s.type("Username", "member8");
        s.type("Password", "wrongpass");
        s.click("Log in");
        // A failed login stores no user, and the chosen club stays on screen.
        Screens.ok(Screens.waitForAlert("Login failed. Please check your account and password."));
        assertEquals(null, s.app().getRouteManager().getLatestUser());
        assertTrue(s.shows("Riverside Cycling Club"));
    }

    /** Drawn with real text metrics, the club login's buttons show their whole labels and its images a word. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theClubLoginShowsWholeLabelsAndWordedImages() throws Exception {
        Screens s = Screens.start();
        for (String label : new String[] {"Choose", "Show"}) {
            // shownText finds the visible TextView with that label under the window's decor view.
            TextView button = RideFixture.shownText(s.main.getWindow().getDecorView(), label);
            Layout text = button.getLayout();
            // A single line whose width and height fit inside the button less its padding means
            // the label is neither wrapped nor clipped.
            assertEquals(label, 1, text.getLineCount());
            assertTrue(label, text.getLineWidth(0) <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
            assertTrue(label, text.getHeight() <= button.getHeight() - button.getTotalPaddingTop() - button.getTotalPaddingBottom());
        }
        // The other-user login image is checked before and after the click that opens that login,
        // together with the top-left button it brings up.
        assertTrue(worded(s.shown(R.id.otherUserLoginImg)));
        s.clickId(R.id.otherUserLoginImg);
        assertTrue(worded(s.shown(R.id.topLeftImgBtn)));
        assertTrue(worded(s.shown(R.id.otherUserLoginImg)));
    }

    /** Placeholder art with a word is a picture; a wordless placeholder is a plain colour or nothing. */
    private static boolean worded(android.view.View image) {
        // The view passed in must be an ImageView, or the cast throws.
        Drawable art = ((ImageView) image).getDrawable();
        return art != null && !(art instanceof ColorDrawable);
    }
}
