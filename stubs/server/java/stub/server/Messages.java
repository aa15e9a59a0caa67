/*
 * Stand-in for the app server's message requests (message/MessageRequests): ride chat
 * (msg_datamsg: text, picture, voice, SOS), the latest messages since an id (msg_latestmessg), a
 * message's content by id (msg_askmessg), and the ride wall: posts (msg_actdatamsg_pub), earlier
 * posts (msg_actearliermsg_pub), a post's content (msg_actaskmsg_pub), delete
 * (msg_actdelmsg_pub), likes (msg_actdatamsg_pub_like, msg_actearliermsg_pub_like), their counts
 * (msg_actmsg_pub_likecomment_count), comments (msg_actdatamsg_pub_comment,
 * msg_actearliermsg_pub_comment) and a comment's content (msg_actaskmsg_pub_comment).
 * Text comes in DES-hex under the StreamUtil key and goes out under the key its reader uses.
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;

final class Messages {

    private Messages() {
    }

    private static State.Msg fill(State.Msg m, Req r) {
        m.channelId = r.get("channelid");
        m.text = r.has("txtmsg") ? r.plain("txtmsg", Des.STREAM) : null;
        m.posinfo = r.has("posinfo") ? r.plain("posinfo", Des.STREAM) : null;
        m.picture = r.file("msgpicture");
        m.voice = r.file("msgvoice");
        m.thumb = r.file("msgthumb");
        m.extradata = r.get("extradata");
        m.recipientId = r.has("recipientid") ? r.get("recipientid") : "0";
        return m;
    }

    private static boolean hasContent(Req r) {
        return r.has("txtmsg") || r.has("posinfo") || r.file("msgpicture") != null || r.file("msgvoice") != null;
    }

    private static Reply stored(Req r, State.Msg m) {
        return Reply.xml(r.message(), "1").put("messageid", m.id).put("msgtime", m.time)
                .put("activityid", m.activityId).done();
    }

    /** msg_datamsg: a member's chat message to the ride (or to recipientid). 2 no ride, 11 not a member, 0 empty. */
    static Reply chat(State s, Req r) {
        State.Ride ride = s.rides.get(r.has("activityid") ? r.get("activityid") : r.get("channelid"));
        String code = ride == null ? "2" : !ride.members.containsKey(r.user.id) ? "11" : !hasContent(r) ? "0" : null;
        if (code != null) {
            return Reply.xml(r.message(), code).done();
        }
        State.Msg m = fill(s.newMessage("chat", r.user.id, ride.id, r.getInt("type", 4)), r);
        s.stored(m);
        return stored(r, m);
    }

    /** The type a chat message is listed under: a sent picture (8) is a received picture (16) to the readers. */
    static int listedType(int type) {
        return type < 129 && (type & 8) != 0 ? (type & ~8) | 16 : type;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** msg_latestmessg: the chat and system messages the user may read with ids above messageid, oldest first. */
    static Reply latest(State s, Req r) {
        long after = number(r.get("messageid"));
        List<State.Msg> found = new ArrayList<>();
        for (State.Msg m : s.messages.values()) {
            if ("chat".equals(m.kind) && !m.deleted && number(m.id) > after && s.audience(m).contains(r.user.id)) {
                found.add(m);
            }
        }
        int limit = r.getInt("reslimit", 0);
        int n = limit > 0 ? Math.min(limit, found.size()) : found.size();
        Reply.Xml x = Reply.xml(r.message(), "1").put("hasmore", n < found.size() ? "1" : "0");
        for (State.Msg m : found.subList(0, n)) {
            x.item("messageids", Reply.fields("activityid", m.activityId, "messageid", m.id,
                    "msgtype", listedType(m.type), "userid", m.userId, "msgtime", m.time, "recipientid", m.recipientId));
        }
        return x.done();
    }

    /**
     * A message's content by type: 4 (and 309, 9999) text as DES-hex under textKey in an XML map;
     * 8/16 the picture as image/jpeg, 2 the voice as audio/mp3, both DES-encrypted as the app
     * downloads files; application/data when there is none.
     */
    private static Reply content(Req r, State.Msg m, String textKey) {
        if (m == null || m.deleted) {
            return Reply.noContent();
        }
        int type = r.getInt("type", m.type);
        if (type == 8 || type == 16) {
            byte[] pic = m.picture != null ? m.picture : m.thumb;
            return pic == null ? Reply.noContent() : Reply.content("image/jpeg", pic);
        }
        if (type == 2) {
            return m.voice == null ? Reply.noContent() : Reply.content("audio/mp3", m.voice);
        }
        String text = m.text != null ? m.text : m.posinfo;
        if (type == 9999 && m.posinfo != null) {
            text = m.posinfo;
        }
        return text == null ? Reply.noContent()
                : Reply.xml(r.message(), "1").put("messageid", m.id).put("type", type)
                        .put("content", Des.encryptHex(text, textKey)).done();
    }

    /** msg_askmessg: a chat or system message the user may read (AppUtils, activity/PhotoLoadTask). */
    static Reply ask(State s, Req r) {
        State.Msg m = s.messages.get(r.get("messageid"));
        boolean readable = m != null && "chat".equals(m.kind)
                && (m.userId.equals(r.user.id) || s.audience(m).contains(r.user.id));
        return content(r, readable ? m : null, Des.STREAM);
    }

    private static State.Msg wallItem(State s, Req r, String kind) {
        State.Msg m = s.messages.get(r.get("messageid"));
        return m != null && kind.equals(m.kind) && !m.deleted ? m : null;
    }

    /** msg_actdatamsg_pub: a post on the ride's wall, by a member or, when the ride allows it, anyone. */
    static Reply post(State s, Req r) {
        State.Ride ride = s.rides.get(r.get("activityid"));
        String code = ride == null ? "2"
                : !ride.members.containsKey(r.user.id) && "0".equals(ride.f.getOrDefault("allowaudiencemsg", "1")) ? "11"
                : !hasContent(r) ? "0" : null;
        if (code != null) {
            return Reply.xml(r.message(), code).done();
        }
        return stored(r, fill(s.newMessage("post", r.user.id, ride.id, r.getInt("type", 4)), r));
    }

    private static boolean memberOnlyFilter(State s, Req r, State.Msg m) {
        State.Ride ride = s.rides.get(m.activityId);
        return "1".equals(r.get("memberonly")) && (ride == null || !ride.members.containsKey(m.userId));
    }

    private static List<State.Msg> newestFirst(State s, Req r, String kind, String activityId, String parentId) {
        int typeMask = r.getInt("msgtype", 0);
        List<State.Msg> list = new ArrayList<>();
        for (State.Msg m : s.messages.values()) {
            if (kind.equals(m.kind) && !m.deleted && m.activityId.equals(activityId) && m.parentId.equals(parentId)
                    && (typeMask == 0 || (m.type & typeMask) != 0) && !memberOnlyFilter(s, r, m)) {
                list.add(0, m);
            }
        }
        return list;
    }

    /** msg_actearliermsg_pub: the wall's posts before messageid ("0": the newest), newest first. */
    static Reply earlierPosts(State s, Req r) {
        List<State.Msg> posts = newestFirst(s, r, "post", r.get("activityid"), "");
        Page<State.Msg> page = Page.after(posts, m -> m.id, r.get("messageid"), r.getInt("reslimit", 0));
        Reply.Xml x = Reply.xml(r.message(), "1").put("hasmore", page.hasMore());
        for (State.Msg m : page.items()) {
            x.item("messageids", Reply.fields("activityid", m.activityId, "messageid", m.id, "msgtype", m.type,
                    "userid", m.userId, "msgtime", m.time, "recipientid", m.recipientId));
        }
        return x.done();
    }

    /** msg_actaskmsg_pub: a post's text (under view/TextLoadTask's key) or picture. */
    static Reply askPost(State s, Req r) {
        return content(r, wallItem(s, r, "post"), Des.WALL_TEXT);
    }

    /** msg_actdelmsg_pub: its author or the ride's owner deletes a post (or comment). 2 none, 8 not allowed. */
    static Reply deletePost(State s, Req r) {
        State.Msg m = s.messages.get(r.get("messageid"));
        boolean wall = m != null && !m.deleted && ("post".equals(m.kind) || "comment".equals(m.kind));
        State.Ride ride = wall ? s.rides.get(m.activityId) : null;
        String code = !wall ? "2" : m.userId.equals(r.user.id) || ride != null && ride.ownerId.equals(r.user.id) ? "1" : "8";
        if ("1".equals(code)) {
            m.deleted = true;
        }
        return Reply.xml(r.message(), code).put("messageid", r.get("messageid")).done();
    }

    private static Reply counts(State s, Req r, State.Msg post) {
        return Reply.xml(r.message(), "1").put("messageid", post.id).put("like", post.likes.size())
                .put("comment", commentCount(s, post)).done();
    }

    /** msg_actdatamsg_pub_like: type "1" likes a post, "2" takes the like back; replies the counts. */
    static Reply like(State s, Req r) {
        State.Msg post = wallItem(s, r, "post");
        if (post == null) {
            return Reply.xml(r.message(), "2").done();
        }
        boolean liked = post.likes.stream().anyMatch(l -> l.userId.equals(r.user.id));
        if ("1".equals(r.get("type")) && !liked) {
            post.likes.add(s.newLike(r.user.id));
        } else if ("2".equals(r.get("type"))) {
            post.likes.removeIf(l -> l.userId.equals(r.user.id));
        }
        return counts(s, r, post);
    }

    /** msg_actmsg_pub_likecomment_count. */
    static Reply likeCommentCount(State s, Req r) {
        State.Msg post = wallItem(s, r, "post");
        return post == null ? Reply.xml(r.message(), "2").done() : counts(s, r, post);
    }

    /** msg_actearliermsg_pub_like: a post's likes before lastlikeid, newest first. */
    static Reply likers(State s, Req r) {
        State.Msg post = wallItem(s, r, "post");
        if (post == null) {
            return Reply.xml(r.message(), "2").done();
        }
        State.Ride ride = s.rides.get(post.activityId);
        List<State.Like> likes = new ArrayList<>();
        for (State.Like l : post.likes) {
            if (!"1".equals(r.get("memberonly")) || ride != null && ride.members.containsKey(l.userId)) {
                likes.add(0, l);
            }
        }
        Page<State.Like> page = Page.after(likes, l -> l.id, r.get("lastlikeid"), r.getInt("reslimit", 0));
        Reply.Xml x = Reply.xml(r.message(), "1").put("hasmore", page.hasMore());
        for (State.Like l : page.items()) {
            State.User u = s.users.get(l.userId);
            x.item("liker", Reply.fields("likeid", l.id, "type", "1", "userid", l.userId,
                    "name", u == null ? "" : u.name, "msgtime", l.time, "belikedid", post.userId));
        }
        return x.done();
    }

    /**
     * msg_actdatamsg_pub_comment: a comment on the post messageid; the reply carries the comment's
     * id and time and the post's new like and comment counts (view/CommentHandler shows them).
     */
    static Reply comment(State s, Req r) {
        State.Msg post = wallItem(s, r, "post");
        String code = post == null ? "2" : !hasContent(r) ? "0" : null;
        if (code != null) {
            return Reply.xml(r.message(), code).done();
        }
        State.Msg c = fill(s.newMessage("comment", r.user.id, post.activityId, r.getInt("type", 4)), r);
        c.parentId = post.id;
        return Reply.xml(r.message(), "1").put("messageid", c.id).put("msgtime", c.time).put("activityid", c.activityId)
                .put("like", post.likes.size()).put("comment", commentCount(s, post)).done();
    }

    private static long commentCount(State s, State.Msg post) {
        return s.messages.values().stream()
                .filter(c -> "comment".equals(c.kind) && !c.deleted && c.parentId.equals(post.id)).count();
    }

    /** msg_actearliermsg_pub_comment: a post's comments before lastcommentid, newest first. */
    static Reply comments(State s, Req r) {
        State.Msg post = wallItem(s, r, "post");
        if (post == null) {
            return Reply.xml(r.message(), "2").done();
        }
        List<State.Msg> list = newestFirst(s, r, "comment", post.activityId, post.id);
        Page<State.Msg> page = Page.after(list, m -> m.id, r.get("lastcommentid"), r.getInt("reslimit", 0));
        Reply.Xml x = Reply.xml(r.message(), "1").put("hasmore", page.hasMore());
        for (State.Msg m : page.items()) {
            // msgtext: the text under the key the comment readers use (view/CommentSubmitTask).
            x.item("messageids", Reply.fields("activityid", m.activityId, "messageid", m.id, "msgtype", m.type,
                    "msgtext", m.text == null ? "" : Des.encryptHex(m.text, Des.FIELDS), "userid", m.userId,
                    "recipientid", m.recipientId, "extradata", m.extradata, "msgtime", m.time));
        }
        return x.done();
    }

    /** msg_actaskmsg_pub_comment: a comment's text (under view/CommentSubmitTask's key), picture or voice. */
    static Reply askComment(State s, Req r) {
        return content(r, wallItem(s, r, "comment"), Des.FIELDS);
    }
}
