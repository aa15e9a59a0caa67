/*
 * Drives the change-password screen against the state held by the Screens.Server rule. A user is
 * added, logs in by email and opens the profile's modify-password form, and three saves follow.
 * The first two each raise an alert, which Screens.ok closes before the next try. Only the third,
 * with a new password of 6 to 16 characters, changes the stored password.
 */
package com.kh.webike.android.view;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ChangePasswordTest {

    @Rule
    public final Screens.Server server = new Screens.Server();

    @Test
    public void passwordChangesAfterTheAlertsForAWrongOldAndATooShortNewOne() throws Exception {
        server.state().addUser("eve@mail.example", "Eve", "evepass1", Screens.jpeg(Color.GREEN));
        Screens s = Screens.start();
        s.loginByEmail("eve@mail.example", "evepass1");
        s.openProfile("eve@mail.example");
        s.clickId(R.id.modifyPasswordBtn);
        s.type("Old password", "wrongpass");
        s.type("New password", "evepass2");
        s.clickId(R.id.saveBtn);
        Screens.ok(Screens.waitForAlert("The old password is wrong."));
        s.type("Old password", "evepass1");
        // eve has three characters, below the six-character minimum.
        s.type("New password", "eve");
        s.clickId(R.id.saveBtn);
        Screens.ok(Screens.waitForAlert("The password must be 6 to 16 characters."));
        s.type("New password", "evepass2");
        s.clickId(R.id.saveBtn);
        Screens.ok(Screens.waitForAlert("Password changed."));
        assertTrue(server.state().passwordIs("eve@mail.example", "evepass2"));
    }
}
