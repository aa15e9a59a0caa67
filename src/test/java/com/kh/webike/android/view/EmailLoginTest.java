package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.CurrentUserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stub.server.AppServer;

@RunWith(AppTestRunner.class)
public class EmailLoginTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("stub.server.log", "true");
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emailUserLogsInFromTheClubLoginsOtherAccountImage() throws Exception {
        server.state().addUser("ann@mail.example", "Ann", "annpass1", Screens.jpeg(android.graphics.Color.GREEN));
        Screens s = Screens.start();
        s.clickId(R.id.otherUserLoginImg);
        s.type("Email or phone", "ann@mail.example");
        s.type("Password (at least 6 characters)", "annpass1");
        System.out.println(s.dump());
        s.click("Log in");
        Screens.ok(Screens.waitForAlert("Logged in successfully."));
        SitApplication app = (SitApplication) s.main.getApplication();
        CurrentUserBean user = app.getRouteManager().getLatestUser();
        assertEquals("2", user.getUserType());
        assertEquals("ann@mail.example", user.getEmail());
        assertTrue(s.shows("Ann"));
    }
}
