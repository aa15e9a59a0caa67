package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.bean.CurrentUserBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class EmailLoginTest {

    @Rule
    public final Screens.Server server = new Screens.Server();

    @Test
    public void emailUserLogsInFromTheClubLoginsOtherAccountImage() throws Exception {
        server.state().addUser("ann@mail.example", "Ann", "annpass1", Screens.jpeg(Color.GREEN));
        Screens s = Screens.start();
        s.clickId(R.id.otherUserLoginImg);
        s.type("Email or phone", "ann@mail.example");
        s.type("Password (at least 6 characters)", "annpass1");
        s.click("Log in");
        Screens.ok(Screens.waitForAlert("Logged in successfully."));
        CurrentUserBean user = s.app().getRouteManager().getLatestUser();
        assertEquals("2", user.getUserType());
        assertEquals("ann@mail.example", user.getEmail());
        assertEquals(1, user.getIsLogin());
        assertTrue(s.shows("Ann"));
        assertTrue(s.shows("Logged in"));
    }
}
