/*
 * Uploads a recorded track twice for one user and checks the share link each upload returns. The
 * first link is opened, and its page must show the user's name, the 12345 value sent and the
 * route's byte count. The second upload sends no offset data and must get a different link.
 */
package com.kh.webike.android.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kh.webike.android.AppTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A recorded track's upload as "my tracks" sends it (activity/SportUploadTask), and the share link it gets. */
@RunWith(AppTestRunner.class)
public class UploadCallsTest {

    @Rule
    public final ServerCalls server = new ServerCalls();

    @Test
    public void anUploadedTrackGetsAShareLink() throws Exception {
        ServerCalls.User ann = ServerCalls.newUser("Ann", "annpass1");
        byte[] offset = "CHG offset".getBytes(StandardCharsets.UTF_8), route = "CHG route".getBytes(StandardCharsets.UTF_8);
        // The offset and the route are sent as raw bytes, and the second upload passes null for
        // the offset.
        Map up = MessageRequests.uploadRoute("https://api.tracker.example/sport", "sport_upload", "22", "2.8", "2",
                ann.id, ann.session, "1", "2020-05-01 08:00:00", "2020-05-01 09:00:00", "7820000", "12345", "3600",
                "0", "2", offset, "2", route);
        assertEquals("1", up.get("result"));
        String link = (String) up.get("sharelink");
        // The link is fetched with a plain URL stream, so it must be reachable from the test
        // process.
        try (InputStream page = new URL(link).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            // Passing the page as the assertion message shows the whole HTML when any piece is
            // missing.
            assertTrue(html, html.contains("Ann") && html.contains("12345") && html.contains(route.length + " bytes"));
        }
        Map other = MessageRequests.uploadRoute("http://www.tracksite.example/api/sport", "sport_upload", "22", "2.8",
                "2", ann.id, ann.session, "1", "2020-05-02 08:00:00", "2020-05-02 09:00:00", "7820000", "2000", "600",
                "1", "2", null, "2", route);
        assertEquals("1", other.get("result"));
        // The links differ, so each upload gets its own page rather than one page per user.
        assertTrue(!link.equals(other.get("sharelink")));
    }
}
