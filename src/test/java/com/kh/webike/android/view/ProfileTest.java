package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.bean.CurrentUserBean;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.AppServer;

@RunWith(AppTestRunner.class)
public class ProfileTest {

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
    public void headerShowsTheLeaderAndTheProfileSavesANewNameAndPhoto() throws Exception {
        server.state().certifyLeader(server.state().addUser("dan@mail.example", "Dan", "danpass1", Screens.jpeg(android.graphics.Color.GREEN)));
        Screens s = Screens.start();
        s.loginByEmail("dan@mail.example", "danpass1");
        assertTrue(s.shows("Dan"));
        s.clickId(R.id.newUserLayout);
        Screens.waitFor("the profile", () -> "dan@mail.example".equals(s.field("Email").getText().toString()));
        assertNotNull(s.shown(R.id.isLeaderLayout));
        s.clickId(R.id.userImgBgLayout);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.idle();
        s.answer(Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        s.answer("com.android.camera.action.CROP", Activity.RESULT_OK, Screens.croppedPicture(Color.BLUE));
        s.type("Nickname", "Daniel");
        s.click("Save");
        Screens.ok(Screens.waitForAlert("Profile saved."));
        CurrentUserBean user = s.app().getRouteManager().getLatestUser();
        assertEquals("Daniel", user.getUserName());
        assertNotNull(user.getPhoto());
        assertTrue(new File(s.main.getFilesDir(), "user/" + user.getUserId() + "_b.dat").exists());
        s.clickId(R.id.topLeftImgBtn);
        System.out.println(s.dump());
        assertTrue(s.shows("Daniel"));
        assertNotNull(s.shown(R.id.isLeaderLayout));
    }
}
