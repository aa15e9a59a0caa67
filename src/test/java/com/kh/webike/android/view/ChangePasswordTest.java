package com.kh.webike.android.view;

import static org.junit.Assert.assertTrue;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stub.server.AppServer;

@RunWith(AppTestRunner.class)
public class ChangePasswordTest {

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
    public void passwordChangesAfterTheAlertsForAWrongOldAndATooShortNewOne() throws Exception {
        server.state().addUser("eve@mail.example", "Eve", "evepass1", Screens.jpeg(android.graphics.Color.GREEN));
        Screens s = Screens.start();
        s.loginByEmail("eve@mail.example", "evepass1");
        s.clickId(R.id.newUserLayout);
        Screens.waitFor("the profile", () -> "eve@mail.example".equals(s.field("Email").getText().toString()));
        s.clickId(R.id.modifyPasswordBtn);
        System.out.println(s.dump());
        s.type("Old password", "wrongpass");
        s.type("New password", "evepass2");
        s.clickId(R.id.saveBtn);
        Screens.ok(Screens.waitForAlert("The old password is wrong."));
        s.type("Old password", "evepass1");
        s.type("New password", "eve");
        s.clickId(R.id.saveBtn);
        Screens.ok(Screens.waitForAlert("The password must be 6 to 16 characters."));
        s.type("New password", "evepass2");
        s.clickId(R.id.saveBtn);
        Screens.ok(Screens.waitForAlert("Password changed."));
        assertTrue(server.state().passwordIs("eve@mail.example", "evepass2"));
    }
}
