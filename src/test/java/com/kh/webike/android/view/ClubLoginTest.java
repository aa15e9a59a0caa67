package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.CurrentUserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stub.server.AppServer;

@RunWith(AppTestRunner.class)
public class ClubLoginTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void clubMemberChoosesTheClubAndLogsIn() throws Exception {
        Screens s = Screens.start();
        s.click("Choose");
        s.clickRow("Hill Riders");
        assertEquals("Hill Riders", s.field("Your club").getText().toString());
        s.type("Username", "member7");
        s.type("Password", "secret77");
        s.click("Log in");
        Screens.ok(Screens.waitForAlert("Logged in successfully."));
        SitApplication app = (SitApplication) s.main.getApplication();
        CurrentUserBean user = app.getRouteManager().getLatestUser();
        assertEquals("33", user.getUserType());
        assertTrue(s.shows("member7"));
    }
}
