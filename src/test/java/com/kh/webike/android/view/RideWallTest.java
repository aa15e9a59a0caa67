/*
 * Exercises a ride's wall from the owner's participate tab, using the RideSupport helpers against
 * a new AppServer for each test. Setup goes straight to the server as the second rider: joining, a
 * text post and a comment on it. The first test then reads, posts with a camera picture, likes,
 * deletes and comments through the screens, and checks each step against server counts or the
 * app's location manager. The second gives the camera a file tagged as rotated by 270 and checks
 * that the bytes ready to post are upright. The post helper finds a wall item by its text, and
 * writeJpeg fills the file the camera was asked to write.
 */
package com.kh.webike.android.view;

import static com.kh.webike.android.RideSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.R;
import com.kh.webike.android.RideSupport.Account;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.server.AppServer;

/** A ride's wall read, posted to (text and picture), liked, deleted from; a post's comments and likes. */
@RunWith(AppTestRunner.class)
public class RideWallTest {

    /**
     * Started before each test and stopped after it.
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

    /** The wall post under root that shows text. */
    private static ActivityDirectMsgItemFragmentView post(View root, String text) {
        // Depth-first search: a wall item matches when the text is anywhere inside it; otherwise
        // the children of a visible group are searched in layout order and the first match wins.
        if (root instanceof ActivityDirectMsgItemFragmentView && findText(root, text) != null) {
            return (ActivityDirectMsgItemFragmentView) root;
        }
        // A group that is not VISIBLE is skipped with all its children, so only posts on screen
        // are found.
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ActivityDirectMsgItemFragmentView found = post(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown post holds the text; the waits below rely on this to see a post gone.
        return null;
    }

    /** The camera's picture, a real JPEG at the file it was told to write. */
    private static void writeJpeg(File file) throws Exception {
        // The app supplies only the file path; its folders are created here before writing.
        file.getParentFile().mkdirs();
        // A blank picture 64 wide and 48 high, so the second test can tell a rotation from the
        // decoded size.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    @Test
    public void wallPostsTheirLikesAndComments() throws Exception {
        Account olga = register("Olga", "olga@example.org", "secret1");
        Account ravi = register("Ravi", "ravi@example.org", "secret2");
        String ride = olga.newRide("Olga's ride", "1", "ridepass");
        // The second rider joins with the ride's password directly through the server; the join
        // must report result 1 before the setup goes on.
        assertEquals("1", ravi.post("msg_inquitactivity", "activityid", ride, "type", "1", "jointype", "1",
                "password", "ridepass").get("result"));
        // The post's message id is kept to query its counts later.
        String his = ravi.post("msg_actdatamsg_pub", "activityid", ride, "recipientid", "0", "type", "4",
                "txtmsg", "Nice weather").get("messageid");
        ravi.post("msg_actdatamsg_pub_comment", "activityid", ride, "messageid", his, "type", "4", "txtmsg", "Bring water");

        // Olga opens her ride from her rides: its wall shows Ravi's post.
        MainFragmentActivity main = startAs(olga);
        SitApplication app = (SitApplication) main.getApplication();
        click(main.findViewById(R.id.participateLayout));
        // Opening tab 2 first keeps the main screen (tab 3, made alongside, restarted the boot screen).
        assertFalse(main.isFinishing());
        View tab = ActivityMyParticipateFragment.getInstance().getView();
        waitUntil("my rides", () -> findText(tab, "Olga's ride") != null);
        click(tab, R.id.activityAllFromChannelItemMainLayout);
        // Waits until the post is shown with its author's name inside it.
        waitUntil("Ravi's post", () -> post(tab, "Nice weather") != null && findText(post(tab, "Nice weather"), "Ravi") != null);
        // The comment posted in setup shows as a count on the post.
        assertNotNull(findText(post(tab, "Nice weather"), "1 comments"));

        // She posts a text with a picture from the camera.
        click(tab, R.id.activityTalkAreaBtnLayout);
        ActivitySendTalkFragmentView talk = ActivitySendTalkFragmentView.getMyParticipateView();
        type(talk, R.id.sendTalkContentEditView, "Our route");
        click(talk, R.id.getImgTakePictureLayout);
        ShadowActivity shadow = shadowOf(main);
        // The camera intent comes from the shadow; the picture is written to the send view's file,
        // and then the result is returned with no data.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        writeJpeg(talk.photoFile);
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil("the preview", () -> talk.previewImage.getVisibility() == View.VISIBLE);
        click(talk, R.id.topRightBtn);
        waitUntil("her post on the wall", () -> post(tab, "Our route") != null
                && post(tab, "Our route").messageImage.getDrawable() != null);
        // Asking for one message from id 0 returns the newest, which must be the post just sent,
        // with msgtype 12.
        assertEquals("12", olga.post("msg_actearliermsg_pub", "activityid", ride, "messageid", "0", "reslimit", "1")
                .get("msgtype"));

        // She likes Ravi's post.
        click(post(tab, "Nice weather"), R.id.activityPraiseLayout);
        waitUntil("the like counted", () -> findText(post(tab, "Nice weather"), "1 likes") != null);
        assertEquals("1", ravi.post("msg_actmsg_pub_likecomment_count", "activityid", ride, "messageid", his).get("like"));
        // The like is recorded locally too: the location manager marks this message as praised.
        assertTrue(app.getLocationManager().isPraised(his));

        // She deletes her post.
        click(post(tab, "Our route"), R.id.operationBtn);
        // The operation menu's delete row asks for confirmation before anything is removed.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.operationDivLayout));
        confirmDialog("Delete this record?");
        waitUntil("her post gone", () -> post(tab, "Our route") == null && post(tab, "Nice weather") != null);
        // With her post gone, the newest message on the server is the other rider's again.
        assertEquals(his, olga.post("msg_actearliermsg_pub", "activityid", ride, "messageid", "0", "reslimit", "1")
                .get("messageid"));

        // Ravi's post with its comment and likers; she comments too.
        click(post(tab, "Nice weather"), R.id.activityCommentsLayout);
        ActivitySendCommentFragmentView comments = ActivitySendCommentFragmentView.getMyParticipateInstance();
        // The comments view loads the setup comment and the one like.
        waitUntil("its comment and likers", () -> findText(comments, "Bring water") != null
                && findText(comments, "1 people like this") != null);
        comments.findViewById(R.id.etMessage).requestFocus();
        type(comments, R.id.etMessage, "See you there");
        click(comments, R.id.sendBtn);
        // Her comment raises the count to 2, both on screen and on the server.
        waitUntil("her comment", () -> findText(comments, "See you there") != null
                && findText(comments, "2 comments") != null);
        assertEquals("2", ravi.post("msg_actmsg_pub_likecomment_count", "activityid", ride, "messageid", his)
                .get("comment"));
    }

    /** A picture that the camera took turned (its EXIF says rotate by 270) is posted upright. */
    @Test
    public void aPictureTakenTurnedIsPostedUpright() throws Exception {
        Account olga = register("Olga", "olga@example.org", "secret1");
        olga.newRide("Olga's ride", "1", "ridepass");
        MainFragmentActivity main = startAs(olga);
        click(main.findViewById(R.id.participateLayout));
        View tab = ActivityMyParticipateFragment.getInstance().getView();
        waitUntil("my rides", () -> findText(tab, "Olga's ride") != null);
        click(tab, R.id.activityAllFromChannelItemMainLayout);
        // Waits until the ride page has its bean before the talk view is opened.
        waitUntil("her ride's page", () -> ActivityDetailFragmentView2.getParticipateInstance().activityBean != null);
        click(tab, R.id.activityTalkAreaBtnLayout);
        ActivitySendTalkFragmentView talk = ActivitySendTalkFragmentView.getMyParticipateView();
        click(talk, R.id.getImgTakePictureLayout);
        ShadowActivity shadow = shadowOf(main);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        writeJpeg(talk.photoFile);
        // The rotation is set only in EXIF after the file is written, so the pixels stay 64 wide
        // and 48 high.
        ExifInterface exif = new ExifInterface(talk.photoFile.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil("the preview", () -> talk.previewImage.getVisibility() == View.VISIBLE);
        // Decoding only the bounds of the bytes ready to post gives their size without the pixels;
        // 48x64 instead of 64x48 shows that the rotation was applied.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(talk.imageBytes, 0, talk.imageBytes.length, size);
        assertEquals("the picture to post, 64x48 turned upright", "48x64", size.outWidth + "x" + size.outHeight);
    }
}
