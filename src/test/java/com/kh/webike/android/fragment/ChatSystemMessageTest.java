/*
 * Builds three accounts and four rides on the stub server and starts the app as one account. That
 * account rides on one ride, owns another and applies to two more. The test then pushes system
 * messages to it: a greeting, a join request for its own ride, an approval and a refusal of its
 * applications, and an SOS. The app stores each push in its message table, so the test waits on
 * the stored type, found through storedOfType, before asserting. The last part opens chats from
 * their notices and follows each message's tap to its screen.
 */
package com.kh.webike.android.fragment;

import static com.kh.webike.android.ChatFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.ChatFixture;
import com.kh.webike.android.PushTestHelper;
import com.kh.webike.android.R;
import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MessageActivity;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.message.ChatMessage;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowInstrumentation;

import stub.server.AppServer;

/**
 * System messages in a ride's chat, each with its action. Ann runs this app; she rides
 * with Bob, owns a ride of her own and applies to two of Bob's.
 */
@RunWith(AppTestRunner.class)
public class ChatSystemMessageTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Ann's application, as the app's apply screen stores it (ActivityJoinApplyFragmentView.saveJoinMessage). */
    private static void annApplies(Account ann, String rideId, String rideName) throws Exception {
        // The server's reply carries the message id; the local row gets type 1280 and status 0 and
        // names the ride in its text, so the test can later check that the row is gone once the
        // application is answered.
        Map<String, String> reply = apply(ann, rideId, "Hello");
        ChannelMessageBean pending = new ChannelMessageBean();
        pending.setMsgId(Integer.parseInt(reply.get("messageid")));
        pending.setType(1280);
        pending.setUserId(Integer.parseInt(ann.id));
        pending.setActivityId(Integer.parseInt(rideId));
        pending.setMsgTxt(rideName);
        pending.setUserName(ann.name);
        pending.setStatus(0);
        app().getMessageManager().insert(pending);
    }

    /**
     * Scans every stored message and returns the first of the given type, or null when none has
     * arrived yet; the waits below poll on this.
     */
    private static ChannelMessageBean storedOfType(int type) {
        for (Object o : app().getMessageManager().listAll()) {
            if (((ChannelMessageBean) o).getType() == type) {
                return (ChannelMessageBean) o;
            }
        }
        return null;
    }

    @Test
    public void showsJoinRequestsAnswersAndSosWithTheirActions() throws Exception {
        // Each account gets a distinct 40×40 avatar image.
        Account bob = register("Bob", jpeg(0x2060C0, 40, 40));
        Account ann = register("Ann", jpeg(0xC06020, 40, 40));
        Account cid = register("Cid", jpeg(0x20C060, 40, 40));
        String lake = createRide(bob, "Lake loop");
        join(ann, lake);
        String hill = createRide(ann, "Hill climb", "2");
        String river = createRide(bob, "River ride", "2");
        String night = createRide(bob, "Night ride", "2");

        MainFragmentActivity main = start(ann);
        // Only the lake loop and the user's own ride are stored locally, and both are stored
        // before the push connection opens.
        storeRide(lake);
        storeRide(hill);
        PushTestHelper.connect();
        post(bob, "msg_datamsg", "activityid", lake, "type", "4", "txtmsg", "Hello Ann");
        // The greeting is the first and only stored message, so a count of 1 shows the push link
        // works before any applications are added.
        waitUntil("Bob's greeting", () -> app().getMessageManager().count() == 1);
        annApplies(ann, river, "River ride");
        annApplies(ann, night, "Night ride");
        // The lake loop's chat is opened from the greeting's notice and stays open to receive the
        // SOS.
        MessageActivity chat = openedFromNotice(storedOfType(4));

        // Cid asks to join Ann's ride; Bob answers Ann's applications and calls for help on the
        // Lake loop. Each reaches Ann's app by push.
        apply(cid, hill, "I ride every weekend");
        waitUntil("the join request", () -> storedOfType(309) != null);
        post(bob, "msg_replyjoinactapply", "activityid", river, "puserid", ann.id, "approved", "1");
        waitUntil("the approval", () -> storedOfType(310) != null
                && app().getBannerManager().findByActivityAndUser(river, ann.id) != null);
        post(bob, "msg_replyjoinactapply", "activityid", night, "puserid", ann.id, "approved", "0");
        waitUntil("the refusal", () -> storedOfType(311) != null);
        // The notice of a join answer opens the main screen. The app posts it on the push thread
        // while another thread stores the answer, so the notice may come a moment later.
        NotificationManager notices = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the answer's notice", () -> MainFragmentActivity.class.getName().equals(shadowOf(shadowOf(notices)
                .getAllNotifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName()));
        String pos = "o=121.47,a=31.23,h=,e=,t=,x=,y=,m=0,v=1";
        post(bob, "msg_datamsg", "activityid", lake, "type", "9999", "posinfo", pos);

        // Approved: the application becomes the answer, and the ride one of Ann's. Refused: the
        // answer only.
        assertEquals(river, String.valueOf(storedOfType(310).getActivityId()));
        assertEquals(night, String.valueOf(storedOfType(311).getActivityId()));
        // Both pending applications of type 1280 are gone once answered, whether by approval or by
        // refusal.
        assertNull(storedOfType(1280));
        // The approved ride now has a banner row for the user with local type 2, and the refused
        // ride has none.
        assertEquals("2", app().getBannerManager().findByActivityAndUser(river, ann.id).getLocalType());
        assertNull(app().getBannerManager().findByActivityAndUser(night, ann.id));

        // SOS: a red row in the open chat; a tap shows Bob's position in SOS mode.
        waitUntil("the SOS", () -> rows(chat).size() == 2);
        ChatMessage sos = rows(chat).get(1);
        assertEquals(9999, sos.getType());
        assertEquals("Bob sent an SOS!", sos.getContent());
        TextView sosText = rowView(chat, 1).findViewById(R.id.message_item_left_msg);
        assertEquals(chat.getResources().getColor(R.color.sit_red), sosText.getCurrentTextColor());
        sosText.performClick();
        Intent position = shadowOf(chat).getNextStartedActivity();
        assertEquals(ActivityUserPositionActivity.class.getName(), position.getComponent().getClassName());
        assertTrue(position.getBooleanExtra("isSos", false));
        assertEquals(pos, position.getStringExtra("pos"));
        assertEquals("Bob", position.getStringExtra("username"));
        // Opening the position screen finishes the chat.
        assertTrue(chat.isFinishing());

        // Join request: in the chat of Ann's ride; a tap takes her to her rides' system messages.
        MessageActivity hillChat = openedFromNotice(storedOfType(309));
        ChatMessage request = rows(hillChat).get(0);
        assertEquals(309, request.getType());
        assertEquals("Cid asks to join the ride", request.getContent());
        rowView(hillChat, 0).findViewById(R.id.message_item_left_msg).performClick();
        assertTrue(hillChat.isFinishing());
        // The main screen is resumed by hand, as returning to it would do, and its pager is then
        // on page 2.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        assertEquals(2, main.getViewPager().getCurrentItem());
    }
}
