/*
 * Checks the forgotten-password flow. A seeded user asks for a reset from the login screen, the
 * stub server records the mail it sends, and the new password taken out of that mail must be the
 * one the server now holds. The email field must be empty once the request succeeds.
 */
package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ResetPasswordTest {

    @Rule
    public final Screens.Server server = new Screens.Server();

    @Test
    public void forgottenPasswordIsResetAndMailed() throws Exception {
        server.state().addUser("cat@mail.example", "Cat", "catpass1", Screens.jpeg(Color.GREEN));
        Screens s = Screens.start();
        s.clickId(R.id.otherUserLoginImg);
        s.click("Reset password");
        s.type("Your registered email", "cat@mail.example");
        s.click("Reset password");
        Screens.ok(Screens.waitForAlert("A password reset email has been sent."));
        List<String> mails = server.state().mails("cat@mail.example");
        assertEquals(1, mails.size());
        // (?s) lets the pattern span lines, and the capture keeps the run of non-space characters
        // after the new-password label. If the label were missing, the whole mail would be kept
        // and the next check would fail.
        String mailed = mails.get(0).replaceAll("(?s).*Your new password: (\\S+).*", "$1");
        assertTrue(server.state().passwordIs("cat@mail.example", mailed));
        assertEquals("", s.field("Your registered email").getText().toString());
    }
}
