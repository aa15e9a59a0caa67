/*
 * Drives the More tab's settings panels by clicks and checks three things: the panel type the
 * fragment reports, what lands in shared preferences, and what the track recorder and the help
 * page then use. Setup starts the stub server, opens the More tab and enters the settings list,
 * which reports type 10. The panels report 11 for location, 12 for ride settings, 13 for help, 14
 * for about and 15 for the agreement, and each top-left button goes back one level. Teardown stops
 * the server.
 */
package com.kh.webike.android.fragment;

import static com.kh.webike.android.MoreTab.await;
import static com.kh.webike.android.MoreTab.click;
import static com.kh.webike.android.MoreTab.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.MoreTab;
import com.kh.webike.android.R;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.service.SitService;
import com.kh.webike.android.view.CheckLeftLayout;
import com.kh.webike.android.view.CheckRightLayout;

import java.io.InputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.server.AppServer;

/** The More tab's settings panels: location and ride settings, about and the agreement, online help. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    private AppServer server;
    private MainFragmentActivity main;
    private ConfigurationMainFragment more;

    @Before
    public void openSettings() throws Exception {
        server = AppServer.start();
        main = MoreTab.open();
        more = MoreTab.fragment(main);
        // Every test starts from the settings list, so setup asserts type 10 before any test body
        // runs.
        click(main.findViewById(R.id.middleLayoutX), R.id.newSetLayout);
        assertEquals(10, more.getFragmentType());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void locationAndRideSettingsAreSavedAndUsedByTheTrackRecorder() throws Exception {
        click(more.getMiddleLayout2(), R.id.positionLayout);
        assertEquals(11, more.getFragmentType());
        click(more.getMiddleLayout1(), R.id.posBtn02);
        click(more.getMiddleLayout1(), R.id.topLeftImgBtn);
        assertEquals(10, more.getFragmentType());

        click(more.getMiddleLayout2(), R.id.channelLayout);
        assertEquals(12, more.getFragmentType());
        click(more.getMiddleLayout1(), R.id.posBtn05);
        click(more.getMiddleLayout1(), R.id.mapBtn01);
        click(more.getMiddleLayout1(), R.id.topLeftImgBtn);
        assertEquals(10, more.getFragmentType());

        // The choices are stored in mixed types: distance and accuracy as strings, the times and
        // the refresh interval as ints. Reading a key with the other getter would throw
        // ClassCastException.
        SharedPreferences prefs = main.getSharedPreferences("WEBIKE", Context.MODE_PRIVATE);
        assertEquals("10", prefs.getString("gpsDistance", null));
        assertEquals(10, prefs.getInt("gpsRecordTime", -1));
        assertEquals("0", prefs.getString("gpsAccuracy", null));
        assertEquals(180, prefs.getInt("gpsTime", -1));
        assertEquals(10, prefs.getInt("channelRefreshTime", -1));

        // Opened again, the ride settings show what was saved.
        click(more.getMiddleLayout2(), R.id.channelLayout);
        // Selected options are drawn in white text, so the text colour of both buttons shows that
        // the reopened panel restored the saved choices.
        int white = main.getResources().getColor(R.color.sit_white);
        assertEquals(white, ((CheckRightLayout) more.getMiddleLayout1().findViewById(R.id.posBtn05)).getTextView().getCurrentTextColor());
        assertEquals(white, ((CheckLeftLayout) more.getMiddleLayout1().findViewById(R.id.mapBtn01)).getTextView().getCurrentTextColor());
        click(more.getMiddleLayout1(), R.id.topLeftImgBtn);

        // Recording a track: the recorder in SitService asks for fixes at the chosen precision.
        Intent track = new Intent(main, SitService.class).putExtra("isTrack", true).putExtra("controlTrack", 0);
        Robolectric.buildService(SitService.class, track).create().startCommand(0, 1);
        List<Intent> started = shadowOf(main.getApplication()).getAllStartedServices();
        // The last started service intent is the one this track start produced.
        Intent request = started.get(started.size() - 1);
        assertEquals("TrackUser", request.getStringArrayListExtra("Request").get(0));
        // The value 10000 equals the stored gpsRecordTime of 10 times 1000. Distance is sent as
        // the stored string, and Accuracy is sent as an int although it is stored as the string
        // "0".
        assertEquals("10000", request.getStringExtra("GpsTime"));
        assertEquals("10", request.getStringExtra("Distance"));
        assertEquals(0, request.getIntExtra("Accuracy", -1));
    }

    @Test
    public void aboutOpensTheAgreementAndBackReturnsToTheList() throws Exception {
        click(more.getMiddleLayout2(), R.id.aboutLayout);
        assertEquals(14, more.getFragmentType());
        click(more.getMiddleLayout2(), R.id.licenseBtn);
        assertEquals(15, more.getFragmentType());
        TextView agreement = (TextView) more.getMiddleLayout1().findViewById(R.id.agrementContent);
        // isShown is true only if the view and all its ancestors are visible, and non-empty text
        // shows that the agreement content was loaded.
        assertTrue(agreement.isShown() && agreement.getText().length() > 0);

        click(more.getMiddleLayout1(), R.id.topLeftImgBtn);
        assertEquals(14, more.getFragmentType());
        // The agreement's back button is found in middleLayout1, while the about and settings
        // panels keep theirs in middleLayout2, so each lookup uses the layout of the panel
        // currently shown.
        click(more.getMiddleLayout2(), R.id.topLeftImgBtn);
        assertEquals(10, more.getFragmentType());
        click(more.getMiddleLayout2(), R.id.topLeftImgBtn);
        // Type 0 is the More tab's top level, where the bottom tab bar must be visible again.
        assertEquals(0, more.getFragmentType());
        assertEquals(View.VISIBLE, main.getBottomLinear().getVisibility());
    }

    @Test
    public void onlineHelpShowsTheHelpPageOrTheShippedFallback() throws Exception {
        // The settings panel keeps its online help row hidden (ConfigurationMainFragmentView); its listener is the way in.
        more.getMiddleLayout2().findViewById(R.id.onlineHelpLayout).performClick();
        idle();
        assertEquals(13, more.getFragmentType());
        // The help page is picked after a status check against the help site, so the loaded URL is
        // awaited rather than read at once.
        final WebView web = (WebView) more.getMiddleLayout1().findViewById(R.id.webview_help);
        assertEquals("http://www.help-site.example/help/en_US/index.htm",
                await(() -> shadowOf(web).getLastLoadedUrl()));

        // The help site loses its page: the status check fails and the page shipped in the assets shows.
        synchronized (server.state()) {
            server.state().setHelpLanguages();
        }
        click(more.getMiddleLayout1(), R.id.topLeftImgBtn);
        assertEquals(10, more.getFragmentType());
        // The help panel is entered again, so the status check runs a second time and now fails.
        more.getMiddleLayout2().findViewById(R.id.onlineHelpLayout).performClick();
        idle();
        // The WebView is looked up again rather than reusing the earlier one, because the panel
        // may hold a new view after re-entry.
        final WebView again = (WebView) more.getMiddleLayout1().findViewById(R.id.webview_help);
        assertEquals("file:///android_asset/headgps_error_en.htm", await(() -> shadowOf(again).getLastLoadedUrl()));
        InputStream page = main.getAssets().open("headgps_error_en.htm");
        // Reads the shipped asset to confirm that the fallback page is complete, up to its closing
        // html tag.
        assertTrue(new String(page.readAllBytes(), "UTF-8").contains("</html>"));
        page.close();
    }
}
