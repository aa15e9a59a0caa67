/*
 * Two end-to-end tests of the SOS message, each against a fresh app server. Olga's ride, with Ravi
 * joined, is set up through the server's API before the app starts. The first test plays Ravi: it
 * opens the ride's chat, presses SOS, and checks that the app asks the location service for a fix.
 * It then broadcasts a fix and reads, as Olga, the stored message and its decrypted position. The
 * second test posts the SOS through the API and feeds Olga's app a hand-built push notice. It then
 * follows the notification to the chat and the chat to the map, where it reads Ravi's marker by
 * reflection.
 */
package com.kh.webike.android.view;

import static com.kh.webike.android.RideSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideSupport.Account;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.im.client.ChatIoHandler;
import com.kh.webike.android.net.message.types.NotifyMessage;
import com.kh.webike.android.util.DesCodec;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.server.AppServer;

/** SOS sent with the position; received as a message that opens the map in SOS mode. */
@RunWith(AppTestRunner.class)
public class SosTest {

    /**
     * A new server for every test, started before freshPhone() and stopped after the test, pass or
     * fail.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        freshPhone();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Activity build(Intent started) throws Exception {
        // Robolectric records started activities without launching them, so this builds the one
        // the intent names by class and runs it through setup(). The intent must carry an explicit
        // component.
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                started).setup().get();
    }

    /** Olga's ride, joined by Ravi. */
    private static String olgasRideWithRavi(Account olga, Account ravi) throws Exception {
        String ride = olga.newRide("Olga's ride", "1", "ridepass");
        // Ravi joins with the ride's password, and the test stops here unless the server returns
        // "1" as the result.
        assertEquals("1", ravi.post("msg_inquitactivity", "activityid", ride, "type", "1", "jointype", "1",
                "password", "ridepass").get("result"));
        return ride;
    }

