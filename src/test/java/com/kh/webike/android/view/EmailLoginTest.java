/*
 * Logs an email account in through the other-account image on the club login screen. It then
 * checks the stored current user, the header texts and the avatar. The avatar check needs real
 * pixels, so the test runs with Robolectric's native graphics, which decode and draw bitmaps. The
 * server's user has a solid green JPEG as photo, so the centre pixel of the shown avatar must look
 * green.
 */
package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.util.DensityUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
public class EmailLoginTest {

    @Rule
    public final Screens.Server server = new Screens.Server();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emailUserLogsInFromTheClubLoginsOtherAccountImage() throws Exception {
        server.state().addUser("ann@mail.example", "Ann", "annpass1", Screens.jpeg(Color.GREEN));
        Screens s = Screens.start();
        s.clickId(R.id.otherUserLoginImg);
        s.type("Email or phone", "ann@mail.example");
        s.type("Password (at least 6 characters)", "annpass1");
        s.click("Log in");
        Screens.ok(Screens.waitForAlert("Logged in successfully."));
        CurrentUserBean user = s.app().getRouteManager().getLatestUser();
        // The user type is "2" for an email login, and isLogin 1 marks the stored user as logged
        // in.
        assertEquals("2", user.getUserType());
        assertEquals("ann@mail.example", user.getEmail());
        assertEquals(1, user.getIsLogin());
        assertTrue(s.shows("Ann"));
        assertTrue(s.shows("Logged in"));
        // The header's avatar: the server's (green) photo downloaded into files/user/<id>_b.dat, scaled to 158.
        int side = DensityUtil.scaleToDevice(s.main, 158);
        // The photo is downloaded asynchronously. Until its bitmap, at the scaled width, is in
        // place, the drawable may be another class or another size.
        Screens.waitFor("the header's avatar", () -> {
            Drawable avatar = ((ImageView) s.shown(R.id.newUserLayout).findViewById(R.id.userImg)).getDrawable();
            return avatar instanceof BitmapDrawable && ((BitmapDrawable) avatar).getBitmap().getWidth() == side;
        });
        Bitmap shown = ((BitmapDrawable) ((ImageView) s.shown(R.id.newUserLayout).findViewById(R.id.userImg)).getDrawable()).getBitmap();
        // Any pixel of a solid-colour photo would do; the centre avoids the edges of the scaled
        // bitmap.
        assertTrue(Screens.looksLike(Color.GREEN, shown.getPixel(side / 2, side / 2)));
    }
}
