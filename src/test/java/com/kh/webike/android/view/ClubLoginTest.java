package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.bean.CurrentUserBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ClubLoginTest {

    @Rule
    public final Screens.Server server = new Screens.Server();

    @Test
    public void clubMemberChoosesTheClubAndLogsIn() throws Exception {
        Screens s = Screens.start();
        // Logged out, the main screen opens on the More tab and stays (every tab is made).
        assertFalse(s.main.isFinishing());
        s.click("Choose");
        s.clickRow("Hill Riders");
        assertEquals("Hill Riders", s.field("Your club").getText().toString());
        s.type("Username", "member7");
        s.type("Password", "secret77");
        s.click("Log in");
        Screens.ok(Screens.waitForAlert("Logged in successfully."));
        CurrentUserBean user = s.app().getRouteManager().getLatestUser();
        assertEquals("33", user.getUserType());
        assertEquals("2", user.getLoginMode());
        assertEquals(1, user.getIsLogin());
        assertTrue(s.shows("member7"));
        assertTrue(s.shows("Logged in"));
    }

    @Test
    public void emptyFieldsNoClubAndAWrongPasswordGetTheirAlerts() throws Exception {
        server.state().addClubMember("1", "member8", "rightpass");
        Screens s = Screens.start();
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
        Screens.ok(Screens.waitForAlert("Login failed. Please check your account and password."));
        assertEquals(null, s.app().getRouteManager().getLatestUser());
        assertTrue(s.shows("Riverside Cycling Club"));
    }
}
