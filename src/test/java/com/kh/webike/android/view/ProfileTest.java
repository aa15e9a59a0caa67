/*
 * Drives the profile screens end to end against the stub server held by the Screens.Server rule.
 * Each test seeds server state, starts the app through Screens, logs in and opens the profile,
 * then checks both the shown views and the user record that the route manager keeps. The first
 * test replaces the photo through a pick-then-crop intent chain and renames the user. The second
 * logs a club member in and shows that the leader badge appears only after a pull-to-refresh
 * reloads the profile.
 */
package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.bean.CurrentUserBean;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
public class ProfileTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own rule
     * instance.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerShowsTheLeaderAndTheProfileSavesANewNameAndPhoto() throws Exception {
        // The user is seeded already certified as leader, with a green JPEG photo, so the first
        // load of the profile must show both.
        server.state().certifyLeader(server.state().addUser("dan@mail.example", "Dan", "danpass1", Screens.jpeg(Color.GREEN)));
        Screens s = Screens.start();
        s.loginByEmail("dan@mail.example", "danpass1");
        assertTrue(s.shows("Dan"));
        s.openProfile("dan@mail.example");
        // The photo shown is the (green) one the server holds.
        ImageView photo = (ImageView) s.shown(R.id.userInformationMain).findViewById(R.id.userImg);
        // Sampling one pixel of the decoded bitmap shows that the server's photo is the one drawn;
        // the native graphics mode on this test gives the bitmap real pixel data.
        assertTrue(Screens.looksLike(Color.GREEN, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(300, 300)));
        assertNotNull(s.shown(R.id.isLeaderLayout));
        s.clickId(R.id.userImgBgLayout);
        // Option 1 of the chooser starts a gallery pick; the picked URI is then answered by a crop
        // whose picture is blue, so the saved photo differs from the green one on the server.
        Screens.choose(1);
        s.answer(Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        s.answer("com.android.camera.action.CROP", Activity.RESULT_OK, Screens.croppedPicture(Color.BLUE));
        s.type("Nickname", "Daniel");
        s.click("Save");
        Screens.ok(Screens.waitForAlert("Profile saved."));
        CurrentUserBean user = s.app().getRouteManager().getLatestUser();
        assertEquals("Daniel", user.getUserName());
        assertNotNull(user.getPhoto());
        // The new photo is also written under files/user, named by the user's id plus _b.dat.
        assertTrue(new File(s.main.getFilesDir(), "user/" + user.getUserId() + "_b.dat").exists());
        // Leaving the profile must show the new name on the header while the leader badge stays.
        s.clickId(R.id.topLeftImgBtn);
        assertTrue(s.shows("Daniel"));
        assertNotNull(s.shown(R.id.isLeaderLayout));
    }

    @Test
    public void clubMembersProfileShowsTheClubAndTheLeaderBadgeAfterARefresh() throws Exception {
        // The member is certified as leader on the server before login, yet the check below shows
        // that the badge is not on the first profile load.
        server.state().certifyLeader(server.state().addClubMember("2", "member9", "pass9999"));
        Screens s = Screens.start();
        s.loginToClub("Hill Riders", "member9", "pass9999");
        s.clickId(R.id.newUserLayout);
        assertTrue(s.shows("Club account"));
        assertEquals("member9", ((TextView) s.shown(R.id.etNickName)).getText().toString());
        assertEquals("Hill Riders", ((TextView) s.shown(R.id.etUserGroup)).getText().toString());
        // The badge is absent until the pull-down reloads the user; after that the stored user's
        // isAdmin is "1".
        assertEquals(null, s.shown(R.id.isLeaderLayout));
        s.pullDown(R.id.userInformationPullView);
        Screens.waitFor("the leader badge", () -> s.shown(R.id.isLeaderLayout) != null);
        assertEquals("1", s.app().getRouteManager().getLatestUser().getIsAdmin());
        s.clickId(R.id.topLeftImgBtn);
        assertTrue(s.shows("member9"));
    }
}
