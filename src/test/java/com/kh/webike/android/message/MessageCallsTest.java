/*
 * Runs one ride's chat and wall traffic against the stub server as two users. signIn switches the
 * app's current user before each side's calls, because helpers such as chat, wall and counts take
 * identity from the app. The owner creates the ride, and the other user applies with a greeting,
 * is accepted and sends text, picture and voice. The owner then catches up and fetches each
 * content. Finally a wall post is made, read, liked and commented on, then deleted, and the wall
 * list and counts are checked again.
 */
package com.kh.webike.android.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.channel.ChannelArticle;
import com.kh.webike.android.channel.ChannelList;
import com.kh.webike.android.channel.ChannelSection;
import com.kh.webike.android.channel.ChannelSettings;
import com.kh.webike.android.util.DesCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A ride's messages as the chat and wall screens send and read them: chat text, picture and voice,
 * the latest since an id and each one's content; wall posts, the earlier posts and each one's
 * text and picture, likes and their list, counts, comments and their list and content, delete.
 */
@RunWith(AppTestRunner.class)
public class MessageCallsTest {

    private static final String MESSAGE_HOST = "http://www.message-host.example/khl/message";

    @Rule
    public final ServerCalls server = new ServerCalls();

    /** fragment/MessageSendRunnable: text (4), picture (8), voice (2). */
    private static Map chat(String ride, String type, String text, byte[] picture, byte[] voice) {
        // Sends as the app's current user, and the type decides whether the text, the picture or
        // the voice bytes carry the content.
        return MessageApi.buildDataMessage(ServerCalls.app(), "", ride, type, text, picture, voice, null);
    }

    /** view/ActivityMessagesTask. */
    private static List<String> wall(String ride) {
        // Fetches the ride's earlier wall posts; the reply must report "1".
        LatestMessageResult r = MessageRequests.queryEarlierMessages("http://www.bikeservice.example/api/message",
                "msg_actearliermsg_pub", "22", "2.8", "2", ServerCalls.app().getCurrentUserId(),
                ServerCalls.app().getUserToken(), ride, "0", "10", "0", "0");
        assertEquals("1", r.getLastDate());
        List<String> ids = new ArrayList<>();
        // A null message list is read as empty, so an empty wall yields an empty id list.
        for (ChatMessage m : r.getMessages() == null ? List.<ChatMessage>of() : r.getMessages()) {
            ids.add(m.getMessageId());
        }
        return ids;
    }

    /** view/LikeCommentCountRunnable. */
    private static List<Object> counts(String ride, String post) {
        // Returns the result, the like count and the comment count in that order; after one like
        // and two comments it reads "1", "1", "2".
        Map c = MessageRequests.deleteMessage("http://www.server.example/khl/message", "msg_actmsg_pub_likecomment_count",
                "22", "2.8", "2", ServerCalls.app().getCurrentUserId(), ServerCalls.app().getUserToken(), ride, post);
        return Arrays.asList(c.get("result"), c.get("like"), c.get("comment"));
    }

