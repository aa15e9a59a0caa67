/*
 * Seeds a ride that needs applications, and two applications from other accounts, directly on the
 * stub server. It then starts the app already logged in as the owner. A local copy of the owner's
 * welcome message makes the app's start-up catch-up fetch the two join requests into its message
 * store. The test answers one request with accept and the other with refuse in the inbox rows,
 * then checks membership on the server, the refused applicant's latest message and the answer kept
 * on each stored request.
 */
package com.kh.webike.android.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kh.webike.android.AppStart;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideFixture;
import com.kh.webike.android.RideFixture.Account;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/** The owner answers applications to a ride in the join-request inbox of tab 2. */
@RunWith(AppTestRunner.class)
public class JoinRequestInboxTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Scans only the child views the list currently has attached. A row that is not laid out
     * returns null, so callers wait for it rather than assume it is there.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (RideFixture.shownText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theOwnerAcceptsOneApplicationAndRefusesAnother() throws Exception {
        Account owner = RideFixture.register("Olga", "olga@example.org", "secret1");
        Account remi = RideFixture.register("Remi", "remi@example.org", "secret2");
        Account sam = RideFixture.register("Sam", "sam@example.org", "secret3");
        // Join type "2" with no password, so riders can join only by application.
        String id = RideFixture.createRide(owner, "Club ride", "2", "");
        // The owner's device holds the welcome it sent on the ride's chat, so the app's catch-up at
        // its start asks for what came after it.
        Map<String, String> welcome = RideFixture.post(owner, "msg_datamsg", "activityid", id, "type", "4", "txtmsg", "Welcome");
        RideFixture.post(remi, "msg_inquitactivity", "activityid", id, "type", "1", "jointype", "2",
                "selfintroduction", "I ride every Sunday");
        RideFixture.post(sam, "msg_inquitactivity", "activityid", id, "type", "1", "jointype", "2",
                "selfintroduction", "Count me in");
        // The login is stored before the app starts, so it starts as the owner.
        RideFixture.storeLogin(owner);
        SitApplication app = (SitApplication) RuntimeEnvironment.getApplication();
        // The copy carries the server's message id and time, and it must be inserted before the
        // app starts so the catch-up resumes after it.
        ChannelMessageBean sent = new ChannelMessageBean();
        sent.setMsgId(Integer.parseInt(welcome.get("messageid")));
        sent.setActivityId(Integer.parseInt(id));
        sent.setUserId(Integer.parseInt(owner.id));
        sent.setType(4);
        sent.setMsgTxt("Welcome");
        sent.setMsgTime(welcome.get("msgtime"));
        app.getMessageManager().insert(sent);

        MainFragmentActivity main = (MainFragmentActivity) AppStart.start();
        // Both applications must arrive as 309 messages before the inbox is opened.
        RideFixture.waitUntil("the two requests", () -> app.getMessageManager().listType309Messages().size() == 2);
        RideFixture.click(main.findViewById(R.id.participateLayout));
        ActivityMyParticipateFragment tab = ActivityMyParticipateFragment.getInstance();
        RideFixture.click(tab.getView().findViewById(R.id.systemMessageLayout));
        ActivitySystemMsgFragmentView inbox = ActivitySystemMsgFragmentView.getInstance();
        RideFixture.waitUntil("the rows", () -> row(inbox.joinRequestListView, "Remi") != null
                && row(inbox.joinRequestListView, "Sam") != null);

        RideFixture.click(row(inbox.joinRequestListView, "Remi").findViewById(R.id.agreedImgBtn));
        // The same text view shows the outcome of both buttons, so the refusal below reads it as
        // well.
        RideFixture.waitUntil("the acceptance", () -> "Accepted".equals(((TextView) row(inbox.joinRequestListView, "Remi")
                .findViewById(R.id.agreedTv)).getText().toString()));
        RideFixture.click(row(inbox.joinRequestListView, "Sam").findViewById(R.id.refusedImgBtn));
        RideFixture.waitUntil("the refusal", () -> "Refused".equals(((TextView) row(inbox.joinRequestListView, "Sam")
                .findViewById(R.id.agreedTv)).getText().toString()));

        // After the answers, the accepted applicant's ride search returns the ride and the refused
        // applicant's returns none.
        assertEquals(id, RideFixture.post(remi, "msg_activitysearch", "querytype", "2", "lastactivityid", "0",
                "reslimit", "0").get("activityid"));
        assertEquals(null, RideFixture.post(sam, "msg_activitysearch", "querytype", "2", "lastactivityid", "0",
                "reslimit", "0").get("activityid"));
        // The refused applicant's latest message has type 311.
        assertEquals("311", RideFixture.post(sam, "msg_latestmessg", "messageid", "0", "reslimit", "0").get("msgtype"));
        for (Object m : app.getMessageManager().listType309Messages()) {
            ChannelMessageBean request = (ChannelMessageBean) m;
            // Each stored request keeps its answer: "1" for the accepted applicant and "2" for the
            // refused one.
            assertEquals(request.getUserId() == Integer.parseInt(remi.id) ? "1" : "2", request.getDealMsg());
        }
    }
}