    @Test
    public void sosIsSentWithThePosition() throws Exception {
        Account olga = register("Olga", "olga@example.org", "secret1");
        Account ravi = register("Ravi", "ravi@example.org", "secret2");
        olgasRideWithRavi(olga, ravi);

        // Ravi opens the ride's chat from his rides, then SOS from its menu.
        MainFragmentActivity main = startAs(ravi);
        // He opens his rides tab; its list loads asynchronously, hence the wait for the ride's
        // name.
        click(main.findViewById(R.id.participateLayout));
        View tab = ActivityMyParticipateFragment.getInstance().getView();
        waitUntil("his rides", () -> findText(tab, "Olga's ride") != null);
        click(tab, R.id.activityAllFromChannelItemMainLayout);
        // The chat button is pressed only once the detail view has its ride loaded.
        waitUntil("the ride", () -> ActivityDetailFragmentView2.getParticipateInstance().activityBean != null);
        click(tab, R.id.activityMsgBtnLayout);
        // The chat activity the app started is built here, and its top-right button opens the menu
        // whose SOS item is clicked next.
        Activity chat = build(shadowOf(main).getNextStartedActivity());
        click(chat.getWindow().getDecorView(), R.id.topRightImgBtn);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sosLayout));
        View screen = chat.getWindow().getDecorView();
        // "Sending SOS" shows at once, before any position exists.
        assertNotNull(findText(screen, "Sending SOS"));

        // The location service answers the SOS view's request with a fix; the countdown sends it.
        Intent request;
        // Services started earlier are skipped until the one whose class name ends with
        // SitService.
        do {
            request = shadowOf(main.getApplication()).getNextStartedService();
        } while (!request.getComponent().getClassName().endsWith("SitService"));
        // The request names the asking view, so the location service knows where to send its fix.
        assertEquals(Arrays.asList("SosFragmentView", "true"), request.getStringArrayListExtra("Request"));
        Intent fix = new Intent("com.kh.webike.android.service.gps");
        // The last assertion reads 116.3, 39.9 and 50.0 back as o, a and h in the stored position;
        // the fix's time is the current clock.
        fix.putStringArrayListExtra("gps", new ArrayList<>(Arrays.asList("1", "116.3", "39.9", "50.0", "0.0", "0.0",
                String.valueOf(System.currentTimeMillis()), "8.0", "7", "true", "true", "false", "false")));
        main.sendBroadcast(fix);
        // Two stages: "SOS sent" appears, then it goes and "Hold to talk" is back, meaning the SOS
        // view has closed over the chat.
        waitUntil("the SOS sent", () -> findText(screen, "SOS sent") != null);
        waitUntil("the chat back", () -> findText(screen, "SOS sent") == null && findText(screen, "Hold to talk") != null);

        // The ride's owner can read it: an SOS from Ravi with his position.
        Map<String, String> latest = olga.post("msg_latestmessg", "messageid", "0", "reslimit", "0");
        assertEquals("9999", latest.get("msgtype"));
        assertEquals(ravi.userId, latest.get("userid"));
        // The content comes back DES-encrypted as hex and is decrypted with DesCodec before
        // matching.
        String pos = DesCodec.decryptDesHex(olga.post("msg_askmessg", "messageid", latest.get("messageid"),
                "type", "9999").get("content"), "<DES_KEY>");
        // The time t can be any value; the other fields must match exactly.
        assertTrue(pos, pos.matches("o=116\\.3,a=39\\.9,h=50\\.0,e=0\\.0,t=.*,m=0,v=1"));
    }

    @Test
    public void sosIsReceivedAsAMessageThatOpensTheMapInSosMode() throws Exception {
        Account olga = register("Olga", "olga@example.org", "secret1");
        Account ravi = register("Ravi", "ravi@example.org", "secret2");
        String ride = olgasRideWithRavi(olga, ravi);
        // The SOS is posted straight to the server with a fixed position, without Ravi's app.
        assertEquals("1", ravi.post("msg_datamsg", "activityid", ride, "type", "9999", "recipientid", "0",
                "posinfo", "o=116.3,a=39.9,h=50.0,e=0.0,t=2026-01-01 10:00:00,x=0.0,y=0.0,m=0,v=1").get("result"));
        // Ravi reads it back for the message id and time the push body needs.
        Map<String, String> sos = ravi.post("msg_latestmessg", "messageid", "0", "reslimit", "0");

        // The push server's notice of it reaches Olga's phone: a "notify" body as her push client reads it.
        MainFragmentActivity main = startAs(olga);
        SitApplication app = (SitApplication) main.getApplication();
        click(main.findViewById(R.id.participateLayout));
        // The notice is fed only after the app has Olga's record for this ride, so the handler
        // runs against synced ride data.
        waitUntil("her rides synced", () -> app.getBannerManager().findByActivityAndUser(ride, olga.userId) != null);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Eight strings are written in the order NotifyMessage.fromBytes reads them back; changing
        // the order or count breaks the parse.
        try (ObjectOutputStream out = new ObjectOutputStream(body)) {
            for (String v : new String[] { ravi.userId, "9999", ride, sos.get("msgtime"), sos.get("messageid"), "0", "", "" }) {
                out.writeObject(v);
            }
        }
        NotifyMessage notify = new NotifyMessage();
        notify.fromBytes(body.toByteArray());
        // The handler is called directly with a null session, as the push client would call it on
        // receipt.
        new ChatIoHandler(main.getApplication()).messageReceived(null, notify);
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must appear.
        waitUntil("the notice", () -> shadowOf(notices).getAllNotifications().size() == 1);
        // Stored with its position as the chat reads it.
        waitUntil("the SOS stored", () -> app.getMessageManager().findByMsgId(sos.get("messageid")) != null);
        ChannelMessageBean stored = app.getMessageManager().findByMsgId(sos.get("messageid"));
        assertEquals(9999, stored.getType());

        // Its tap opens the ride's chat with the SOS; the SOS opens the map on Ravi's position.
        Activity chat = build(shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent());
        waitUntil("the SOS in the chat", () -> findText(chat, "Ravi sent an SOS!") != null);
        click(findText(chat, "Ravi sent an SOS!"));
        ActivityUserPositionActivity map = (ActivityUserPositionActivity) build(shadowOf(chat).getNextStartedActivity());
        // onMapLoaded is called by the test itself; idle() then runs what it posted.
        map.onMapLoaded();
        idle();
        // selfMarker is private and read by reflection, so renaming it fails this test only at run
        // time.
        Field self = ActivityUserPositionActivity.class.getDeclaredField("selfMarker");
        self.setAccessible(true);
        Marker marker = (Marker) self.get(map);
        // Latitude 39.9 and longitude 116.3 come from the a and o fields of the posted position,
        // within 1e-6.
        assertEquals(39.9, marker.getPosition().latitude, 1e-6);
        assertEquals(116.3, marker.getPosition().longitude, 1e-6);
        assertNotNull(findText(map.getInfoWindow(marker), "Ravi"));
        assertNotNull(findText(map, "SOS"));
    }
}