    @Test
    public void chatAndWallOfARide() throws Exception {
        ServerCalls.User bob = ServerCalls.newUser("Bob", "bobpass1");
        ServerCalls.User ann = ServerCalls.newUser("Ann", "annpass1");
        ServerCalls.signIn(bob);
        String ride = (String) ServerCalls.createRide("Sunday loop", "2", "", null).get("activityid");
        ServerCalls.signIn(ann);
        assertEquals("1", MessageRequests.joinActivity("https://www.rideapp.example/khl/activity", "msg_inquitactivity",
                "22", "2.8", "2", ann.id, ann.session, ride, "1", "2", "-1", null, "Hello", "en_US").get("result"));
        ServerCalls.signIn(bob);
        assertEquals("1", MessageApi.buildReplyJoinActApply(bob.id, bob.session, ride, ann.id, "1").get("result"));

        ServerCalls.signIn(ann);
        // Voice content can be any byte array, and five bytes are enough to check a round trip.
        byte[] jpeg = ServerCalls.jpeg(), voice = {1, 2, 3, 4, 5};
        Map text = chat(ride, "4", "Hello all", null, null);
        assertEquals(List.of("1", "4", ride), List.of(text.get("result"), text.get("type"), text.get("activityid")));
        String picture = (String) chat(ride, "8", "", jpeg, null).get("messageid");
        String said = (String) chat(ride, "2", "", null, voice).get("messageid");

        // Bob's app catches up (service/MessageSyncTask) and fetches each content (AppUtils, activity/PhotoLoadTask)
        ServerCalls.signIn(bob);
        LatestMessageResult latest = MessageApi.buildLatestMessage(bob.id, bob.session, "0", "0");
        assertEquals("1", latest.getLastDate());
        List<Integer> types = new ArrayList<>();
        for (ChatMessage m : latest.getMessages()) {
            types.add(m.getType());
        }
        // The owner's feed since id 0 holds five entries in order: types 309 and 303, then the
        // text (4), the picture, listed as 16 though sent as 8, and the voice (2).
        assertEquals(List.of(309, 303, 4, 16, 2), types);
        assertEquals(List.of(picture, said), List.of(latest.getMessages().get(3).getMessageId(),
                latest.getMessages().get(4).getMessageId()));
        Map hello = MessageApi.buildAskMessage(ServerCalls.app(), (String) text.get("messageid"), "4");
        // Text content comes back as DES-encrypted hex, so it is decrypted before the comparison.
        assertEquals("Hello all", DesCodec.decryptDesHex((String) hello.get("content"), "<DES_KEY>"));
        assertArrayEquals(jpeg, (byte[]) MessageApi.buildAskMessage(ServerCalls.app(), picture, "16").get("content"));
        // The picture returns the same bytes whether fetched as type 16 or as type 8.
        assertArrayEquals(jpeg, (byte[]) MessageApi.buildAskMessage(ServerCalls.app(), picture, "8").get("content"));
        assertArrayEquals(voice, (byte[]) MessageApi.buildAskMessage(ServerCalls.app(), said, "2").get("content"));

        // Ann posts on the wall (view/SendTalkMessageTask); Bob reads it (TextLoadTask, PictureLoadTask)
        ServerCalls.signIn(ann);
        assertEquals("1", MessageApi.buildActDataMessage(ServerCalls.app(), ride, "4", "First!", null).get("result"));
        // Type 12 posts text and picture together, and each is read back separately below, as type
        // 4 and type 8.
        Map post = MessageApi.buildActDataMessage(ServerCalls.app(), ride, "12", "Nice day", jpeg);
        assertEquals("1", post.get("result"));
        String postId = (String) post.get("messageid");
        ServerCalls.signIn(bob);
        List<String> posts = wall(ride);
        // The wall lists the newest post first.
        assertEquals(postId, posts.get(0));
        assertEquals("Nice day", DesCodec.decryptDesHex(
                (String) MessageApi.buildTaskMessage(ServerCalls.app(), postId, "4").get("content"), "CHANGEME"));
        assertArrayEquals(jpeg, (byte[]) MessageApi.buildTaskMessage(ServerCalls.app(), postId, "8").get("content"));

        // Bob likes it (view/LikeUpdateRunnable) and comments (CommentPostRunnable)
        assertEquals("1", MessageRequests.markMessageRead("http://www.server.example/khl/message",
                "msg_actdatamsg_pub_like", "22", "2.8", "2", bob.id, bob.session, ride, postId, "1").get("result"));
        // Comments use the chat type codes: "4" for text, and "8" with the bytes in the picture
        // slot.
        Map comment = MessageRequests.sendMessageByType("http://www.ridehub.example/api/message",
                "msg_actdatamsg_pub_comment", "22", "2.8", "2", bob.id, bob.session, ride, postId, "4", "Great photo",
                null, null, "", "en_US");
        assertEquals(List.of("1", "4"), List.of(comment.get("result"), comment.get("type")));
        assertEquals("1", MessageRequests.sendMessageByType("http://www.ridehub.example/api/message",
                "msg_actdatamsg_pub_comment", "22", "2.8", "2", bob.id, bob.session, ride, postId, "8", "", null, jpeg,
                "", "en_US").get("result"));
        assertEquals(List.of("1", "1", "2"), counts(ride, postId));

        // the comment page (view/SendLikeRunnable, SendCommentRunnable, CommentSubmitTask)
        ChannelList likers = MessageRequests.queryActivityLikes(MESSAGE_HOST, "msg_actearliermsg_pub_like", "22", "2.8",
                "2", ann.id, ann.session, ride, postId, "1", "0", "20", "0");
        assertEquals("1", likers.getSubtitle());
        // The first entry's value holds the liker's name.
        assertEquals("Bob", ((ChannelSettings) likers.getItems().get(0)).getValue());
        ChannelSection comments = MessageRequests.queryActivityComments(MESSAGE_HOST, "msg_actearliermsg_pub_comment",
                "22", "2.8", "2", ann.id, ann.session, ride, postId, "0", "10", "0", "0", "");
        assertEquals("1", comments.getSubtitle());
        // The picture comment comes first, so it was the later one. Its date field holds the type
        // and its summary the commenter's id, and its title is the comment id used below to fetch
        // the content.
        ChannelArticle pictureComment = (ChannelArticle) comments.getItems().get(0);
        ChannelArticle textComment = (ChannelArticle) comments.getItems().get(1);
        assertEquals(List.of("8", bob.id), List.of(pictureComment.getDate(), pictureComment.getSummary()));
        Map said2 = MessageRequests.requestMessageAudio("http://api.example/khl/message", "msg_actaskmsg_pub_comment",
                "22", "2.8", "2", ann.id, ann.session, textComment.getTitle(), "4", "");
        assertEquals("Great photo", DesCodec.decryptDesHex((String) said2.get("content"), "YOUR_KEY"));
        assertArrayEquals(jpeg, (byte[]) MessageRequests.requestMessageAudio("http://api.example/khl/message",
                "msg_actaskmsg_pub_comment", "22", "2.8", "2", ann.id, ann.session, pictureComment.getTitle(), "8", "")
                .get("content"));

        // Ann deletes her post (view/DeleteMessageTask)
        ServerCalls.signIn(ann);
        // Deleting the post removes only it from the wall and keeps the rest in order, and its
        // count query then answers "2".
        assertEquals("1", MessageRequests.requestMessageDetail("http://service.example/api/message", "msg_actdelmsg_pub",
                "22", "2.8", "2", ann.id, ann.session, ride, postId).get("result"));
        assertEquals(posts.subList(1, posts.size()), wall(ride));
        assertEquals("2", counts(ride, postId).get(0));
    }
}
