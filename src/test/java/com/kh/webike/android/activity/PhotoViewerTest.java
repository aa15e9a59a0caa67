package com.kh.webike.android.activity;

import static com.kh.webike.android.ChatFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.kh.webike.android.ChatFixture;
import com.kh.webike.android.R;
import com.kh.webike.android.view.polites.ZoomImageView;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import stub.server.AppServer;

/** Issue 9: the photo viewer, from a picture in a ride's chat. */
@RunWith(ChatFixture.Runner.class)
public class PhotoViewerTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What the viewer draws: the file its bitmap was decoded from (Robolectric's bitmaps keep it). */
    private static String shownFile(ZoomImageView view) {
        Bitmap shown = ReflectionHelpers.getField(view, "bitmap");
        return shown == null ? null : shadowOf(shown).getDescription();
    }

    @Test
    public void showsAChatPictureFullSizeFetchingItWhenOnlyTheThumbnailIsStored() throws Exception {
        Account bob = register("Bob", jpeg(0x2060C0, 40, 40));
        Account ann = register("Ann", jpeg(0xC06020, 40, 40));
        String ride = createRide(bob, "Lake loop");
        join(ann, ride);
        start(ann);
        storeRide(ride);
        Map<String, String> sent = post(bob, "msg_datamsg", "activityid", ride, "type", "8",
                "msgpicture", jpeg(0xC02020, 1200, 900));
        String id = sent.get("messageid");
        deliver(ride, sent, bob, 16);
        waitUntil("Bob's picture", () -> app().getMessageManager().existsMsgId(Integer.parseInt(id)));
        MessageActivity chat = openedFromNotice(app().getMessageManager().findByMsgId(id));

        // A received picture is stored as its thumbnail only; a tap opens the viewer, which shows
        // the thumbnail while it fetches the full picture, then that.
        File thumbnail = new File(chat.getFilesDir(), "message/" + id + "_pic.dat");
        File full = new File(chat.getFilesDir(), "message/" + id + "_pic_b.dat");
        assertTrue(thumbnail.exists());
        assertFalse(full.exists());
        rowView(chat, 0).findViewById(R.id.message_item_left_msg).performClick();
        PhotoViewerActivity viewer = started(chat, PhotoViewerActivity.class);
        ZoomImageView picture = viewer.findViewById(R.id.picture_iv);
        waitUntil("the full picture", () -> shownFile(picture).contains(full.getPath()));
        assertTrue(full.length() > 0);

        // A tap on the picture closes the viewer.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 101, 100, 0));
        assertTrue(viewer.isFinishing());
    }
}
