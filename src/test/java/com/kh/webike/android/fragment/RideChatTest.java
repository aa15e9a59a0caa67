/*
 * Drives Ann's app against a local AppServer through a ride's chat: setup registers Bob and Ann,
 * Bob creates a ride and Ann joins it, and each test posts Bob's messages to the server as his
 * account while Robolectric drives Ann's screens. Messages reach her app by a push notice, by the
 * alarm's catch-up or by a push connection, and the tests poll her message store, unread counts
 * and chat rows with waitUntil. Voice is checked by encoding and decoding AAC with the faac codec
 * and comparing samples; pictures and voice must also leave files under message/ in the app's
 * files dir.
 */
package com.kh.webike.android.fragment;

import static com.kh.webike.android.ChatFixture.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kh.headgps.android.faac.FAACDecoder;
import com.kh.headgps.android.faac.FAACEncoder;
import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.ChatFixture;
import com.kh.webike.android.PushTestHelper;
import com.kh.webike.android.R;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MessageActivity;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DesCodec;
import com.kh.webike.android.view.ActivityAllFromChannelView;
import com.kh.webike.android.view.ActivityDetailFragmentView2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.server.AppServer;

/** A ride's chat between its owner Bob and Ann, who rides with him; Ann runs this app. */
@RunWith(AppTestRunner.class)
public class RideChatTest {

    /**
     * Started before each test and stopped after it, so every test runs against its own server
     * with only the accounts and ride the setup makes.
     */
    private AppServer server;
    /**
     * Bob owns the ride and only ever acts through server posts; Ann is the account whose app runs
     * on the Robolectric device.
     */
    private Account bob, ann;
    /**
     * Id of Bob's ride as createRide returned it; every chat post, banner lookup and unread count
     * here is keyed by it.
     */
    private String ride;

    /**
     * Registers both riders with small avatar JPEGs of different colours, then Bob creates the
     * ride and Ann joins it; joining needs the ride's id, so the order is fixed.
     */
    @Before
    public void rideWithTwoRiders() throws Exception {
        server = AppServer.start();
        bob = register("Bob", jpeg(0x2060C0, 40, 40));
        ann = register("Ann", jpeg(0xC06020, 40, 40));
        ride = createRide(bob, "Lake loop");
        join(ann, ride);
    }

    /**
     * Runs even when a test fails, so each test begins only with the server from its own setup.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Posts a text message (type 4) to the ride as Bob and returns the server's reply fields,
     * which the first test hands to deliver as a push notice.
     */
    private Map<String, String> bobSays(String text) throws Exception {
        return post(bob, "msg_datamsg", "activityid", ride, "type", "4", "txtmsg", text, "language", "en_US");
    }

