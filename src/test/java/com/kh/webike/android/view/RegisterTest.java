package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.CurrentUserBean;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.AppServer;

@RunWith(AppTestRunner.class)
public class RegisterTest {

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
    public void newUserSignsUpWithACameraPhoto() throws Exception {
        Screens s = Screens.start();
        s.clickId(R.id.otherUserLoginImg);
        s.click("Sign up");
        s.clickId(R.id.headImg);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Screens.idle();
        s.answer("android.media.action.IMAGE_CAPTURE", Activity.RESULT_OK, null);
        s.answer("com.android.camera.action.CROP", Activity.RESULT_OK, Screens.croppedPicture(Color.RED));
        s.type("Nickname", "Bob");
        s.type("Email or phone", "bob@mail.example");
        s.type("Password (at least 6 characters)", "bobpass1");
        s.click("Sign up");
        Screens.ok(Screens.waitForAlert("Signed up successfully."));
        SitApplication app = (SitApplication) s.main.getApplication();
        CurrentUserBean user = app.getRouteManager().getLatestUser();
        assertEquals("bob@mail.example", user.getEmail());
        assertNotNull(user.getPhoto());
        assertTrue(new File(s.main.getFilesDir(), "user/" + user.getUserId() + "_b.dat").exists());
        assertTrue(server.state().passwordIs("bob@mail.example", "bobpass1"));
        System.out.println(s.dump());
    }
}
