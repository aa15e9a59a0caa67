/*
 * Walks one account through the account requests in sequence against a stub server that the
 * ServerCalls rule provides, and each step relies on state left by the one before. Registration
 * yields the id that login must return, and the login session signs every later call. The changed
 * password is the one the reset replaces, and logout invalidates the session that the final query
 * uses. Replies are maps keyed by response field, with "1" meaning success.
 */
package com.kh.webike.android.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.util.StreamUtil;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The account requests as the account screens send them (register, log in, profile and photo,
 * edit, password change and reset, front/back report, version check, log out), each answered
 * from what the earlier ones left on the server.
 */
@RunWith(AppTestRunner.class)
public class AccountCallsTest {

    @Rule
    public final ServerCalls server = new ServerCalls();

    /**
     * Logs in by email with the fixed client parameters the screens send; the reply's result is
     * "1" on a match and "2" on a wrong password.
     */
    private static Map login(String email, String password) {
        return MessageRequests.loginWithEmail("https://www.app-server.example/khl/login", "msg_userloginsta", "22",
                "2.8", "-1", "2", email, password);
    }

    @Test
    public void anAccountFromRegistrationToLogout() throws Exception {
        Map reg = ServerCalls.register("Ann", "ann@mail.example", "annpass1");
        assertEquals("1", reg.get("result"));
        assertEquals("Ann", reg.get("name"));
        assertEquals("2", reg.get("usertype"));

        Map in = login("ann@mail.example", "annpass1");
        assertEquals("1", in.get("result"));
        assertEquals(reg.get("userid"), in.get("userid"));
        assertEquals("2", login("ann@mail.example", "wrongpass").get("result"));
        // The user is built from the login reply so that later calls carry this session. signIn
        // makes it the app's current user for helpers that take identity from the app.
        ServerCalls.User ann = new ServerCalls.User((String) in.get("userid"), (String) in.get("sessionid"), "Ann",
                "ann@mail.example", "annpass1");
        ServerCalls.signIn(ann);

        Map profile = MessageApi.buildUserQuery(ann.id, ann.session, "0");
        assertEquals("1", profile.get("result"));
        assertEquals("ann@mail.example", profile.get("email"));
        // The last argument picks the part of the profile returned: "0" gives the fields, and "1"
        // gives the photo bytes, here the test JPEG.
        assertArrayEquals(ServerCalls.jpeg(), (byte[]) MessageApi.buildUserQuery(ann.id, ann.session, "1").get("requestContent"));

        // the profile screen's edit (view/UserEditRunnable), then another user's view of it
        Map edit = MessageRequests.registerUser("http://www.rideapp.example/api/registration", "msg_edituser", "22",
                "2.8", "2", ann.id, ann.session, "Annie", ann.email, StreamUtil.toInputStream(ServerCalls.jpeg()),
                null, "1", "0");
        assertEquals("1", edit.get("result"));
        Map seen = MessageApi.buildUserQueryNp(ServerCalls.app(), "0", ann.id, "0");
        assertEquals(List.of("1", "Annie"), List.of(seen.get("result"), seen.get("name")));
        assertArrayEquals(ServerCalls.jpeg(), (byte[]) MessageApi.buildUserQueryNp(ServerCalls.app(), "0", ann.id, "2")
                .get("requestContent"));

        Map changed = MessageRequests.changePassword("http://server.example/app/passchange", "msg_passchange", "22",
                "2.8", "2", ann.id, ann.session, "annpass1", "annpass2");
        assertEquals("1", changed.get("result"));
        // After the change only the new password logs in, and the old one gets "2".
        assertEquals("2", login(ann.email, "annpass1").get("result"));
        assertEquals("1", login(ann.email, "annpass2").get("result"));

        Map reset = MessageRequests.requestPasswordReset("https://www.app-server.example/khl/passchange",
                "msg_resetpass", "22", "2.8", "2", ann.email, "en_US");
        assertEquals("1", reset.get("result"));
        List<String> mails = server.server().state().mails(ann.email);
        // The reset mails a new password. The greedy pattern with (?s) spans lines and takes the
        // run of non-space characters after the last "password: " in the newest mail.
        String mailed = mails.get(mails.size() - 1).replaceAll("(?s).*password: (\\S+).*", "$1");
        assertEquals("1", login(ann.email, mailed).get("result"));

        Map fb = MessageRequests.updateFacebookFlag("https://www.server.example/message", "msg_fbswitch", "22", "2.8",
                "2", ann.id, ann.session, "0", "95");
        assertEquals("1", fb.get("result"));
        // The front/back flags are stored as sent, "0" then "95".
        assertArrayEquals(new String[] {"0", "95"}, server.server().state().frontBack(ann.id));

        // The latest version is set on the server first, so the version check's reply carries that
        // download address.
        server.server().state().setLatestVersion("3.0", "http://download.example/webike-3.0.apk");
        Map version = MessageRequests.requestSimpleMap("http://www.server.example/khl/version", "msg_version", "22",
                "2.8", "2", ann.id, ann.session);
        assertEquals(List.of("1", "http://download.example/webike-3.0.apk"), List.of(version.get("result"), version.get("url")));

        Map out = MessageApi.buildUserLogout(ann.id, ann.session);
        assertEquals("1", out.get("result"));
        // After logout the old session is refused, and the profile query answers "6".
        assertEquals("6", MessageApi.buildUserQuery(ann.id, ann.session, "0").get("result"));
    }
}