    /**
     * Expected numbers: the row shows 52 unread, the chat shows 50 rows (Message 3 to 52), the
     * banner count drops to 0, and 2 stay unread in the store until load-more shows messages 1 and
     * 2.
     */
    @Test
    public void opensTheChatWithItsHistoryFromTheRideListTheDetailPageAndANotification() throws Exception {
        // 52 messages of Bob's: the first as a push notice hands it on, the others by the catch-up
        // that the alarm service runs.
        Map<String, String> first = bobSays("Message 1");
        // Starts at 2 because Message 1 was posted above, giving 52 messages in all.
        for (int i = 2; i <= 52; i++) {
            bobSays("Message " + i);
        }
        MainFragmentActivity main = start(ann);
        storeRide(ride);
        // Only the first message arrives as a push notice, so the store holds exactly 1 until
        // fireAlarm runs the catch-up for the other 51.
        deliver(ride, first, bob, 4);
        waitUntil("the first message", () -> app().getMessageManager().count() == 1);
        fireAlarm(main);
        // Waits on the banner count as well as the store, since the row's label checked next is
        // expected to read 52.
        waitUntil("the other messages", () -> app().getMessageManager().count() == 52
                && app().getBannerManager().findByActivityAndUser(ride, ann.id).getMsgCount() >= 52);

        // The ride's row in "my rides" counts the unread messages; a tap opens its chat, which shows
        // the newest page (50) of the stored messages, oldest first, and marks them read.
        ActivityAllFromChannelView row = myRides(main).get(0);
        assertEquals("52", ((TextView) row.findViewById(R.id.activityMsgCountTv)).getText().toString());
        row.findViewById(R.id.activityAllFromChannelItemMainLayout).performClick();
        MessageActivity chat = openedChat(main);
        assertEquals("Lake loop", ((TextView) chat.findViewById(R.id.topText)).getText().toString());
        // With 52 stored and a page of 50, the page is messages 3 to 52, so row i holds Message
        // i+3: row 0 is Message 3, row 49 is Message 52.
        List<ChatMessage> rows = rows(chat);
        assertEquals(50, rows.size());
        for (int i = 0; i < 50; i++) {
            assertEquals("Message " + (i + 3), rows.get(i).getContent());
            assertEquals("Bob", rows.get(i).getSenderName());
        }
        // Opening the chat clears the ride's banner count, but messages 1 and 2, not on the page,
        // remain unread in the store.
        assertEquals(0, app().getBannerManager().findByActivityAndUser(ride, ann.id).getMsgCount());
        assertEquals(2, app().getMessageManager().getUnreadCount(ride));
        // "Load more" in the chat's menu puts the older page on top.
        shadowOf(chat).clickMenuItem(0);
        waitUntil("the older page", () -> rows(chat).size() == 52);
        assertEquals("Message 1", rows(chat).get(0).getContent());
        assertEquals(0, app().getMessageManager().getUnreadCount(ride));
        // The top-left button closes the chat.
        chat.findViewById(R.id.topLeftImgBtn).performClick();
        assertTrue(chat.isFinishing());

        // With nothing unread, the row opens the ride's detail page, whose messages button opens the chat.
        myRides(main).get(0).findViewById(R.id.activityAllFromChannelItemMainLayout).performClick();
        waitUntil("the detail page", () -> {
            List<ActivityDetailFragmentView2> details = new ArrayList<>();
            collect(main.getWindow().getDecorView(), ActivityDetailFragmentView2.class, details);
            List<TextView> texts = new ArrayList<>();
            if (!details.isEmpty()) {
                collect(details.get(0), TextView.class, texts);
            }
            return texts.stream().anyMatch(t -> "Lake loop".contentEquals(t.getText()));
        });
        // The detail page's messages button opens the chat on its newest page of 50.
        main.findViewById(R.id.activityMsgBtnLayout).performClick();
        assertEquals(50, rows(openedChat(main)).size());

        // The notice of a new message opens the chat too.
        MessageActivity fromNotice = openedFromNotice(app().getMessageManager().findByMsgId(
                String.valueOf(app().getMessageManager().latestMsgId())));
        assertEquals("Message 52", rows(fromNotice).get(49).getContent());
    }

    /** Ann's chat screen on the ride, after Bob's greeting reached her app by push. */
    private MessageActivity annOpensTheChat() throws Exception {
        // Bob's greeting reaches Ann's app over the push connection; while it is unread, a tap on
        // the ride's row opens the chat directly rather than the detail page.
        MainFragmentActivity main = start(ann);
        storeRide(ride);
        PushTestHelper.connect();
        bobSays("Hello Ann");
        waitUntil("Bob's greeting", () -> app().getMessageManager().count() == 1);
        myRides(main).get(0).findViewById(R.id.activityAllFromChannelItemMainLayout).performClick();
        return openedChat(main);
    }

    /**
     * Builds the notice for the stored greeting, takes the intent its tap would fire, starts
     * MessageActivity from it, then recreates the activity as turning the device does; the new
     * instance must reload the one-row history.
     */
    @Test
    public void theChatOpenedFromANoticeOutlivesTurningTheDevice() throws Exception {
        start(ann);
        storeRide(ride);
        PushTestHelper.connect();
        bobSays("Hello Ann");
        waitUntil("Bob's greeting", () -> app().getMessageManager().count() == 1);
        ChannelMessageBean greeting = app().getMessageManager().findByMsgId(
                String.valueOf(app().getMessageManager().latestMsgId()));
        AppUtils.showMessageNotification(app(), String.valueOf(greeting.getActivityId()), "", greeting);
        NotificationManager notices = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice's contentIntent is a PendingIntent; its shadow gives back the Intent it
        // wraps, which starts the chat below.
        Intent tap = shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ActivityController<MessageActivity> chat = Robolectric.buildActivity(MessageActivity.class, tap).setup();

        chat.recreate();
        // Checks for an adapter first, since the recreated list may have none yet when polling
        // begins.
        waitUntil("the chat's history", () -> ((ListView) chat.get().findViewById(R.id.message_pane)).getAdapter() != null
                && rows(chat.get()).size() == 1);
        assertEquals("Hello Ann", rows(chat.get()).get(0).getContent());
    }

