/*
 * Opens the photo viewer from three places against a stub server: a picture on a ride's wall, a
 * camera photo for a new post, and a chat picture of which only the thumbnail is stored. shownFile
 * reads which file the viewer decoded, and viewerShowing waits until that file is the expected
 * one. A second case checks that a portrait photo is scaled to fit inside the viewer.
 */
package com.kh.webike.android.activity;

import static com.kh.webike.android.ChatFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.ChatFixture;
import com.kh.webike.android.R;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.view.polites.ZoomImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.server.AppServer;

/** The photo viewer, from a ride's wall, a new post and its chat. */
@RunWith(AppTestRunner.class)
public class PhotoViewerTest {

    /**
     * A new stub server is started before each test and stopped after it.
     */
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
        // The viewer keeps its bitmap in a private field named bitmap. Robolectric's bitmap shadow
        // describes where that bitmap was decoded from.
        Bitmap shown = ReflectionHelpers.getField(view, "bitmap");
        return shown == null ? null : shadowOf(shown).getDescription();
    }

    /** The viewer that the activity started, once it shows the file (by its path). */
    private static PhotoViewerActivity viewerShowing(android.app.Activity from, File file) throws Exception {
        // started returns the PhotoViewerActivity that the from activity launched.
        PhotoViewerActivity viewer = started(from, PhotoViewerActivity.class);
        ZoomImageView picture = viewer.findViewById(R.id.picture_iv);
        // String.valueOf turns a bitmap that is not yet set into "null", so the wait keeps polling
        // instead of throwing.
        waitUntil(file.getName() + " in the viewer", () -> String.valueOf(shownFile(picture)).contains(file.getPath()));
        return viewer;
    }

    @Test
    public void showsAWallPictureALocalPictureAndAChatPictureFetchedWhenOnlyItsThumbnailIsStored() throws Exception {
        Account bob = register("Bob", jpeg(0x2060C0, 40, 40));
        Account ann = register("Ann", jpeg(0xC06020, 40, 40));
        String ride = createRide(bob, "Lake loop");
        join(ann, ride);
        // The post carries an 800x600 picture, and its message id names the wall picture file.
        String post = post(bob, "msg_actdatamsg_pub", "activityid", ride, "recipientid", "0", "type", "12",
                "txtmsg", "At the lake", "msgpicture", jpeg(0x40C0C0, 800, 600)).get("messageid");
        MainFragmentActivity main = start(ann);
        storeRide(ride);

        // A wall picture: the ride's detail page shows Bob's post, whose picture opens in the viewer.
        myRides(main).get(0).findViewById(R.id.activityAllFromChannelItemMainLayout).performClick();
        // The wall stores a post's large public picture under the post id with the suffix
        // _pic_b_public.dat.
        File wallPicture = new File(main.getFilesDir(), StoragePaths.PUBLIC_MSG_IMAGE_PATH + "/" + post + "_pic_b_public.dat");
        // Each poll draws a frame so the wall can render and its picture file can appear.
        waitUntil("the wall's picture", () -> {
            frame(main);
            return wallPicture.exists();
        });
        List<ImageView> images = new ArrayList<>();
        collect(main.getWindow().getDecorView(), ImageView.class, images);
        // The test clicks the first ImageView in the window whose id is itemMsgImg.
        images.stream().filter(v -> v.getId() == R.id.itemMsgImg).findFirst().get().performClick();
        // Each viewer is finished before the next scenario starts.
        viewerShowing(main, wallPicture).finish();

        // A local picture: the photo for a new post, from the camera, opens from its preview.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        main.findViewById(R.id.activityTalkAreaBtnLayout).performClick();
        main.findViewById(R.id.getImgTakePictureLayout).performClick();
        // The camera intent's EXTRA_OUTPUT names the file. The test writes a 640x480 JPEG there
        // before it returns RESULT_OK.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        File photo = media.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Files.write(photo.toPath(), jpeg(0xE0E020, 640, 480));
        shadowOf(main).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        waitUntil("the preview", () -> main.findViewById(R.id.sendPreViewImg).isShown());
        main.findViewById(R.id.sendPreViewImg).performClick();
        // The viewer shows the small copy, which has the photo's file name under image/small.
        viewerShowing(main, new File(StoragePaths.APP_IMAGE_ROOT_PATH, "image/small/" + photo.getName())).finish();

        // A chat picture, received and stored as its thumbnail only: the viewer fetches the full one.
        Map<String, String> sent = post(bob, "msg_datamsg", "activityid", ride, "type", "8",
                "msgpicture", jpeg(0xC02020, 1200, 900));
        String id = sent.get("messageid");
        // deliver hands Bob's message to the app, and the wait that follows holds until it is
        // stored.
        deliver(ride, sent, bob, 16);
        waitUntil("Bob's picture", () -> app().getMessageManager().existsMsgId(Integer.parseInt(id)));
        MessageActivity chat = openedFromNotice(app().getMessageManager().findByMsgId(id));
        File full = new File(chat.getFilesDir(), "message/" + id + "_pic_b.dat");
        // Only the thumbnail _pic.dat is on disk, and the full _pic_b.dat is missing, so opening
        // the picture has to fetch it.
        assertTrue(new File(chat.getFilesDir(), "message/" + id + "_pic.dat").exists());
        assertFalse(full.exists());
        rowView(chat, 0).findViewById(R.id.message_item_left_msg).performClick();
        PhotoViewerActivity viewer = viewerShowing(chat, full);

        // A tap on the picture closes the viewer.
        ZoomImageView picture = viewer.findViewById(R.id.picture_iv);
        // A down at (100,100) and an up 80 ms later at (101,100) form a single tap that moves 1
        // px.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 101, 100, 0));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aPortraitPhotoFitsTheViewerOnBothAxes() throws Exception {
        // A 3:4 photo in the 320x470 viewer: the width decides the scale.
        File photo = new File(app().getFilesDir(), "portrait.jpg");
        // The photo is 540x720. Fitting it to a width of 320 gives a scale of 320/540 ≈ 0.593 and
        // a height of 720 × 0.593 ≈ 427, which stays under 470.
        Files.write(photo.toPath(), jpeg(0x20A040, 540, 720));
        Intent open = new Intent().putExtra("inputType", "localBigImg").putExtra("filePath", photo.getPath());
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, open).setup().get();
        frame(viewer);
        ZoomImageView picture = viewer.findViewById(R.id.picture_iv);
        // The drawn size is kept in the private fields imageWidth and imageHeight.
        float width = ReflectionHelpers.getField(picture, "imageWidth");
        float height = ReflectionHelpers.getField(picture, "imageHeight");
        assertTrue("the photo drawn " + width + "x" + height + " in the " + picture.getWidth() + "x" + picture.getHeight() + " viewer",
                width <= picture.getWidth() && height <= picture.getHeight());
    }
}
