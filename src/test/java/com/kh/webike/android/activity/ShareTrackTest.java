/*
 * Starts the stub server and the app, logs in to the club, records a three-point ride and shares
 * it to WeChat from the detail screen. Sharing first asks the map for a screenshot, and the test
 * plays AMap's part by handing a bitmap to onMapScreenShot. After that the app uploads the track
 * and sends a webpage message. The stub WXAPIFactory keeps every sent request in SENT, and the
 * link in the new one is fetched from the server to check the uploaded fields.
 */
package com.kh.webike.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.TrackRide;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.AppServer;

/** J8: a track uploaded to the app server (sport_upload) and its link shared through WeChat. */
@RunWith(AppTestRunner.class)
@Config(shadows = TrackRide.OldTargetLocationManager.class)
public class ShareTrackTest {

    @Rule
    public final TrackRide ride = new TrackRide();

    @Test
    public void sharingToWeChatUploadsTheTrackAndSendsItsLink() throws Exception {
        // The server is started inside the test, so the finally block stops it even when an
        // assertion fails.
        AppServer server = AppServer.start();
        try {
            MainFragmentActivity main = (MainFragmentActivity) com.kh.webike.android.AppStart.start();
            ride.settle();
            ride.clubLogin(main, "rider8", "secret8");
            TrackRide.click(main, R.id.myTrackLayout);
            Intent stopScreen = ride.ride(main, new double[][] {
                {116.300, 39.90, 50, 5}, {116.301, 39.90, 52, 5}, {116.302, 39.90, 58, 6}});
            MotionRecordsDetailActivity detail = Robolectric.buildActivity(MotionRecordsDetailActivity.class, stopScreen).setup().get();
            ride.settle();
            // SENT may already hold earlier requests, so the new one is found at the size taken
            // here.
            int sent = WXAPIFactory.SENT.size();

            detail.findViewById(R.id.topRightImgBtn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.sharedWeiXinLayout).performClick();
            // The share thumbnail is the map's screenshot, which AMap hands back once asked.
            TrackRide.await("the screenshot request", () -> detail.saveToStorage);
            detail.onMapScreenShot(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
            TrackRide.await("the share", () -> WXAPIFactory.SENT.size() > sent);

            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(sent);
            String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
            // The shared link is also stored on the local track, in its remark.
            assertEquals(link, detail.localTrack.getRemark());
            assertEquals(0, req.scene);
            assertTrue(req.message.thumbData.length > 0);
            String page;
            try (InputStream in = new URL(link).openStream()) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Two steps of 0.001° of longitude at latitude 39.9° are about 85 m each, which gives
            // the asserted 171.
            assertTrue(page, page.contains("<dt>distance</dt><dd>171</dd>"));
            assertTrue(page, page.contains("<dt>sport_type</dt><dd>1</dd>"));
            assertTrue(page, !page.contains("<dt>route</dt><dd>0 bytes</dd>"));
        } finally {
            server.stop();
        }
    }
}