    @Test
    public void storesAndCountsEachOfMessagesSentAtOnceOnce() throws Exception {
        // Ann reads Bob's greeting and leaves the chat; then Bob sends five messages at once.
        MessageActivity chat = annOpensTheChat();
        chat.findViewById(R.id.topLeftImgBtn).performClick();
        // Pause and destroy are driven directly so the chat is gone before Bob's messages arrive.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(chat);
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(chat);
        for (int i = 1; i <= 5; i++) {
            bobSays("Message " + i);
        }
        waitUntil("Bob's messages", () -> app().getMessageManager().count() >= 6
                && app().getBannerManager().findByActivityAndUser(ride, ann.id).getMsgCount() >= 5);
        // The waits above use at least, so this pause followed by exact counts catches a message
        // stored or counted twice by a later catch-up.
        Thread.sleep(1000); // for a catch-up that would store or count one again
        assertEquals(6, app().getMessageManager().count());
        assertEquals(5, app().getBannerManager().findByActivityAndUser(ride, ann.id).getMsgCount());
    }

    @Test
    public void sendsTextAndPicturesAndReceivesTheOtherRidersTextAndPicture() throws Exception {
        MessageActivity chat = annOpensTheChat();

        // Text: the keyboard mode's field and its send button.
        chat.findViewById(R.id.leftImgBtn).performClick();
        EditText input = chat.findViewById(R.id.etMessage);
        input.performClick();
        input.setText("Hi Bob");
        chat.findViewById(R.id.sendBtn).performClick();
        // Index 1 because row 0 is Bob's greeting.
        ChatMessage text = waitForSent(chat, 1);
        assertEquals("Hi Bob", text.getContent());
        assertEquals("Hi Bob", app().getMessageManager().findByMsgId(text.getMessageId()).getMsgTxt());
        // Bob asks the server for the message by its id; the content comes back as DES hex and
        // must decrypt to Ann's text.
        assertEquals("Hi Bob", DesCodec.decryptDesHex(post(bob, "msg_askmessg", "messageid", text.getMessageId(),
                "type", "4").get("content"), "<DES_KEY>"));

        // A photo from the camera, which writes it where the app asked (through the media store).
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        chat.findViewById(R.id.photoImgBtn).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Files.write(media.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), jpeg(0xE0E020, 640, 480));
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        // Rows so far are greeting, Ann's text and this photo, so the photo is row 2.
        assertPictureSent(chat, waitForSent(chat, 2));

