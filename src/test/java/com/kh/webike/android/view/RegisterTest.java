/*
 * Covers sign-up against the Screens.Server stub. signUpWithPhoto walks from the start screen to
 * the sign-up form and fills in its photo through a camera-then-crop intent chain, and each test
 * then completes the form. One test checks the stored user, the saved photo file and the password
 * the server holds. The other is refused on a taken email, retries with a phone number, logs out,
 * logs back in with that number and renames the profile.
 */
package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.bean.CurrentUserBean;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class RegisterTest {

    /**
     * A new rule instance, and with it new server state, comes with each test method.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    /** Opens the sign-up from the start and gives it a photo from the camera. */
    private static Screens signUpWithPhoto() throws Exception {
        Screens s = Screens.start();
        s.clickId(R.id.otherUserLoginImg);
        s.click("Sign up");
        s.clickId(R.id.headImg);
        // Option 0 of the chooser starts the camera; the camera answers with no data, and the crop
        // that follows supplies a red picture as the photo.
        Screens.choose(0);
        s.answer("android.media.action.IMAGE_CAPTURE", Activity.RESULT_OK, null);
        s.answer("com.android.camera.action.CROP", Activity.RESULT_OK, Screens.croppedPicture(Color.RED));
        return s;
    }

    @Test
    public void newUserSignsUpWithACameraPhoto() throws Exception {
        Screens s = signUpWithPhoto();
        s.type("Nickname", "Bob");
        s.type("Email or phone", "bob@mail.example");
        s.type("Password (at least 6 characters)", "bobpass1");
        s.click("Sign up");
        // The success alert must be accepted before the stored user is read.
        Screens.ok(Screens.waitForAlert("Signed up successfully."));
        CurrentUserBean user = s.app().getRouteManager().getLatestUser();
        assertEquals("bob@mail.example", user.getEmail());
        assertNotNull(user.getPhoto());
        // The photo file can appear later than the alert, so the test polls for it instead of
        // asserting at once.
        Screens.waitFor("the photo file", () -> new File(s.main.getFilesDir(), "user/" + user.getUserId() + "_b.dat").exists());
        // The password is checked in the server's own state, not in the app.
        assertTrue(server.state().passwordIs("bob@mail.example", "bobpass1"));
        assertTrue(s.shows("Profile"));
    }

    @Test
    public void aTakenEmailIsRefusedThenAPhoneNumberSignsUpLogsInAndSavesItsProfile() throws Exception {
        // A user with this email already exists on the server, so the first sign-up attempt must
        // be refused.
        server.state().addUser("taken@mail.example", "Taken", "takenpass", Screens.jpeg(Color.GREEN));
        Screens s = signUpWithPhoto();
        s.type("Nickname", "Fay");
        s.type("Email or phone", "taken@mail.example");
        s.type("Password (at least 6 characters)", "faypass1");
        s.click("Sign up");
        Screens.ok(Screens.waitForAlert("This email is already registered."));
        // A refused sign-up stores no current user.
        assertEquals(null, s.app().getRouteManager().getLatestUser());
        // Only the email-or-phone field changes; the nickname, password and photo from the first
        // attempt stay on the form for the retry.
        s.type("Email or phone", "13812345678");
        s.click("Sign up");
        Screens.ok(Screens.waitForAlert("Signed up successfully."));
        // Logging out: the quit button opens a chooser whose option 1 leads to a confirmation and
        // then a logged-out notice, and each must be accepted.
        s.clickId(R.id.quitBtn);
        Screens.choose(1);
        Screens.ok(Screens.waitForAlert("Do you want to log out?"));
        Screens.ok(Screens.waitForAlert("You have logged out."));
        s.clickId(R.id.newUserLayout);
        s.loginByEmail("13812345678", "faypass1");
        CurrentUserBean user = s.app().getRouteManager().getLatestUser();
        // The phone number is kept in the user's email field, and getIsLogin is 1 for the
        // logged-in user.
        assertEquals("13812345678", user.getEmail());
        assertEquals(1, user.getIsLogin());
        assertTrue(s.shows("Fay"));
        // The profile saves with the phone number kept in its field.
        s.openProfile("13812345678");
        // The profile saves while its email field still holds the phone number.
        s.type("Nickname", "Bo Climber");
        s.click("Save");
        Screens.ok(Screens.waitForAlert("Profile saved."));
        assertEquals("Bo Climber", s.app().getRouteManager().getLatestUser().getUserName());
        s.clickId(R.id.topLeftImgBtn);
        assertTrue(s.shows("Bo Climber"));
    }
}
