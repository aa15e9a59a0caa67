/*
 * A JUnit rule that starts a new app server before each test and stops it afterwards, together
 * with static helpers that the message tests share. Users are registered through the registration
 * request and kept as User values. signIn writes a user's id and session into the application, and
 * every helper that builds a request from the application then acts as that user. register and
 * createRide send a generated JPEG, so the server has real picture bytes to return.
 */
package com.kh.webike.android.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.kh.webike.android.SitApplication;
import com.kh.webike.android.util.StreamUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/**
 * For the server-call tests: the stand-in app server for a test, users registered and
 * rides created with the app's own requests, and a sign-in the way the app keeps one (the
 * application's user id and session, which every Context-based MessageApi call reads).
 */
final class ServerCalls extends ExternalResource {

    /** A user of the stand-in server, as registration or login answered. */
    static final class User {
        /**
         * id and session are what later requests send; name, email and password are kept as they
         * were registered.
         */
        final String id, session, name, email, password;

        User(String id, String session, String name, String email, String password) {
            this.id = id;
            this.session = session;
            this.name = name;
            this.email = email;
            this.password = password;
        }
    }

    private AppServer server;

    @Override
    protected void before() throws Exception {
        // Starting a new server for each test means that users and rides never carry over from one
        // test to the next.
        server = AppServer.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    AppServer server() {
        return server;
    }

    static SitApplication app() {
        // This is the Robolectric application, cast to the app's own class so that its user id and
        // token can be set and read.
        return (SitApplication) RuntimeEnvironment.getApplication();
    }

    /** A plain activity of the app's process, for the calls that take one. */
    static Activity activity() {
        // The activity is built and created through Robolectric, so calls that need an Activity
        // get one with its own files dir.
        return Robolectric.buildActivity(Activity.class).create().get();
    }

    /** Signs the app in as u, as its login leaves it. */
    static void signIn(User u) {
        // Only the id and token are set and nothing is sent to the server, so the session must be
        // one the server issued at registration.
        app().setUserId(u.id);
        app().setUserToken(u.session);
    }

    /** Registers with the registration screen's call (view/RegisterSubmitTask), photo and thumbnail encrypted. */
    static Map register(String name, String email, String password) throws Exception {
        return MessageRequests.updateUserProfile("https://www.app-server.example/khl/registration", "msg_newuser",
                "22", "2.8", "-1", "en_US", "2", name, email, password, StreamUtil.toInputStream(jpeg()),
                StreamUtil.toInputStream(jpeg()));
    }

    static User newUser(String name, String password) throws Exception {
        // The email is derived from the name, so two users with the same name in one test would
        // register the same address.
        String email = name.toLowerCase() + "@mail.example";
        Map r = register(name, email, password);
        // The reply's text is the assertion message, so a refused registration shows the server's
        // answer.
        assertEquals(r.toString(), "1", r.get("result"));
        return new User((String) r.get("userid"), (String) r.get("sessionid"), name, email, password);
    }

    /**
     * The signed-in user creates a ride with the new-ride screen's call (view/ActivityDataLoadRunnable);
     * the reply as that call returns it.
     */
    static Map createRide(String name, String joinType, String password, byte[] planTrack) throws Exception {
        // planTrack decides the track type sent, 0 without a track and 2 with one, and its bytes
        // are passed as a stream only when present. The ride is created for whoever is signed in,
        // and the JPEG is sent as both picture streams.
        return MessageRequests.createActivity("http://www.ride-service.example/app/activity", "msg_newactivity",
                "22", "2.8", "2", app().getCurrentUserId(), app().getUserToken(), "1", name, name + " by the river",
                "1", "Lake", "Bridge", "2020-01-01 08:00:00", "2099-01-01 18:00:00", joinType, password, "1", "Loop",
                planTrack == null ? "0" : "2", "1", "", "0", "Riverside", "1", "0", "",
                StreamUtil.toInputStream(jpeg()), planTrack == null ? null : StreamUtil.toInputStream(planTrack),
                StreamUtil.toInputStream(jpeg()));
    }

    /** A small JPEG picture. */
    static byte[] jpeg() throws Exception {
        // An 8 by 8 image with one red pixel, encoded by ImageIO; the same input gives the same
        // bytes on each call, which is what lets the tests compare returned pictures with a new
        // jpeg().
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        img.setRGB(1, 1, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