        // A picture from the gallery: the media store gives its file.
        File picked = new File(chat.getExternalFilesDir(null), "DCIM/bridge.jpg");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), jpeg(0x20E0E0, 480, 640));
        chat.findViewById(R.id.chooseImgBtn).performClick();
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(media.add(picked)));
        // The gallery picture is Ann's third sent row, index 3.
        assertPictureSent(chat, waitForSent(chat, 3));

        // Bob answers with a picture, then a text; each reaches Ann's open chat by push.
        Map<String, String> bobsPicture = post(bob, "msg_datamsg", "activityid", ride, "type", "8",
                "msgpicture", jpeg(0xC02020, 320, 240), "language", "en_US");
        waitUntil("Bob's picture", () -> rows(chat).size() == 5);
        bobSays("Nice pictures");
        waitUntil("Bob's text", () -> rows(chat).size() == 6);
        ChatMessage picture = rows(chat).get(4);
        assertEquals(bobsPicture.get("messageid"), picture.getMessageId());
        // Bob posts it as type 8, but Ann's row holds it as type 16, the received-picture type
        // that assertPictureSent also asks for.
        assertEquals(16, picture.getType());
        assertNotNull(picture.getImage());
        // A received picture is saved as message/<id>_pic.dat under the app's files dir.
        assertTrue(new File(chat.getFilesDir(), "message/" + picture.getMessageId() + "_pic.dat").exists());
        // Left-side rows are the other rider's; the picture shows as the message view's left
        // compound drawable.
        assertNotNull(((TextView) rowView(chat, 4).findViewById(R.id.message_item_left_msg)).getCompoundDrawables()[0]);
        assertEquals("Nice pictures", ((TextView) rowView(chat, 5).findViewById(R.id.message_item_left_msg)).getText().toString());
        assertEquals("Bob", rows(chat).get(5).getSenderName());
    }

    @Test
    public void recordsSendsReceivesAndPlaysVoice() throws Exception {
        MessageActivity chat = annOpensTheChat();
        // External storage is reported as mounted before recording starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Ann holds the talk button while the microphone hears a second of two tones.
        short[] annSays = tones(44100, 440, 1250);
        // 44100 samples at 44100 Hz make one second of 440 Hz and 1250 Hz tones.
        Microphone microphone = new Microphone(annSays);
        ShadowAudioRecord.setSource(microphone);
        View talk = chat.findViewById(R.id.holddowntalkBtn);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The button is held until the microphone has handed out every sample, so the recording
        // holds the whole second.
        waitUntil("the recording", microphone::heardAll);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        // Row 0 is the greeting, so Ann's voice message is row 1, with type 2.
        ChatMessage voice = waitForSent(chat, 1);
        assertEquals(2, voice.getType());
        assertTrue(new File(chat.getFilesDir(), "message/" + voice.getMessageId() + "_v.dat").exists());
        // Bob's app fetches it and decodes it to what Ann's microphone heard.
        assertSameSound(annSays, decode(askFile(bob, voice.getMessageId(), 2)));

        // Bob's voice message reaches Ann's open chat by push; a tap plays it.
        short[] bobSays = tones(30000, 660, 990);
        // 30000 samples are about 0.68 s of 660 Hz and 990 Hz; Bob's AAC is posted as a type 2
        // voice message.
        byte[] bobsAac = encode(bobSays);
        Map<String, String> bobsVoice = post(bob, "msg_datamsg", "activityid", ride, "type", "2",
                "msgvoice", bobsAac, "language", "en_US");
        // Bob's voice follows the greeting and Ann's voice, as row 2.
        waitUntil("Bob's voice", () -> rows(chat).size() == 3);
        assertEquals(bobsVoice.get("messageid"), rows(chat).get(2).getMessageId());
        assertEquals(2, rows(chat).get(2).getType());
        assertTrue(new File(chat.getFilesDir(), "message/" + bobsVoice.get("messageid") + "_v.dat").exists());
        ShadowAudioTrack.setMinBufferSize(14144);
        // Gathers every byte the app writes to an AudioTrack, so the played length can be matched
        // to what the decoder gives for Bob's AAC.
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
        rowView(chat, 2).findViewById(R.id.message_item_left_msg).performClick();
        assertEquals(decode(bobsAac).length, played.size());
        assertSameSound(bobSays, played.toByteArray());
    }

    @Test
    public void aTapTooShortForTheRecorderToStartStillEndsTheRecording() throws Exception {
        MessageActivity chat = annOpensTheChat();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A tenth of a second of sound, 4410 samples.
        ShadowAudioRecord.setSource(new Microphone(tones(4410, 440, 1250)));
        // The recording's background task is held back until Ann has let go of the talk button.
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask's work is queued in held instead of running, so both the press and the
        // release happen before recording starts.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        View talk = chat.findViewById(R.id.holddowntalkBtn);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
        // The press started exactly one task, the recording.
        assertEquals(1, held.size());
        // Runs it on a daemon thread so a recording that never stops cannot keep the JVM alive;
        // within 5 s it must have ended, as the button was released first.
        Thread recording = new Thread(held.get(0));
        recording.setDaemon(true);
        recording.start();
        recording.join(5000);
        assertFalse("the microphone is still recording", recording.isAlive());
    }

    /** A microphone that hears the given samples (16-bit mono), then nothing. */
    static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Samples as 16-bit little-endian bytes, two per sample: 44100 samples make 88200 bytes.
         */
        private final byte[] pcm;
        /**
         * Bytes handed out so far; reads and heardAll share the object's lock because the
         * recorder's thread reads while the test thread polls.
         */
        private int at;

        Microphone(short[] samples) {
            pcm = new byte[samples.length * 2];
            ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples);
        }

        @Override
        public synchronized int readInByteArray(byte[] buffer, int offset, int size, boolean isBlocking) {
            // Gives at most size bytes and 0 once all are out: with 88200 bytes and at at 86016, a
            // read of 4096 gets 2184.
            int n = Math.min(size, pcm.length - at);
            System.arraycopy(pcm, at, buffer, offset, n);
            at += n;
            return n;
        }

        synchronized boolean heardAll() {
            return at == pcm.length;
        }
    }

    /**
     * Sample i is 7000·sin(2π·f1·i/44100) + 3000·sin(2π·f2·i/44100), so peaks stay within ±10000,
     * inside the short range; the rate is fixed at 44100 Hz, so samples sets only the length.
     */
    static short[] tones(int samples, double f1, double f2) {
        short[] s = new short[samples];
        for (int i = 0; i < samples; i++) {
            s[i] = (short) (7000 * Math.sin(2 * Math.PI * f1 * i / 44100) + 3000 * Math.sin(2 * Math.PI * f2 * i / 44100));
        }
        return s;
    }

    /** AAC of mono samples, as Bob's app makes it (com.kh.headgps.android.faac). */
    static byte[] encode(short[] samples) {
        // The encoder takes little-endian PCM bytes; it is opened for 44100 Hz mono and the whole
        // buffer is encoded in one call.
        byte[] pcm = new byte[samples.length * 2];
        ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples);
        FAACEncoder encoder = new FAACEncoder();
        assertTrue(encoder.faacEncOpen(44100, 1));
        byte[] aac = encoder.faacEncEncode(pcm);
        encoder.faacEncClose();
        return aac;
    }

    /** 16-bit PCM (as AudioTrack takes it) of AAC, as Bob's app decodes it. */
    static byte[] decode(byte[] aac) {
        // The whole AAC buffer is decoded in one call; a failed open fails the test at once.
        FAACDecoder decoder = new FAACDecoder();
        assertTrue(decoder.faacDecOpen());
        byte[] pcm = decoder.faacDecDecode(aac);
        decoder.faacDecClose();
        return pcm;
    }

    /**
     * Decoded 16-bit stereo PCM holds the mono samples in both channels, within the codec's loss
     * (a signal-to-noise ratio above 20 dB), then at most the codec's last padded frame.
     */
    static void assertSameSound(short[] samples, byte[] stereo) {
        // Interleaved stereo: frame i is short 2i (left) and short 2i+1 (right).
        ShortBuffer pcm = ByteBuffer.wrap(stereo).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int frames = pcm.remaining() / 2;
        // The decoded frames must cover every sample and exceed them by fewer than 2048: 44100
        // samples allow 44100 to 46147 frames.
        assertTrue("decoded " + frames + " of " + samples.length, frames >= samples.length && frames < samples.length + 2048);
        double signal = 0, noise = 0;
        for (int i = 0; i < samples.length; i++) {
            // Both channels must hold the same value; only the left one is compared with the
            // source.
            assertEquals(pcm.get(2 * i), pcm.get(2 * i + 1));
            signal += (double) samples[i] * samples[i];
            noise += Math.pow(samples[i] - pcm.get(2 * i), 2);
        }
        // Above 20 dB means the noise energy is less than a hundredth of the signal energy.
        assertTrue("SNR " + 10 * Math.log10(signal / noise), 10 * Math.log10(signal / noise) > 20);
    }

    /** The index-th row that Ann sends, once the server's reply filled it in (its id and time). */
    private static ChatMessage waitForSent(MessageActivity chat, int index) throws InterruptedException {
        // A sent row appears before the server replies; a message id and a non-empty date show
        // that the reply filled it in.
        waitUntil("the sent row " + index, () -> rows(chat).size() > index
                && rows(chat).get(index).getMessageId() != null && !rows(chat).get(index).getDate().isEmpty());
        ChatMessage row = rows(chat).get(index);
        assertTrue(row.isOutgoing());
        assertEquals("Ann", row.getSenderName());
        return row;
    }

    private void assertPictureSent(MessageActivity chat, ChatMessage row) throws Exception {
        // Ann's own picture rows are type 8, in her chat list and in her store alike.
        assertEquals(8, row.getType());
        assertNotNull(((TextView) rowView(chat, rows(chat).indexOf(row)).findViewById(R.id.message_item_own_msg))
                .getCompoundDrawables()[0]);
        assertEquals(8, app().getMessageManager().findByMsgId(row.getMessageId()).getType());
        // Sending a picture leaves two files, _pic_b.dat and _pic.dat, and both must exist.
        assertTrue(new File(chat.getFilesDir(), "message/" + row.getMessageId() + "_pic_b.dat").exists());
        assertTrue(new File(chat.getFilesDir(), "message/" + row.getMessageId() + "_pic.dat").exists());
        // Bob's app asks for it (msg_askmessg as a received picture, 16): the picture Ann's app made.
        assertArrayEquals((byte[]) row.getContent(), askFile(bob, row.getMessageId(), 16));
    }
}
