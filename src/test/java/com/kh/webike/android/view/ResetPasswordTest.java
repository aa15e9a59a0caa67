package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stub.server.AppServer;

@RunWith(AppTestRunner.class)
public class ResetPasswordTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void forgottenPasswordIsResetAndMailed() throws Exception {
        server.state().addUser("cat@mail.example", "Cat", "catpass1", Screens.jpeg(android.graphics.Color.GREEN));
        Screens s = Screens.start();
        s.clickId(R.id.otherUserLoginImg);
        s.click("Reset password");
        s.type("Your registered email", "cat@mail.example");
        s.click("Reset password");
        Screens.waitForAlert(s.main.getString(R.string.alert_resetpwd_success));
        List<String> mails = server.state().mails("cat@mail.example");
        assertEquals(1, mails.size());
        assertTrue(!server.state().passwordIs("cat@mail.example", "catpass1"));
    }
}
