/*
 * Wraps each call the app makes to its server as a static, blocking multipart HTTP POST, one
 * method per server message. Every method first asks buildBaseEntity for a UTF-8 multipart body
 * that carries the common message, os, ver and usertype fields, plus userid and sessionid when
 * given. It then adds its own fields, sends the body with a new DefaultHttpClient, reads the whole
 * reply into memory and passes it to a ResponseParser method. The result is either a Map or a
 * typed object whose status field holds the server's result code. Every local failure becomes the
 * code "-1" together with the request's message name, so callers check a value instead of catching
 * exceptions. No state is kept between calls, so the methods may run in any order, but each one
 * blocks its thread for as long as the timeouts allow.
 */
package com.kh.webike.android.message;

import android.text.TextUtils;

import com.kh.webike.android.bean.ItemListBean;
import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.channel.ChannelGroup;
import com.kh.webike.android.channel.ChannelGroupInfo;
import com.kh.webike.android.channel.ChannelList;
import com.kh.webike.android.channel.ChannelSection;
import com.kh.webike.android.channel.MessageItem;
import com.kh.webike.android.util.DesCodec;
import com.kh.webike.android.util.ResponseParser;
import com.kh.webike.android.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP 客户端请求类
 */
public final class MessageRequests {
    /**
     * Sends a range query and parses the reply with ResponseParser.parseBandContents into a
     * MessageItem, whose messageKey holds the result code. Unlike most methods here, the base
     * userid and sessionid come from the last two arguments (paramString9 and paramString10), not
     * from paramString6 and paramString7. Callers must fill those slots in this order, or the
     * server receives the wrong identity.
     */
    public static MessageItem queryChannelRange(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10)
    {
        // Only failure paths return this object; a 200 reply replaces it with the object the
        // parser builds.
        MessageItem localMessageItem = new MessageItem();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            // A null entity means that message, os, ver or usertype was empty, or that building
            // the body threw; in either case no request is sent.
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString9, paramString10);
            if (localMultipartEntity != null) {
                // An empty start index is sent as "0", so a caller can leave it blank to start
                // from the beginning. The reslimitend and bandtype fields below have no default
                // and are sent exactly as passed.
                if (!TextUtils.isEmpty(paramString6))
                    localMultipartEntity.addPart("reslimitstart", new StringBody(paramString6, Charset.forName("UTF-8")));
                else
                    localMultipartEntity.addPart("reslimitstart", new StringBody("0", Charset.forName("UTF-8")));
            }
            else {
                // This is the failure marker for this result type: key "-1" and the message name
                // as text. Every failure path below writes the same pair, so the caller can see
                // which request failed.
                localMessageItem.setMessageKey("-1");
                localMessageItem.setMessageText(paramString2);
                return localMessageItem;
            }
            // These parts are added after the null check has returned, so they always go into a
            // valid entity.
            localMultipartEntity.addPart("reslimitend", new StringBody(paramString7, Charset.forName("UTF-8")));
            localMultipartEntity.addPart("bandtype", new StringBody(paramString8, Charset.forName("UTF-8")));
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            // Both timeouts are in milliseconds. An unreachable server can hold this thread for up
            // to 30 seconds while connecting and up to 30 seconds again for each stalled read.
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            // Only an exact 200 counts as an answer. Any other status, including other 2xx codes,
            // takes the failure path and the body is never read.
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // StreamUtil.readBytes reads the whole body into a byte array, and
                // StreamUtil.toStream gives the parser a stream over that array. The connection is
                // therefore fully read before parsing starts.
                localMessageItem = ResponseParser.parseBandContents(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = localMessageItem.getMessageKey();
                // Any non-empty key from the server, whether "1" or an error code, is returned as
                // it is for the caller to interpret. Only an empty key is rewritten to "-1".
                if (!TextUtils.isEmpty(str)) {
                    if (!"1".equals(str));
                    return localMessageItem;
                }
                else {
                    localMessageItem.setMessageKey("-1");
                    localMessageItem.setMessageText(paramString2);
                    return localMessageItem;
                }
            }else {
                localMessageItem.setMessageKey("-1");
                localMessageItem.setMessageText(paramString2);
                return localMessageItem;
            }
        }
        catch (Exception localException)
        {
            // Network errors, parser errors and errors while building the body all end here. The
            // item is marked as failed and returned instead of rethrowing.
            localException.printStackTrace();
            localMessageItem.setMessageKey("-1");
            localMessageItem.setMessageText(paramString2);
        }
        return localMessageItem;
    }
    /**
     * Fetches the likers of an activity message and parses them with ResponseParser.parseLikers
     * into a ChannelList. The subtitle holds the result code, and the title holds the message name
     * on failure. The six base fields come from paramString2 to paramString7 in the usual order.
     */
    public static ChannelList queryActivityLikes(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11, String paramString12, String paramString13)
    {
        ChannelList localChannelList = new ChannelList();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                // activityid, messageid, type, lastlikeid and reslimit are sent even when empty.
                // The last like id and reslimit together let the caller page through the likers.
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("messageid", new StringBody(paramString9, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("type", new StringBody(paramString10, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("lastlikeid", new StringBody(paramString11, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("reslimit", new StringBody(paramString12, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("memberonly", new StringBody(paramString13, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString13))
                    localMultipartEntity.addPart("memberonly", new StringBody(paramString13, Charset.forName("UTF-8")));
            }
            else {
                // On failure the subtitle is set to "-1" and the title to the message name, and no
                // request is sent.
                localChannelList.setSubtitle("-1");
                localChannelList.setTitle(paramString2);
                return localChannelList;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // The parsed list replaces the local one, so a 200 reply discards anything set on
                // the local object before this point.
                localChannelList = ResponseParser.parseLikers(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = localChannelList.getSubtitle();
                // An empty subtitle from the parser counts as a failed reply. Any other value is
                // returned for the caller to compare with "1".
                if (!TextUtils.isEmpty(str)) {
                    if (!"1".equals(str));
                    return localChannelList;
                }
                else {
                    localChannelList.setSubtitle("-1");
                    localChannelList.setTitle(paramString2);
                    return localChannelList;
                }
            }else {
                localChannelList.setSubtitle("-1");
                localChannelList.setTitle(paramString2);
                return localChannelList;
            }
        }
        catch (Exception localException)
        {
            // The exception is logged and the list is marked "-1" with the message name, so the
            // caller still gets a non-null result.
            localException.printStackTrace();
            localChannelList.setSubtitle("-1");
            localChannelList.setTitle(paramString2);
        }
        return localChannelList;
    }

    /**
     * Loads the comment messages of an activity through ResponseParser.parseActivityMessages into
     * a ChannelSection, with the subtitle holding the result code. Paging uses lastcommentid and
     * reslimit, and msgtype and memberonly narrow which messages come back.
     */
    public static ChannelSection queryActivityComments(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11, String paramString12, String paramString13, String paramString14)
    {
        ChannelSection localChannelSection = new ChannelSection();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("messageid", new StringBody(paramString9, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("lastcommentid", new StringBody(paramString10, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("reslimit", new StringBody(paramString11, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("msgtype", new StringBody(paramString12, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("memberonly", new StringBody(paramString13, Charset.forName("UTF-8")));
                // audiencesessionid is sent only when given. A caller without an audience session
                // leaves the part out of the body instead of sending an empty value.
                if (!TextUtils.isEmpty(paramString14))
                    localMultipartEntity.addPart("audiencesessionid", new StringBody(paramString14, Charset.forName("UTF-8")));
            }
            else {
                // On failure the subtitle is set to "-1" and the title to the message name, the
                // same marker that the non-200 and exception paths use.
                localChannelSection.setSubtitle("-1");
                localChannelSection.setTitle(paramString2);
                return localChannelSection;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // Reaching this point means the server answered 200. The section the parser
                // returns becomes the method's result.
                localChannelSection = ResponseParser.parseActivityMessages(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = localChannelSection.getSubtitle();
                // An empty subtitle is rewritten to "-1" and the message name is stored in the
                // title. A non-empty subtitle is returned without change.
                if (!TextUtils.isEmpty(str)) {
                    if (!"1".equals(str));
                    return localChannelSection;
                }
                else {
                    localChannelSection.setSubtitle("-1");
                    localChannelSection.setTitle(paramString2);
                    return localChannelSection;
                }
            }else {
                localChannelSection.setSubtitle("-1");
                localChannelSection.setTitle(paramString2);
                return localChannelSection;
            }
        }
        catch (Exception localException)
        {
            // All exceptions, including a failure inside the parser, end here and produce the "-1"
            // marker.
            localException.printStackTrace();
            localChannelSection.setSubtitle("-1");
            localChannelSection.setTitle(paramString2);
        }
        return localChannelSection;
    }

    /**
     * Requests a page of tracks for one participant (puserid) of an activity. The reply goes
     * through ResponseParser.parseWorkouts into a ChannelGroupInfo. Its name field holds the
     * result code, and its description holds the message name on failure.
     */
    public static ChannelGroupInfo queryActivityTracks(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11)
    {
        ChannelGroupInfo localChannelGroupInfo = new ChannelGroupInfo();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("puserid", new StringBody(paramString9, Charset.forName("UTF-8")));
                // A blank last track id is sent as "0", which starts from the first page. Later
                // pages pass the id of the last track already received, and reslimit caps the page
                // size.
                if (!TextUtils.isEmpty(paramString10))
                    localMultipartEntity.addPart("lasttrackid", new StringBody(paramString10, Charset.forName("UTF-8")));
                else
                    localMultipartEntity.addPart("lasttrackid", new StringBody("0", Charset.forName("UTF-8")));
                localMultipartEntity.addPart("reslimit", new StringBody(paramString11, Charset.forName("UTF-8")));
            }
            else {
                // This type keeps its status in name and the message name in description, so a
                // failure here sets name "-1" and description to the message name.
                localChannelGroupInfo.setName("-1");
                localChannelGroupInfo.setDescription(paramString2);
                return localChannelGroupInfo;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // The parser's object replaces the local one. From here on, only the parsed name
                // decides success.
                localChannelGroupInfo = ResponseParser.parseWorkouts(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // The status is stored in the name field of this type, so a reply with an empty
                // name is marked "-1" below.
                String str = localChannelGroupInfo.getName();
                if (!TextUtils.isEmpty(str)) {
                    if (!"1".equals(str));
                    return localChannelGroupInfo;
                }
                else {
                    localChannelGroupInfo.setName("-1");
                    localChannelGroupInfo.setDescription(paramString2);
                    return localChannelGroupInfo;
                }
            }else {
                localChannelGroupInfo.setName("-1");
                localChannelGroupInfo.setDescription(paramString2);
                return localChannelGroupInfo;
            }
        }
        catch (Exception localException)
        {
            // Any exception leaves the result marked "-1" with the message name in description.
            localException.printStackTrace();
            localChannelGroupInfo.setName("-1");
            localChannelGroupInfo.setDescription(paramString2);
        }
        return localChannelGroupInfo;
    }
    /**
     * Sends only the six base fields and parses the reply into a Map with
     * ResponseParser.parseToMap. The "result" entry holds the status, and on failure "message"
     * echoes the request name.
     */
    public static Map requestResultMap(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                // The entity is attached right away because no other parts are added.
                localHttpPost.setEntity(localMultipartEntity);
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                // Without a complete base entity nothing is sent. The map holds only result "-1"
                // and the message name.
                return (Map)localObject;
            }
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // The parsed map replaces the initial HashMap, so the keys the server returned are
                // the ones the caller sees.
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // The result is read with toString, so a reply map without a "result" key throws
                // here. The catch below then writes "-1" and the message name into the parsed map.
                String str = ((Map)localObject).get("result").toString();
                // An empty result is rewritten to "-1", but the message key keeps whatever the
                // server sent.
                if (!TextUtils.isEmpty(str)) {
                    // On "1" the caller's userid (paramString6) is added to the map, so the caller
                    // gets it back whether or not the reply included it.
                    if ("1".equals(str))
                        ((Map)localObject).put("userid", paramString6);
                    return (Map)localObject;
                }
                ((Map)localObject).put("result", "-1");
                return (Map)localObject;
            }
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
            return (Map)localObject;
        }
        catch (Exception localException)
        {
            // The catch writes into whichever map localObject points to at that moment: the
            // initial empty map, or the parsed map if parsing had already finished.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }
    /**
     * Logs in with an email address and password. Only message, os, ver and usertype
     * (paramString6) are used as base fields; userid and sessionid are not sent. The token
     * (paramString5) and the password are sent as hex text from DesCodec.encryptDesHex under the
     * fixed key string. The email is sent as plain text.
     */
    public static Map loginWithEmail(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            // The argument order here differs from the parameter order. paramString6 becomes the
            // usertype and paramString5 becomes the token below, so swapping them at the call site
            // changes the request.
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString6, null, null);
            if (localMultipartEntity != null) {
                // If encryptDesHex throws, the outer catch returns result "-1" with the message
                // name before any request is sent.
                localMultipartEntity.addPart("token", new StringBody(DesCodec.encryptDesHex(paramString5, "YOUR_KEY"), Charset.forName("UTF-8")));
                localMultipartEntity.addPart("email", new StringBody(paramString7, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("password", new StringBody(DesCodec.encryptDesHex(paramString8, "YOUR_KEY"), Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // String.valueOf turns a missing result into the text "null", which is not empty.
                // A reply without a result key is therefore returned unchanged instead of being
                // marked "-1".
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    // On success, "other" is set to "url=<request url>,token=<encrypted token>".
                    // It is rebuilt from the same URL and the same encryption of paramString5 that
                    // was sent.
                    if ("1".equals(str))
                        ((Map)localObject).put("other", "url=" + paramString1 + ",token=" + DesCodec.encryptDesHex(paramString5, "YOUR_KEY"));
                    return (Map)localObject;
                }
                ((Map)localObject).put("result", "-1");
                return (Map)localObject;
            }
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
            return (Map)localObject;
        }
        catch (Exception localException)
        {
            // Any exception, including an encryption failure, produces result "-1" with the
            // message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Requests one message, identified by activityid and messageid, together with the six base
     * fields. When the result is non-empty, the parsed map is returned with no keys added.
     */
    public static Map requestMessageDetail(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            // The base fields are built first, and the two identifiers are added only when that
            // succeeds.
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("messageid", new StringBody(paramString9, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // The reply is read fully and parsed into a map that replaces the initial HashMap.
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // String.valueOf means a missing result shows up as "null" and is passed through.
                // Only an empty string leads to the "-1" rewrite.
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str));
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // On any exception the map is marked "-1" with the message name and returned.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }
    /**
     * Fetches activity data whose reply may be a result document, raw text or a JPEG image.
     * paramString9 is sent as dataopt and also decides how the body is read. paramInt sets both
     * timeouts in milliseconds instead of the fixed 30000 used elsewhere. Every failure map here
     * also carries requestPhoto set to the dataopt value, so the caller can match the answer to
     * its request.
     */
    public static Map fetchActivityData(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, int paramInt)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                // dataopt is sent and then tested again below. Its value "3" makes the reply be
                // kept as text whatever its content type.
                localMultipartEntity.addPart("dataopt", new StringBody(paramString9, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                // The early return here does not add requestPhoto, unlike the later failure paths
                // of this method.
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            // In HttpClient's parameter model a timeout of 0 means no limit, so a caller passing 0
            // lets the call wait indefinitely.
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(paramInt));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(paramInt));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // i becomes 1 when the Content-Type contains image/jpeg. j holds the same flag and
                // is what the branch below reads.
                int i = 0;
                // A reply without a Content-Type header makes getFirstHeader return null, so
                // getValue throws and the outer catch returns result "-1".
                String str = localHttpResponse.getFirstHeader("Content-Type").getValue();
                if (str.indexOf("image/jpeg") != -1)
                    i = 1;
                int j = i;
                byte[] arrayOfByte = null;
                InputStream localInputStream;
                try
                {
                    // The body is read in its own try so that a read failure can still report
                    // requestPhoto before returning.
                    localInputStream = localHttpResponse.getEntity().getContent();
                    // A null content stream is treated as a failure, with the same three keys as
                    // the read-error path.
                    if (localInputStream != null) {
                        arrayOfByte = StreamUtil.readBytes(localInputStream);
                    }
                    else {
                        ((Map)localObject).put("result", "-1");
                        ((Map)localObject).put("message", paramString2);
                        ((Map)localObject).put("requestPhoto", paramString9);
                        return (Map)localObject;
                    }
                }
                catch (Exception localException1)
                {
                    localException1.printStackTrace();
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("requestPhoto", paramString9);
                    return (Map)localObject;
                }

                // The branch order matters. dataopt "3" is checked first, so its body is always
                // kept as text in requestContent even if the header says JPEG; only other dataopt
                // values reach the JPEG test.
                if (paramString9.equals("3")){
                    // A new map replaces the initial one. Only the keys set here are returned:
                    // message, result "1", requestPhoto, activityid and the body as text.
                    localObject = new HashMap();
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("result", "1");
                    ((Map)localObject).put("requestPhoto", paramString9);
                    ((Map)localObject).put("activityid", paramString8);
                    try{
                        ((Map)localObject).put("requestContent", StreamUtil.toText(arrayOfByte));
                    }catch (Exception localException4) {
                        // If StreamUtil.toText fails, result becomes "-1" but activityid stays in
                        // the map.
                        localException4.printStackTrace();
                        ((Map)localObject).put("result", "-1");
                        ((Map)localObject).put("message", paramString2);
                        ((Map)localObject).put("requestPhoto", paramString9);
                        return (Map)localObject;
                    }
                }else if (j == 0){
                    // Replies that are not JPEG and not dataopt "3" are parsed as a result map,
                    // and requestPhoto is added whatever the server answered.
                    localObject = (Map)ResponseParser.parseToMap(StreamUtil.toStream(arrayOfByte));
                    ((Map)localObject).put("requestPhoto", paramString9);
                    String string  = String.valueOf(((Map)localObject).get("result"));
                    // A missing result comes back as the text "null" and is kept. Only an empty
                    // result is rewritten to "-1" with the message name.
                    if (!TextUtils.isEmpty(string)) {
                        if ("1".equals(string));
                    }else {
                        ((Map)localObject).put("result", "-1");
                        ((Map)localObject).put("message", paramString2);
                    }
                }else {
                    // A JPEG reply is stored as text from StreamUtil.toText under requestContent,
                    // with result "1" set before the conversion. If the conversion throws, result
                    // is overwritten with "-1" and activityid stays.
                    localObject = new HashMap();
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("result", "1");
                    ((Map)localObject).put("requestPhoto", paramString9);
                    ((Map)localObject).put("activityid", paramString8);
                    try{
                        ((Map)localObject).put("requestContent", StreamUtil.toText(arrayOfByte));
                    }catch (Exception localException3) {
                        localException3.printStackTrace();
                        ((Map)localObject).put("result", "-1");
                        ((Map)localObject).put("message", paramString2);
                        ((Map)localObject).put("requestPhoto", paramString9);
                    }
                }
                // Every 200 reply returns here. Only a non-200 status falls through to the marking
                // below.
                return (Map)localObject;
            }
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
            ((Map)localObject).put("requestPhoto", paramString9);
        }
        catch (Exception localException5)
        {
            // Errors outside the inner tries, such as a missing header or a failed send, add
            // result "-1", the message name and requestPhoto to the current map.
            localException5.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
            ((Map)localObject).put("requestPhoto", paramString9);
        }
        return (Map)localObject;
    }
    /**
     * Registers a user with a name, email, photo stream, optional thumbnail, gender and
     * allowsearch. The six base fields come from paramString2 to paramString7. On a "1" result the
     * returned map is filled with the identity values the caller sent, so the caller can store the
     * new account from one map.
     */
    public static Map registerUser(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, InputStream paramInputStream1, InputStream paramInputStream2, String paramString10, String paramString11)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                // name and email are sent as plain UTF-8 text parts.
                localMultipartEntity.addPart("name", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("email", new StringBody(paramString9, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(null))
                    localMultipartEntity.addPart("password",
                            new StringBody(DesCodec.encryptDesHex((String) null, "YOUR_KEY"), Charset.forName("UTF-8")));
                // The photo streams are wrapped without being read. They are read only when
                // execute writes the body, so they must stay open until this method returns, and
                // this method never closes them. The thumbnail part is added only when its stream
                // is non-null.
                localMultipartEntity.addPart("photo", new InputStreamBody(paramInputStream1, "photo"));
                if (paramInputStream2 != null)
                    localMultipartEntity.addPart("photothumb", new InputStreamBody(paramInputStream2, "photothumb"));
                // gender and allowsearch are sent as given, with no default for blanks.
                localMultipartEntity.addPart("gender", new StringBody(paramString10, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("allowsearch", new StringBody(paramString11, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // The parsed map replaces the initial one; the success branch below adds to it.
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    // On "1" the map gets userid, usertype, sessionid, name, email, gender and
                    // allowsearch from the arguments. These overwrite any values the server
                    // returned under the same keys.
                    if ("1".equals(str))
                    {
                        ((Map)localObject).put("userid", paramString6);
                        ((Map)localObject).put("usertype", paramString5);
                        ((Map)localObject).put("sessionid", paramString7);
                        ((Map)localObject).put("name", paramString8);
                        ((Map)localObject).put("email", paramString9);
                        ((Map)localObject).put("gender", paramString10);
                        ((Map)localObject).put("allowsearch", paramString11);
                    }
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // A failed send or parse leaves result "-1" with the message name, and none of the
            // identity keys are added.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Updates the profile name, email, password, language, photo and thumbnail. As in the login
     * call, the usertype is paramString7, the token (paramString5) is DES-encrypted under the
     * fixed key, and no userid or sessionid goes into the base fields.
     */
    public static Map updateUserProfile(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, InputStream paramInputStream1, InputStream paramInputStream2)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            // buildBaseEntity receives paramString7 as usertype and null for userid and sessionid,
            // so only the four required base fields are sent.
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString7, null, null);
            if (localMultipartEntity != null) {
                // token and password are converted to hex with DesCodec.encryptDesHex, while name,
                // email and language are sent as text.
                localMultipartEntity.addPart("token", new StringBody(DesCodec.encryptDesHex(paramString5, "YOUR_KEY"), Charset.forName("UTF-8")));
                localMultipartEntity.addPart("language", new StringBody(paramString6, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("name", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("email", new StringBody(paramString9, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("password", new StringBody(DesCodec.encryptDesHex(paramString10, "YOUR_KEY"), Charset.forName("UTF-8")));
                localMultipartEntity.addPart("photo", new InputStreamBody(paramInputStream1, "photo"));
                // Both streams are always attached. They are read only during execute, and this
                // method does not close either one.
                localMultipartEntity.addPart("photothumb", new InputStreamBody(paramInputStream2, "photothumb"));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // Using toString means a reply with no "result" key throws here. The catch then
                // marks the parsed map with "-1" and the message name.
                String str = ((Map)localObject).get("result").toString();
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str))
                    {
                        // The server's values take priority. usertype, email and name are filled
                        // from the request only when the reply left them missing or blank, so the
                        // caller gets back what it sent in that case.
                        if ((((Map)localObject).get("usertype") == null) || (TextUtils.isEmpty(String.valueOf(((Map)localObject).get("usertype")))))
                            ((Map)localObject).put("usertype", paramString7);
                        if ((((Map)localObject).get("email") == null) || (TextUtils.isEmpty(String.valueOf(((Map)localObject).get("email")))))
                            ((Map)localObject).put("email", paramString9);
                        if ((((Map)localObject).get("name") == null) || (TextUtils.isEmpty(String.valueOf(((Map)localObject).get("name")))))
                            ((Map)localObject).put("name", paramString8);
                        ((Map)localObject).put("other", "url=" + paramString1 + ",token=" + DesCodec.encryptDesHex(paramString5, "YOUR_KEY"));
                    }
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    // An empty result is rewritten to "-1" here, but message is left as the server
                    // sent it.
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Any exception marks the current map "-1" with the message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }
    /**
     * Signs in with an id from another service: thirdpartyid, signinidtype, an encrypted password
     * and language, plus extradata1 and extradata2 only when non-empty. The base fields use
     * paramString6 as usertype, without userid or sessionid. The token (paramString5) is encrypted
     * as in the login call. On success the parsed map is returned exactly as the server sent it.
     */
    public static Map signInThirdParty(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11, String paramString12)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString6, null, null);
            if (localMultipartEntity != null) {
                // The token and password are DES-encrypted to hex under the fixed key.
                // thirdpartyid and signinidtype are sent as plain text.
                localMultipartEntity.addPart("token", new StringBody(DesCodec.encryptDesHex(paramString5, "YOUR_KEY"), Charset.forName("UTF-8")));
                localMultipartEntity.addPart("thirdpartyid", new StringBody(paramString7, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("signinidtype", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("password", new StringBody(DesCodec.encryptDesHex(paramString9, "YOUR_KEY"), Charset.forName("UTF-8")));
                // Each extradata part is optional and left out when blank, so the server sees no
                // part at all rather than an empty one.
                if (!TextUtils.isEmpty(paramString10))
                    localMultipartEntity.addPart("extradata1", new StringBody(paramString10, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString11))
                    localMultipartEntity.addPart("extradata2", new StringBody(paramString11, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("language", new StringBody(paramString12, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // A missing result becomes the text "null" and passes through. Only an empty
                // result is rewritten.
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str));
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }
    /**
     * Creates an activity from 27 strings and three streams: presentation, track map and logo.
     * Besides "-1", it can return two local codes without contacting the server. It returns "9"
     * when the join type is "1" or "3" but no password was given, and "11" when the presentation
     * stream is null. On a "1" result the request values are copied into the map, with password
     * and audiencepassword echoed as passed in, not encrypted.
     */
    public static Map createActivity(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11, String paramString12, String paramString13, String paramString14, String paramString15, String paramString16, String paramString17, String paramString18, String paramString19, String paramString20, String paramString21, String paramString22, String paramString23, String paramString24, String paramString25, String paramString26, String paramString27, InputStream paramInputStream1, InputStream paramInputStream2, InputStream paramInputStream3)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                // channelid and activityname are required by the shape of the body and are sent
                // without checks.
                localMultipartEntity.addPart("channelid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("activityname", new StringBody(paramString9, Charset.forName("UTF-8")));
                // Optional text fields such as activitydesc, startingpoint, destination, popentime
                // and pclosetime are always present in the body; a null or empty value is sent as
                // an empty string.
                if (!TextUtils.isEmpty(paramString10))
                    localMultipartEntity.addPart("activitydesc", new StringBody(paramString10, Charset.forName("UTF-8")));
                else
                    localMultipartEntity.addPart("activitydesc", new StringBody("", Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            // From here on the entity is known to be non-null, because the null case returned
            // inside the else above.
            localMultipartEntity.addPart("activitytype", new StringBody(paramString11, Charset.forName("UTF-8")));
            // startingpoint comes from paramString13 and destination from paramString12, the
            // reverse of their parameter positions.
            if (!TextUtils.isEmpty(paramString13))
                localMultipartEntity.addPart("startingpoint", new StringBody(paramString13, Charset.forName("UTF-8")));
            else
                localMultipartEntity.addPart("startingpoint", new StringBody("", Charset.forName("UTF-8")));
            if (!TextUtils.isEmpty(paramString12))
                localMultipartEntity.addPart("destination", new StringBody(paramString12, Charset.forName("UTF-8")));
            else
                localMultipartEntity.addPart("destination", new StringBody("", Charset.forName("UTF-8")));
            if (!TextUtils.isEmpty(paramString14))
                localMultipartEntity.addPart("popentime", new StringBody(paramString14, Charset.forName("UTF-8")));
            else
                localMultipartEntity.addPart("popentime", new StringBody("", Charset.forName("UTF-8")));
            if (!TextUtils.isEmpty(paramString15))
                localMultipartEntity.addPart("pclosetime", new StringBody(paramString15, Charset.forName("UTF-8")));
            else
                localMultipartEntity.addPart("pclosetime", new StringBody("", Charset.forName("UTF-8")));
            // jointype is required: an empty value returns "-1". With a jointype, a non-empty
            // password is encrypted and sent. Without a password, jointype "1" or "3" returns "9"
            // and any other jointype continues with no password part. Example: jointype "2" with
            // no password sends no password part, while jointype "3" with no password returns
            // result "9".
            if (!TextUtils.isEmpty(paramString16)) {
                localMultipartEntity.addPart("jointype", new StringBody(paramString16, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString17))
                    localMultipartEntity.addPart("password", new StringBody(DesCodec.encryptDesHex(paramString17, "YOUR_KEY"), Charset.forName("UTF-8")));
                else if ((paramString16.equals("1")) || (paramString16.equals("3")))
                {
                    ((Map)localObject).put("result", "9");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            // allowsearch is sent as given, before the presentation check, but the whole entity is
            // discarded if that check fails.
            localMultipartEntity.addPart("allowsearch", new StringBody(paramString18, Charset.forName("UTF-8")));
            // All remaining parts are built only when the presentation stream exists. A null
            // stream returns "11" and discards the half-built entity.
            if (paramInputStream1 != null) {
                localMultipartEntity.addPart("activitypresentation", new InputStreamBody(paramInputStream1, "activitypresentation"));
                if (!TextUtils.isEmpty(paramString19))
                    localMultipartEntity.addPart("plan", new StringBody(paramString19, Charset.forName("UTF-8")));
                else
                    localMultipartEntity.addPart("plan", new StringBody("", Charset.forName("UTF-8")));
                // plantracktype and the plantrackmap stream are optional. showtrack, region and
                // owneruppos are sent as given.
                if (!TextUtils.isEmpty(paramString20))
                    localMultipartEntity.addPart("plantracktype", new StringBody(paramString20, Charset.forName("UTF-8")));
                if (paramInputStream2 != null)
                    localMultipartEntity.addPart("plantrackmap", new InputStreamBody(paramInputStream2, "plantrackmap"));
                localMultipartEntity.addPart("showtrack", new StringBody(paramString21, Charset.forName("UTF-8")));
                // The audience password is encrypted only when non-empty. Otherwise it is left out
                // of the body.
                if (!TextUtils.isEmpty(paramString22))
                    localMultipartEntity.addPart("audiencepassword",
                            new StringBody(DesCodec.encryptDesHex(paramString22, "YOUR_KEY"), Charset.forName("UTF-8")));
                // Blank values get defaults: allowaudiencemsg "1", watchprotect "0" and clubid
                // "0". Example: a caller passing null for all three sends 1, 0 and 0.
                if (!TextUtils.isEmpty(paramString23))
                    localMultipartEntity.addPart("allowaudiencemsg", new StringBody(paramString23, Charset.forName("UTF-8")));
                else
                    localMultipartEntity.addPart("allowaudiencemsg", new StringBody("1", Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString26))
                    localMultipartEntity.addPart("watchprotect", new StringBody(paramString26, Charset.forName("UTF-8")));
                else
                    localMultipartEntity.addPart("watchprotect", new StringBody("0", Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString27))
                    localMultipartEntity.addPart("clubid", new StringBody(paramString27, Charset.forName("UTF-8")));
                else
                    localMultipartEntity.addPart("clubid", new StringBody("0", Charset.forName("UTF-8")));
                localMultipartEntity.addPart("region", new StringBody(paramString24, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("owneruppos", new StringBody(paramString25, Charset.forName("UTF-8")));
                // The logo stream is attached without a null check. Like the other streams, it is
                // read only during execute and is never closed here.
                localMultipartEntity.addPart("logo", new InputStreamBody(paramInputStream3, "logo"));
            }
            else {
                ((Map)localObject).put("result", "11");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // The parsed reply replaces the initial map, so local codes such as "9" or "11"
                // can only come from the checks above.
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    // On success the map echoes the request fields. startingpoint, watchprotect
                    // and clubid are not echoed, and destination echoes paramString12.
                    if ("1".equals(str))
                    {
                        ((Map)localObject).put("channelid", paramString8);
                        ((Map)localObject).put("activityname", paramString9);
                        ((Map)localObject).put("activitydesc", paramString10);
                        ((Map)localObject).put("activitytype", paramString11);
                        ((Map)localObject).put("destination", paramString12);
                        ((Map)localObject).put("popentime", paramString14);
                        ((Map)localObject).put("pclosetime", paramString15);
                        ((Map)localObject).put("jointype", paramString16);
                        ((Map)localObject).put("password", paramString17);
                        ((Map)localObject).put("allowsearch", paramString18);
                        ((Map)localObject).put("plan", paramString19);
                        ((Map)localObject).put("plantracktype", paramString20);
                        ((Map)localObject).put("showtrack", paramString21);
                        ((Map)localObject).put("audiencepassword", paramString22);
                        ((Map)localObject).put("allowaudiencemsg", paramString23);
                        ((Map)localObject).put("region", paramString24);
                        ((Map)localObject).put("owneruppos", paramString25);
                    }
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Any exception, including a failure while wrapping a stream, returns result "-1" with
            // the message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Uploads one recorded route: sport type, start and end time, region, distance, entire time,
     * public flag, and two data blobs with their type labels. The base fields come from
     * paramString2 to paramString7 as usual. On success the parsed map is returned without
     * additions.
     */
    public static Map uploadRoute(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11, String paramString12, String paramString13, String paramString14, String paramString15, byte[] paramArrayOfByte1, String paramString16, byte[] paramArrayOfByte2)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                // All eight descriptive fields are sent as text exactly as given, with no
                // defaults.
                localMultipartEntity.addPart("sport_type", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("start_time", new StringBody(paramString9, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("end_time", new StringBody(paramString10, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("region", new StringBody(paramString11, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("distance", new StringBody(paramString12, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("entire_time", new StringBody(paramString13, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("public", new StringBody(paramString14, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("route_transform_type", new StringBody(paramString15, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            // Each blob part is added only when its array is non-null and non-empty.
            // route_basic_type is sent either way, and route_transform_type is added earlier with
            // the other fields. route_basic is passed through StreamUtil.copyStream before
            // wrapping, while route_transform is wrapped directly.
            if ((paramArrayOfByte1 != null) && (paramArrayOfByte1.length > 0))
                localMultipartEntity.addPart("route_transform", new InputStreamBody(new ByteArrayInputStream(paramArrayOfByte1), "route_transform"));
            localMultipartEntity.addPart("route_basic_type", new StringBody(paramString16, Charset.forName("UTF-8")));
            if ((paramArrayOfByte2 != null) && (paramArrayOfByte2.length > 0))
                localMultipartEntity.addPart("route_basic", new InputStreamBody(StreamUtil.copyStream(new ByteArrayInputStream(paramArrayOfByte2)), "route_basic"));
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // A missing result reads as "null" and is returned. Only an empty string becomes
                // "-1" with the message name.
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str));
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Errors while copying the blobs, sending or parsing all end here with result "-1".
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }
    /**
     * Sends a message to a recipient in an activity. paramString10 is a bit set that names the
     * parts: 4 text, 2 voice, 8 picture, 16 thumbnail, 1 position. The text comes from
     * paramString11, the picture from paramArrayOfByte, and paramString12 is sent as language.
     */
    public static Map queryMessageContent(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11, byte[] paramArrayOfByte, String paramString12)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("recipientid", new StringBody(paramString9, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("type", new StringBody(paramString10, Charset.forName("UTF-8")));
                // parseInt throws NumberFormatException on a non-numeric type, which ends in the
                // catch below. Example: type "12" is 8 | 4, so txtmsg and msgpicture are added and
                // the voice, thumbnail and position tests fail.
                int i = Integer.parseInt(paramString10);
                if ((i & 0x4) == 4)
                    localMultipartEntity.addPart("txtmsg", new StringBody(StreamUtil.encodeText(paramString11), Charset.forName("UTF-8")));
                if ((i & 0x2) == 2)
                    localMultipartEntity.addPart("msgvoice",
                            new InputStreamBody(StreamUtil.copyStream(new ByteArrayInputStream(null)), "msgvoice"));
                // The picture bytes are wrapped through StreamUtil.copyStream over a
                // ByteArrayInputStream, with the part named msgpicture.
                if ((i & 0x8) == 8)
                    localMultipartEntity.addPart("msgpicture",
                            new InputStreamBody(StreamUtil.copyStream(new ByteArrayInputStream(paramArrayOfByte)), "msgpicture"));
                if ((i & 0x10) == 16)
                    localMultipartEntity.addPart("msgthumb",
                            new InputStreamBody(StreamUtil.copyStream(new ByteArrayInputStream(null)), "msgthumb"));
                if ((i & 0x1) == 1)
                    localMultipartEntity.addPart("posinfo",
                            new StringBody(StreamUtil.encodeText(null), Charset.forName("UTF-8")));
                // language is added whatever the type bits are.
                localMultipartEntity.addPart("language", new StringBody(paramString12, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    // On "1" the map gets type, plus activityid and recipientid when non-empty.
                    // content is echoed only when the type is exactly 4 (text) or 8 (picture). A
                    // combined type such as "12" echoes no content.
                    if ("1".equals(str))
                    {
                        ((Map)localObject).put("type", paramString10);
                        if (!TextUtils.isEmpty(paramString8))
                            ((Map)localObject).put("activityid", paramString8);
                        if ((Integer.parseInt(paramString10) == 4) && (!TextUtils.isEmpty(paramString11)))
                            ((Map)localObject).put("content", paramString11);
                        if ((Integer.parseInt(paramString10) == 8) && (paramArrayOfByte != null) && (paramArrayOfByte.length > 0))
                            ((Map)localObject).put("content", paramArrayOfByte);
                        if (!TextUtils.isEmpty(paramString9))
                            ((Map)localObject).put("recipientid", paramString9);
                    }
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // This catch only logs. The caller receives the map as it stood when the exception was
            // thrown: the empty initial map, or the parsed map if parsing had finished.
            localException.printStackTrace();
        }
        return (Map)localObject;
    }

    /**
     * Sends a message whose parts are chosen by the bit set in paramString10 (4 text, 2 voice, 8
     * picture, 1 position). Each part also needs its argument to be present. Example: type "6"
     * with text and voice bytes sends txtmsg and msgvoice; type "6" with null voice sends only
     * txtmsg.
     */
    public static Map sendMessageByType(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, String paramString12, String paramString13)
    {
        Object localObject = new HashMap();
        try
        {
            // The type is parsed first, so a non-numeric type fails at once. The catch then
            // returns "-1" with the message name before any body is built.
            int i = Integer.parseInt(paramString10);
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("messageid", new StringBody(paramString9, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("type", new StringBody(paramString10, Charset.forName("UTF-8")));
                // Text and position are tested for emptiness and encoded with
                // StreamUtil.encodeText. Voice and picture are tested only for null, so an empty
                // array still becomes an empty part.
                if ((!TextUtils.isEmpty(paramString11)) && ((i & 0x4) == 4))
                    localMultipartEntity.addPart("txtmsg", new StringBody(StreamUtil.encodeText(paramString11), Charset.forName("UTF-8")));
                if ((paramArrayOfByte1 != null) && ((i & 0x2) == 2))
                    localMultipartEntity.addPart("msgvoice",
                            new InputStreamBody(StreamUtil.copyStream(new ByteArrayInputStream(paramArrayOfByte1)), "msgvoice"));
                if ((paramArrayOfByte2 != null) && ((i & 0x8) == 8))
                    localMultipartEntity.addPart("msgpicture",
                            new InputStreamBody(StreamUtil.copyStream(new ByteArrayInputStream(paramArrayOfByte2)), "msgpicture"));
                if ((!TextUtils.isEmpty(paramString12)) && ((i & 0x1) == 1))
                    localMultipartEntity.addPart("posinfo",
                            new StringBody(StreamUtil.encodeText(paramString12), Charset.forName("UTF-8")));
                // language is sent for every type.
                localMultipartEntity.addPart("language", new StringBody(paramString13, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    // The content echo does not look at the type bits, and it is set in the order
                    // text, picture, voice, so the last one present wins. Example: text and
                    // picture give content = the picture bytes; adding voice gives content = the
                    // voice bytes. An empty picture array is sent but not echoed.
                    if ("1".equals(str))
                    {
                        ((Map)localObject).put("type", paramString10);
                        if (!TextUtils.isEmpty(paramString8))
                            ((Map)localObject).put("activityid", paramString8);
                        if (!TextUtils.isEmpty(paramString11))
                            ((Map)localObject).put("content", paramString11);
                        if ((paramArrayOfByte2 != null) && (paramArrayOfByte2.length > 0))
                            ((Map)localObject).put("content", paramArrayOfByte2);
                        if ((paramArrayOfByte1 != null) && (paramArrayOfByte1.length > 0))
                            ((Map)localObject).put("content", paramArrayOfByte1);
                    }
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Any exception marks the current map "-1" with the message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Sends a message to a channel or activity, optionally to one recipient and with extra data.
     * Unlike sendMessageByType, the type field is sent but does not choose parts. Every text,
     * voice, picture or position argument that is present is sent.
     */
    public static Map sendActivityMessage(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, String paramString12, String paramString13, String paramString14, String paramString15)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                // channelid and activityid are each optional, so one call shape serves both
                // channel and activity messages.
                if (!TextUtils.isEmpty(paramString8))
                    localMultipartEntity.addPart("channelid", new StringBody(paramString8, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString9))
                    localMultipartEntity.addPart("activityid", new StringBody(paramString9, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("type", new StringBody(paramString10, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString11))
                    localMultipartEntity.addPart("txtmsg", new StringBody(StreamUtil.encodeText(paramString11), Charset.forName("UTF-8")));
                // Byte arrays are checked only for null, so an empty voice or picture array is
                // sent as an empty part.
                if (paramArrayOfByte1 != null)
                    localMultipartEntity.addPart("msgvoice",
                            new InputStreamBody(StreamUtil.copyStream(new ByteArrayInputStream(paramArrayOfByte1)), "msgvoice"));
                if (paramArrayOfByte2 != null)
                    localMultipartEntity.addPart("msgpicture",
                            new InputStreamBody(StreamUtil.copyStream(new ByteArrayInputStream(paramArrayOfByte2)), "msgpicture"));
                if (!TextUtils.isEmpty(paramString12))
                    localMultipartEntity.addPart("posinfo", new StringBody(StreamUtil.encodeText(paramString12), Charset.forName("UTF-8")));
                // language is always sent. extradata and recipientid follow only when non-empty.
                localMultipartEntity.addPart("language", new StringBody(paramString13, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString15))
                    localMultipartEntity.addPart("extradata", new StringBody(paramString15, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString14))
                    localMultipartEntity.addPart("recipientid", new StringBody(paramString14, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    // On "1" the map gets type, and channelid, activityid and recipientid when
                    // given. content follows the same last-wins order as sendMessageByType: text,
                    // then picture bytes, then voice bytes, with arrays counted only when
                    // non-empty.
                    if ("1".equals(str))
                    {
                        ((Map)localObject).put("type", paramString10);
                        if (!TextUtils.isEmpty(paramString8))
                            ((Map)localObject).put("channelid", paramString8);
                        if (!TextUtils.isEmpty(paramString9))
                            ((Map)localObject).put("activityid", paramString9);
                        if (!TextUtils.isEmpty(paramString11))
                            ((Map)localObject).put("content", paramString11);
                        if ((paramArrayOfByte2 != null) && (paramArrayOfByte2.length > 0))
                            ((Map)localObject).put("content", paramArrayOfByte2);
                        if ((paramArrayOfByte1 != null) && (paramArrayOfByte1.length > 0))
                            ((Map)localObject).put("content", paramArrayOfByte1);
                        if (!TextUtils.isEmpty(paramString14))
                            ((Map)localObject).put("recipientid", paramString14);
                    }
                    return (Map)localObject;
                }else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
            return (Map)localObject;
        }
        catch (Exception localException)
        {
            // Any exception returns result "-1" with the message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Creates the multipart body every request starts from, or returns null to tell the caller not
     * to send anything. message, os, ver and usertype are required; if any is null or empty the
     * result is null. userid and sessionid are optional and added only when non-empty, so calls
     * made before a session exists pass null for both. Any exception while building is logged and
     * also gives null.
     */
    private static MultipartEntity buildBaseEntity(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
    {
        Object localObject = null;
        try
        {
            // Example: usertype "" fails this test, so every caller takes its "-1" branch without
            // opening a connection.
            if ((!TextUtils.isEmpty(paramString1)) && (!TextUtils.isEmpty(paramString2)) && (!TextUtils.isEmpty(paramString3)) && (!TextUtils.isEmpty(paramString4)))
            {
                // STRICT mode with UTF-8 part text. The null boundary lets MultipartEntity create
                // its own boundary string.
                MultipartEntity localMultipartEntity = new MultipartEntity(HttpMultipartMode.STRICT, null, Charset.forName("UTF-8"));
                // The message part is always first, and callers echo this same value as "message"
                // when they fail.
                localMultipartEntity.addPart("message", new StringBody(paramString1, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("os", new StringBody(paramString2, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("ver", new StringBody(paramString3, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("usertype", new StringBody(paramString4, Charset.forName("UTF-8")));
                // userid and sessionid are left out entirely when blank, rather than sent as empty
                // parts.
                if (!TextUtils.isEmpty(paramString5))
                    localMultipartEntity.addPart("userid", new StringBody(paramString5, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString6))
                    localMultipartEntity.addPart("sessionid", new StringBody(paramString6, Charset.forName("UTF-8")));
                localObject = localMultipartEntity;
            }
            return (MultipartEntity) localObject;
        }
        catch (Exception localException) {
            // A failure while creating a StringBody is logged, and the method falls through to
            // return null.
            localException.printStackTrace();
        }
        return null;
    }

    /**
     * Pages backwards through an activity's messages from messageid, returning up to reslimit
     * entries of msgtype, optionally limited to members. The reply is parsed by
     * ResponseParser.parseMessageIds into a LatestMessageResult whose lastDate field holds the
     * result code. message_id is the value sent as the base "message" part, while messageid is
     * sent as its own "messageid" part.
     */
    public static LatestMessageResult queryEarlierMessages(String requestURL, String message_id, String os, String ver, String usertype, String userid, String sessionid, String activity_id, String messageid, String reslimit, String msgtype, String memberonly) {
        LatestMessageResult latestMessageResult = new LatestMessageResult();
        try {
            HttpPost httpPost = new HttpPost(requestURL);
            // The base fields are passed in parameter order, so userid and sessionid may be blank
            // and are then left out.
            MultipartEntity localMultipartEntity = buildBaseEntity(message_id, os, ver, usertype, userid, sessionid);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(activity_id, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("messageid", new StringBody(messageid, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("reslimit", new StringBody(reslimit, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("msgtype", new StringBody(msgtype, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("memberonly", new StringBody(memberonly, Charset.forName("UTF-8")));
            } else {
                // Failure stores a fixed message-name literal in lastId instead of the caller's
                // message_id, so every failure of this call reports the same name.
                latestMessageResult.setLastDate("-1");
                latestMessageResult.setLastId("msg_actearliermsg_pub");
                return latestMessageResult;
            }
            httpPost.setEntity(localMultipartEntity);
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            defaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            defaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse sendPost = defaultHttpClient.execute(httpPost);
            if (sendPost.getStatusLine().getStatusCode() == 200) {
                // The parsed result replaces the local object. Its lastDate field is checked next.
                latestMessageResult = ResponseParser.parseMessageIds(StreamUtil.toStream(StreamUtil.readBytes(sendPost.getEntity().getContent())));
                String result = latestMessageResult.getLastDate();
                // Any non-empty code is returned as it is. An empty code is rewritten to "-1" with
                // the fixed name.
                if (!TextUtils.isEmpty(result)) {
                    if ("1".equals(result)) {
                    }
                    return latestMessageResult;
                }
                latestMessageResult.setLastDate("-1");
                latestMessageResult.setLastId("msg_actearliermsg_pub");
                return latestMessageResult;
            } else {
                latestMessageResult.setLastDate("-1");
                latestMessageResult.setLastId("msg_actearliermsg_pub");
                return latestMessageResult;
            }
        } catch (Exception e) {
            // Exceptions use the same fixed-literal failure marker as the other failure paths.
            e.printStackTrace();
            latestMessageResult.setLastDate("-1");
            latestMessageResult.setLastId("msg_actearliermsg_pub");
        }
        return latestMessageResult;
    }

    /**
     * Queries user positions in an activity. The reply is parsed by
     * ResponseParser.parseUserPositions into a ChatGroup, whose name field holds the result code
     * and whose id holds the message name on failure. activityid is sent only when non-empty.
     */
    public static ChatGroup queryActivityInfo(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8)
    {
        ChatGroup localChatGroup = new ChatGroup();
        try{
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                if (!TextUtils.isEmpty(null))
                    localMultipartEntity.addPart("channelid", new StringBody(null, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString8))
                    localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
            }
            else {
                // On failure the name is set to "-1" and the id to the message name.
                localChatGroup.setName("-1");
                localChatGroup.setId(paramString2);
                return localChatGroup;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // Only the parsed name decides success. Its value is returned without change
                // unless it is empty.
                localChatGroup = ResponseParser.parseUserPositions(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = localChatGroup.getName();
                if (!TextUtils.isEmpty(str)) {
                    if (!"1".equals(str));
                    return localChatGroup;
                }
                else {
                    localChatGroup.setName("-1");
                    localChatGroup.setId(paramString2);
                    return localChatGroup;
                }
            }else {
                localChatGroup.setName("-1");
                localChatGroup.setId(paramString2);
                return localChatGroup;
            }
        }
        catch (Exception localException)
        {
            // Any exception produces the same name "-1" and id marker.
            localException.printStackTrace();
            localChatGroup.setName("-1");
            localChatGroup.setId(paramString2);
        }
        return localChatGroup;
    }
    /**
     * Fetches track positions for participant puserid of an activity through
     * ResponseParser.parseSitPositions into an ActivityDetail, with title as the result code.
     * lastpostime is optional, withstatistic and reslimit are sent as given, and a blank trackid
     * is sent as "0". Failures store a fixed message-name literal in activityId.
     */
    public static ActivityDetail queryTrackStatistics(String paramString1,
                                                      String paramString2, String paramString3,
                                                      String paramString4, String paramString5,
                                                      String paramString6, String paramString7,
                                                      String paramString8, String paramString9,
                                                      String paramString10, String paramString11,
                                                      String paramString12, String paramString13)
    {
        ActivityDetail localActivityDetail = new ActivityDetail();
        try{
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("puserid", new StringBody(paramString9, Charset.forName("UTF-8")));
                // lastpostime is left out when blank, so the first request carries no position
                // time.
                if (!TextUtils.isEmpty(paramString10))
                    localMultipartEntity.addPart("lastpostime", new StringBody(paramString10, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("reslimit", new StringBody(paramString11, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("withstatistic", new StringBody(paramString12, Charset.forName("UTF-8")));
                // A blank trackid is sent as "0", so the server always receives the field.
                if (!TextUtils.isEmpty(paramString13))
                    localMultipartEntity.addPart("trackid", new StringBody(paramString13, Charset.forName("UTF-8")));
                else
                    localMultipartEntity.addPart("trackid", new StringBody("0", Charset.forName("UTF-8")));
            }
            else {
                // On failure the title is set to "-1" and a fixed literal is stored as activityId;
                // the caller's message value is not used.
                localActivityDetail.setTitle("-1");
                localActivityDetail.setActivityId("msg_usracttrkinfo");
                return localActivityDetail;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localActivityDetail = ResponseParser.parseSitPositions(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = localActivityDetail.getTitle();
                // An empty parsed title counts as failure. Any other title is returned for the
                // caller to read.
                if (!TextUtils.isEmpty(str)) {
                    if (!"1".equals(str));
                    return localActivityDetail;
                }
                else {
                    localActivityDetail.setTitle("-1");
                    localActivityDetail.setActivityId("msg_usracttrkinfo");
                    return localActivityDetail;
                }
            }else {
                localActivityDetail.setTitle("-1");
                localActivityDetail.setActivityId("msg_usracttrkinfo");
                return localActivityDetail;
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            localActivityDetail.setTitle("-1");
            localActivityDetail.setActivityId("msg_usracttrkinfo");
        }
        return localActivityDetail;
    }

    /**
     * Asks the server to start a password reset for an email in a given language. No userid or
     * sessionid is sent, because buildBaseEntity receives null for both.
     */
    public static Map requestPasswordReset(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            // Only four base fields are used here, so the call works without a logged-in session.
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, null, null);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("email", new StringBody(paramString6, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("language", new StringBody(paramString7, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // A missing result becomes "null" and is returned. Only an empty string triggers
                // the "-1" rewrite.
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str));
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Any exception returns result "-1" with the message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Deletes message messageid of activity activityid. The six base fields come from paramString2
     * to paramString7.
     */
    public static Map deleteMessage(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("messageid", new StringBody(paramString9, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // The result is read with toString, so a reply without "result" throws and the
                // catch marks the parsed map "-1".
                String str = ((Map)localObject).get("result").toString();
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str));
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    // An empty result becomes "-1", and message keeps the server's value.
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Downloads the payload of a message selected by messageid and type. audiencesessionid is sent
     * only when given. The reply may be JPEG, MP3, application/data or a result document, and the
     * Content-Type header chooses how the body is handled.
     */
    public static Map requestMessageAudio(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("messageid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("type", new StringBody(paramString9, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString10))
                    localMultipartEntity.addPart("audiencesessionid", new StringBody(paramString10, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            // i records the kind of body: 1 JPEG, 2 MP3, 3 application/data, 0 anything else. The
            // tests run in that order, so a header matching more than one pattern takes the first
            // match.
            int i = 0;
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // A reply with no Content-Type header throws on getValue, and the outer catch
                // marks the map "-1".
                String str = localHttpResponse.getFirstHeader("Content-Type").getValue();
                // The body is read fully before the content type is examined, so the connection is
                // drained whatever the type.
                byte[] arrayOfByte = StreamUtil.readBytes(localHttpResponse.getEntity().getContent());
                InputStream localInputStream = StreamUtil.toStream(arrayOfByte);
                // Matching uses a substring of the header value, so extra parameters after the
                // media type, such as a charset, still match.
                if ((str.indexOf("image/jpeg") != -1) || (paramString9.equals(8)))
                    i = 1;
                else if ((str.indexOf("audio/mp3") != -1) || (paramString9.equals(2)))
                    i = 2;
                else if (str.indexOf("application/data") != -1)
                    i = 3;
                // Audio and image bodies each become a new map with result "1" and the body
                // converted by StreamUtil.toText under content. If the conversion throws, the map
                // is replaced by one with result "-1".
                if (i == 2)
                {
                    localObject = new HashMap();
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("result", "1");
                    try
                    {
                        ((Map)localObject).put("content", StreamUtil.toText(arrayOfByte));
                    }
                    catch (Exception localException2)
                    {
                        localException2.printStackTrace();
                        localObject = new HashMap();
                        ((Map)localObject).put("message", paramString2);
                        ((Map)localObject).put("result", "-1");
                    }
                }
                else if (i == 1)
                {
                    localObject = new HashMap();
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("result", "1");
                    try
                    {
                        ((Map)localObject).put("content", StreamUtil.toText(arrayOfByte));
                    }
                    catch (Exception localException3)
                    {
                        localException3.printStackTrace();
                        localObject = new HashMap();
                        ((Map)localObject).put("message", paramString2);
                        ((Map)localObject).put("result", "-1");
                    }
                }
                else if (i == 3)
                {
                    // application/data counts as a failure: result "-1" with the message name, and
                    // the body is dropped.
                    localObject = new HashMap();
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("result", "-1");
                }
                else
                {
                    // Any other type is parsed as a result map. String.valueOf gives "null" for a
                    // missing result, so only an empty result string is rewritten to "-1".
                    localObject = (Map)ResponseParser.parseToMap(localInputStream);
                    String localString = String.valueOf(((Map)localObject).get("result"));
                    if (!TextUtils.isEmpty(localString)) {
                        if ("1".equals(localString));
                    }else {
                        ((Map)localObject).put("result", "-1");
                        ((Map)localObject).put("message", paramString2);
                    }
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
            }
        }
        catch (Exception localException1)
        {
            // Send errors and missing headers mark the current map "-1" with the message name.
            localException1.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Sends a join request for activityid with a type, an optional jointype, a token, an optional
     * password and self-introduction, and a language. The token (paramString11) is sent as given,
     * while the password and the self-introduction are DES-encrypted with the fixed key, and only
     * when non-empty.
     */
    public static Map joinActivity(String paramString1, String paramString2,
                                   String paramString3, String paramString4,
                                   String paramString5, String paramString6,
                                   String paramString7, String paramString8,
                                   String paramString9, String paramString10,
                                   String paramString11, String paramString12,
                                   String paramString13, String paramString14)
    {
        Object localObject = new HashMap();
        try
        {

            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("type", new StringBody(paramString9, Charset.forName("UTF-8")));
                // jointype is left out when blank, unlike createActivity, which rejects a blank
                // jointype.
                if (!TextUtils.isEmpty(paramString10))
                    localMultipartEntity.addPart("jointype", new StringBody(paramString10, Charset.forName("UTF-8")));
                // This token is sent as plain text, while the login-style calls encrypt their
                // token.
                localMultipartEntity.addPart("token", new StringBody(paramString11, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString12))
                    localMultipartEntity.addPart("password", new StringBody(DesCodec.encryptDesHex(paramString12, "YOUR_KEY"), Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString13))
                    localMultipartEntity.addPart("selfintroduction", new StringBody(DesCodec.encryptDesHex(paramString13, "YOUR_KEY"), Charset.forName("UTF-8")));
                localMultipartEntity.addPart("language", new StringBody(paramString14, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // On success the parsed map is returned without additions. An empty result becomes
                // "-1" with the message name.
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str));
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Any exception, including an encryption failure, returns result "-1".
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Updates an existing activity identified by activityid. Every other field is sent only when
     * non-empty or non-null, so blank arguments are left out of the request. Unlike
     * createActivity, startingpoint here is paramString12 and destination is paramString13, and
     * all three streams are optional. clubid and watchprotect are always sent, as "0" when blank.
     */
    public static Map updateActivity(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11, String paramString12, String paramString13, String paramString14, String paramString15, String paramString16, String paramString17, String paramString18, String paramString19, String paramString20, String paramString21, String paramString22, String paramString23, String paramString24, String paramString25, String paramString26, String paramString27, InputStream paramInputStream1, InputStream paramInputStream2, InputStream paramInputStream3)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString9))
                    localMultipartEntity.addPart("activityname", new StringBody(paramString9, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString10))
                    localMultipartEntity.addPart("activitydesc", new StringBody(paramString10, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString11))
                    localMultipartEntity.addPart("activitytype", new StringBody(paramString11, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString12))
                    localMultipartEntity.addPart("startingpoint", new StringBody(paramString12, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString13))
                    localMultipartEntity.addPart("destination", new StringBody(paramString13, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString14))
                    localMultipartEntity.addPart("popentime", new StringBody(paramString14, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString15))
                    localMultipartEntity.addPart("pclosetime", new StringBody(paramString15, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString16))
                    localMultipartEntity.addPart("jointype", new StringBody(paramString16, Charset.forName("UTF-8")));
                // The password is DES-encrypted only when supplied. A blank value sends no
                // password part.
                if (!TextUtils.isEmpty(paramString17))
                    localMultipartEntity.addPart("password", new StringBody(DesCodec.encryptDesHex(paramString17, "YOUR_KEY"), Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString18))
                    localMultipartEntity.addPart("allowsearch", new StringBody(paramString18, Charset.forName("UTF-8")));
                if (paramInputStream1 != null)
                    localMultipartEntity.addPart("activitypresentation", new InputStreamBody(paramInputStream1, "activitypresentation"));
                if (!TextUtils.isEmpty(paramString19))
                    localMultipartEntity.addPart("plan", new StringBody(paramString19, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString20))
                    localMultipartEntity.addPart("plantracktype", new StringBody(paramString20, Charset.forName("UTF-8")));
                if (paramInputStream2 != null)
                    localMultipartEntity.addPart("plantrackmap", new InputStreamBody(paramInputStream2, "plantrackmap"));
                if (!TextUtils.isEmpty(paramString21))
                    localMultipartEntity.addPart("showtrack", new StringBody(paramString21, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString22))
                    localMultipartEntity.addPart("audiencepassword",
                            new StringBody(DesCodec.encryptDesHex(paramString22, "YOUR_KEY"), Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString23))
                    localMultipartEntity.addPart("allowaudiencemsg", new StringBody(paramString23, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString24))
                    localMultipartEntity.addPart("region", new StringBody(paramString24, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString25))
                    localMultipartEntity.addPart("owneruppos", new StringBody(paramString25, Charset.forName("UTF-8")));
                // clubid and watchprotect are the only optional fields with a default: a blank
                // value is sent as "0".
                if (!TextUtils.isEmpty(paramString26))
                    localMultipartEntity.addPart("clubid", new StringBody(paramString26, Charset.forName("UTF-8")));
                else
                    localMultipartEntity.addPart("clubid", new StringBody("0", Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString27))
                    localMultipartEntity.addPart("watchprotect", new StringBody(paramString27, Charset.forName("UTF-8")));
                else
                    localMultipartEntity.addPart("watchprotect", new StringBody("0", Charset.forName("UTF-8")));
                // The logo stream is attached only when non-null; the method never closes it.
                if (paramInputStream3 != null)
                    localMultipartEntity.addPart("logo", new InputStreamBody(paramInputStream3, "logo"));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    // On success every request value is echoed, blank ones included, so a field
                    // that was not sent can appear as null or empty in the returned map. clubid
                    // and watchprotect echo the same "0" default that was sent, and startingpoint
                    // is not echoed.
                    if ("1".equals(str))
                    {
                        ((Map)localObject).put("activityname", paramString9);
                        ((Map)localObject).put("activitydesc", paramString10);
                        ((Map)localObject).put("activitytype", paramString11);
                        ((Map)localObject).put("destination", paramString13);
                        ((Map)localObject).put("popentime", paramString14);
                        ((Map)localObject).put("pclosetime", paramString15);
                        ((Map)localObject).put("jointype", paramString16);
                        ((Map)localObject).put("password", paramString17);
                        ((Map)localObject).put("allowsearch", paramString18);
                        ((Map)localObject).put("plan", paramString19);
                        ((Map)localObject).put("plantracktype", paramString20);
                        ((Map)localObject).put("showtrack", paramString21);
                        ((Map)localObject).put("audiencepassword", paramString22);
                        ((Map)localObject).put("allowaudiencemsg", paramString23);
                        ((Map)localObject).put("region", paramString24);
                        ((Map)localObject).put("owneruppos", paramString25);
                        if (!TextUtils.isEmpty(paramString26)) {
                            ((Map) localObject).put("clubid", paramString26);
                        }else
                            ((Map)localObject).put("clubid", "0");

                        if (!TextUtils.isEmpty(paramString27)) {
                            ((Map) localObject).put("watchprotect", paramString27);
                        }else{
                            ((Map)localObject).put("watchprotect", "0");
                        }
                    }

                    return (Map)localObject;
                }else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Any exception returns result "-1" with the message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Sends only the six base fields and returns the parsed map unchanged when the result is
     * non-empty. Unlike requestResultMap, it reads the result with String.valueOf and adds no
     * userid.
     */
    public static Map requestSimpleMap(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                // The entity goes on the request immediately, because no extra parts follow.
                localHttpPost.setEntity(localMultipartEntity);
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // A missing result becomes the text "null" and passes through. Only an empty
                // result is rewritten.
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str));
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Any exception returns result "-1" with the message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Sends one extra field, toolparameter_id, with the six base fields, and returns the parsed
     * map as the server sent it.
     */
    public static Map updateToolParameter(String paramString1, String paramString2,
                                          String paramString3, String paramString4,
                                          String paramString5, String paramString6,
                                          String paramString7, String paramString8)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("toolparameter_id", new StringBody(paramString8, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // The map is returned unchanged when the result is non-empty, and marked "-1" with
                // the message name when it is empty.
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str));
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Any exception returns result "-1" with the message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Requests the photo named by paramString8 in language paramString9. The reply is either JPEG
     * bytes or a result document. Both timeouts are 10 seconds here instead of 30, and the photo
     * name is sent as a text part, not as file data.
     */
    public static Map uploadPhotoRequest(String paramString1, String paramString2,
                                         String paramString3, String paramString4,
                                         String paramString5, String paramString6,
                                         String paramString7, String paramString8,
                                         String paramString9)
    {
        byte[] arrayOfByte = null;
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                if (!TextUtils.isEmpty(null))
                    localMultipartEntity.addPart("puserid", new StringBody(null, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("photo", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("language", new StringBody(paramString9, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            // The shorter 10000 ms limits make a failed photo request give up sooner than the
            // other calls.
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(10000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(10000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // A reply with no Content-Type header throws here, and the outer catch fills in
                // message, result "-1", requestPhoto and isPuserid.
                String str = localHttpResponse.getFirstHeader("Content-Type").getValue();
                arrayOfByte = StreamUtil.readBytes(localHttpResponse.getEntity().getContent());
                InputStream localInputStream = StreamUtil.toStream(arrayOfByte);
                int i = 0;
                if (str.indexOf("image/jpeg") != -1)
                    i = 1;
                // Result-document branch: requestPhoto is added, sessionid (paramString7) is added
                // on "1", and an empty result becomes "-1" with the message name.
                if (i == 0)
                {
                    localObject = (Map)ResponseParser.parseToMap(localInputStream);
                    ((Map)localObject).put("requestPhoto", paramString8);
                    if (TextUtils.isEmpty(null))
                        ((Map)localObject).put("isPuserid", "false");
                    else
                        ((Map)localObject).put("isPuserid", "true");
                    // toString throws when the reply map has no "result" key, which sends control
                    // to the outer catch.
                    String localString = ((Map)localObject).get("result").toString();
                    if (!TextUtils.isEmpty(localString)) {
                        if ("1".equals(localString))
                            ((Map)localObject).put("sessionid", paramString7);
                    }else {
                        ((Map)localObject).put("result", "-1");
                        ((Map)localObject).put("message", paramString2);
                        return (Map)localObject;
                    }
                }else {
                    // Image branch: a new map with result "1", the photo name, the caller's userid
                    // (paramString6) and the body as text under requestContent. If the conversion
                    // fails, the map is rebuilt with result "-1" and no requestContent.
                    localObject = new HashMap();
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("result", "1");
                    ((Map)localObject).put("requestPhoto", paramString8);
                    ((Map)localObject).put("userid", paramString6);
                    if (TextUtils.isEmpty(null))
                        ((Map)localObject).put("isPuserid", "false");
                    else
                        ((Map)localObject).put("isPuserid", "true");
                    try
                    {
                        ((Map)localObject).put("requestContent", StreamUtil.toText(arrayOfByte));
                    }
                    catch (Exception localException2)
                    {
                       localException2.printStackTrace();
                        localObject = new HashMap();
                        ((Map<Object, Object>) localObject).put("message", paramString2);
                        ((Map)localObject).put("result", "-1");
                        ((Map)localObject).put("requestPhoto", paramString8);
                       ((Map)localObject).put("userid", paramString6);
                    }
                }
            }else{
                ((Map)localObject).put("message", paramString2);
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("requestPhoto", paramString8);
                if (TextUtils.isEmpty(null))
                    ((Map)localObject).put("isPuserid", "false");
                else
                    ((Map)localObject).put("isPuserid", "true");
            }
        }
        catch (Exception localException1)
        {
            // Any exception fills the current map with message, result "-1", requestPhoto and
            // isPuserid.
            localException1.printStackTrace();
            ((Map)localObject).put("message", paramString2);
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("requestPhoto", paramString8);
            if (TextUtils.isEmpty(null))
            ((Map)localObject).put("isPuserid", "false");
            else
            ((Map)localObject).put("isPuserid", "true");
        }
        return (Map)localObject;
    }

    /**
     * Marks message messageid of activity activityid using the given type. The six base fields
     * come from paramString2 to paramString7.
     */
    public static Map markMessageRead(String paramString1, String paramString2,
                                      String paramString3, String paramString4,
                                      String paramString5, String paramString6,
                                      String paramString7, String paramString8,
                                      String paramString9, String paramString10)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("messageid", new StringBody(paramString9, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("type", new StringBody(paramString10, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // toString throws on a reply without "result", and the catch then marks the parsed
                // map "-1".
                String str = ((Map)localObject).get("result").toString();
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str));
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Any exception returns result "-1" with the message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Reports a workout position sample and returns nothing, so the caller cannot tell whether it
     * succeeded. posinfo is DES-encrypted and sent only when non-empty, while postime, activityid,
     * cumulativetime, distance, workoutid and segid are sent as given. If a base field is missing,
     * nothing is sent and the method returns silently.
     */
    public static void reportWorkout(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11, String paramString12, String paramString13, String paramString14)
    {
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                if (!TextUtils.isEmpty(paramString8))
                    localMultipartEntity.addPart("posinfo", new StringBody(DesCodec.encryptDesHex(paramString8, "YOUR_KEY"), Charset.forName("UTF-8")));
                localMultipartEntity.addPart("postime", new StringBody(paramString9, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("activityid", new StringBody(paramString10, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("cumulativetime", new StringBody(paramString11, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("distance", new StringBody(paramString12, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("workoutid", new StringBody(paramString13, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("segid", new StringBody(paramString14, Charset.forName("UTF-8")));
                localHttpPost.setEntity(localMultipartEntity);
                DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
                localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
                localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
                // The status code is read and nothing else is done with the response; the body is
                // never read.
                localDefaultHttpClient.execute(localHttpPost).getStatusLine().getStatusCode();
                return;
            }
        }
        catch (Exception localException)
        {
            // Exceptions are only logged, and the method returns normally.
            localException.printStackTrace();
        }
    }

    /**
     * Sends only the base fields and parses the reply with ResponseParser.parseClubs into an
     * ItemListBean. The subtitle holds the result code, and the title holds the message name on
     * failure.
     */
    public static ItemListBean fetchUserBean(String paramString1,
                                             String paramString2, String paramString3,
                                             String paramString4, String paramString5,
                                             String paramString6, String paramString7)
    {
        ItemListBean localItemListBean = new ItemListBean();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localHttpPost.setEntity(localMultipartEntity);
            }
            else {
                localItemListBean.setSubtitle("-1");
                localItemListBean.setTitle(paramString2);
                return localItemListBean;
            }
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // The parsed bean replaces the local one. Its subtitle decides success.
                localItemListBean = ResponseParser.parseClubs(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = localItemListBean.getSubtitle();
                if (!TextUtils.isEmpty(str)) {
                    if (!"1".equals(str));
                    return localItemListBean;
                }
                else {
                    localItemListBean.setSubtitle("-1");
                    localItemListBean.setTitle(paramString2);
                    return localItemListBean;
                }
            }else {
                localItemListBean.setSubtitle("-1");
                localItemListBean.setTitle(paramString2);
                return localItemListBean;
            }
        }
        catch (Exception localException)
        {
            // Any exception marks the bean with subtitle "-1" and the message name as title.
            localException.printStackTrace();
            localItemListBean.setSubtitle("-1");
            localItemListBean.setTitle(paramString2);
        }
        return localItemListBean;
    }

    /**
     * Changes the password. The old and new values are both DES-encrypted to hex with the fixed
     * key before sending. userid and sessionid pass through buildBaseEntity, which leaves them out
     * when blank.
     */
    public static Map changePassword(String paramString1, String paramString2,
                                     String paramString3, String paramString4,
                                     String paramString5, String paramString6,
                                     String paramString7, String paramString8,
                                     String paramString9)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                // If either encryption throws, the catch returns "-1" and nothing is sent.
                localMultipartEntity.addPart("oldpass", new StringBody(DesCodec.encryptDesHex(paramString8, "YOUR_KEY"), Charset.forName("UTF-8")));
                localMultipartEntity.addPart("newpass", new StringBody(DesCodec.encryptDesHex(paramString9, "YOUR_KEY"), Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // On success the parsed map is returned as is. Only an empty result is rewritten.
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str));
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Requests the photo of participant puserid in activity activityid, named by paramString10,
     * with the usual 30-second timeouts. The reply is either a result document or JPEG bytes, and
     * every outcome carries requestPhoto.
     */
    public static Map uploadPhotoWithId(String paramString1,
                                        String paramString2, String paramString3,
                                        String paramString4, String paramString5,
                                        String paramString6, String paramString7,
                                        String paramString8, String paramString9,
                                        String paramString10)
    {
        byte[] arrayOfByte = null;
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2,
                    paramString3, paramString4, paramString5,
                    paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("puserid", new StringBody(paramString9, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("photo", new StringBody(paramString10, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // A reply without a Content-Type header throws and ends in the outer catch with
                // result "-1" and requestPhoto.
                String str = localHttpResponse.getFirstHeader("Content-Type").getValue();
                arrayOfByte = StreamUtil.readBytes(localHttpResponse.getEntity().getContent());
                InputStream localInputStream = StreamUtil.toStream(arrayOfByte);
                int i = 0;
                if (str.indexOf("image/jpeg") != -1)
                    i = 1;
                if (i == 0)
                {
                    localObject = (Map)ResponseParser.parseToMap(localInputStream);
                    ((Map)localObject).put("requestPhoto", paramString10);
                    // A missing result reads as "null" and is kept. Only an empty result is
                    // rewritten to "-1".
                    String str2 = String.valueOf(((Map)localObject).get("result"));
                    if (!TextUtils.isEmpty(str2)) {
                        if ("1".equals(str2));
                    }
                    else {
                        ((Map)localObject).put("result", "-1");
                        ((Map)localObject).put("message", paramString2);
                        return (Map)localObject;
                    }
                }else {
                    // Image branch: a new map with result "1" and requestPhoto, plus the body as
                    // text.
                    localObject = new HashMap();
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("result", "1");
                    ((Map)localObject).put("requestPhoto", paramString10);
                    try
                    {
                        // An empty JPEG body stores null under requestContent instead of calling
                        // StreamUtil.toText. Example: a zero-length body still returns result "1"
                        // with requestContent null.
                        if (arrayOfByte.length > 0) {
                            ((Map)localObject).put("requestContent", StreamUtil.toText(arrayOfByte));
                        }else
                            ((Map)localObject).put("requestContent", null);

                    }
                    catch (Exception localException2)
                    {
                      localException2.printStackTrace();
                        ((Map)localObject).put("result", "-1");
                        ((Map)localObject).put("message", paramString2);
                        ((Map)localObject).put("requestPhoto", paramString10);
                    }
                }
            } else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                ((Map)localObject).put("requestPhoto", paramString10);
            }
        }
        catch (Exception localException1)
        {
            // Any exception marks the current map "-1" with the message name and requestPhoto.
            localException1.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
            ((Map)localObject).put("requestPhoto", paramString10);
        }
        return (Map)localObject;
    }

    /**
     * Sets the status of activity activityid. On "1" the returned map also carries the activityid
     * and status that were sent, so the caller can update its copy without reading them from the
     * reply.
     */
    public static Map updateActivityStatus(String paramString1,
                                           String paramString2, String paramString3,
                                           String paramString4, String paramString5,
                                           String paramString6, String paramString7,
                                           String paramString8, String paramString9)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("status", new StringBody(paramString9, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // On "1" the request values are echoed. A non-empty result of any other value is
                // returned without them.
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str))
                    {
                        ((Map)localObject).put("activityid", paramString8);
                        ((Map)localObject).put("status", paramString9);
                    }
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Any exception returns result "-1" with the message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }
    /**
     * Sends activityid, a type and an optional password for an activity. The password is
     * DES-encrypted under the fixed key and sent only when non-empty.
     */
    public static Map setActivityPassword(String paramString1, String paramString2,
                                          String paramString3, String paramString4,
                                          String paramString5, String paramString6,
                                          String paramString7, String paramString8,
                                          String paramString9, String paramString10)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("type", new StringBody(paramString9, Charset.forName("UTF-8")));
                if (!TextUtils.isEmpty(paramString10))
                    localMultipartEntity.addPart("password", new StringBody(DesCodec.encryptDesHex(paramString10, "YOUR_KEY"), Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // The parsed map is returned unchanged unless the result is empty.
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str));
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Any exception returns result "-1" with the message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }
    /**
     * Sends the online flag for activityid and parses the reply with ResponseParser.parseUsers
     * into a ChannelGroup. The subtitle holds the result code, and the title holds the message
     * name on failure.
     */
    public static ChannelGroup setOnlineStatus(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9)
    {
        ChannelGroup localChannelGroups = new ChannelGroup();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("online", new StringBody(paramString9, Charset.forName("UTF-8")));
            }
            else {
                localChannelGroups.setSubtitle("-1");
                localChannelGroups.setTitle(paramString2);
                return localChannelGroups;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // The parsed group replaces the local one, and only its subtitle is checked.
                localChannelGroups = ResponseParser.parseUsers(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = localChannelGroups.getSubtitle();
                if (!TextUtils.isEmpty(str)) {
                    if (!"1".equals(str));
                    return localChannelGroups;
                }
                else {
                    localChannelGroups.setSubtitle("-1");
                    localChannelGroups.setTitle(paramString2);
                    return localChannelGroups;
                }
            }else {
                localChannelGroups.setSubtitle("-1");
                localChannelGroups.setTitle(paramString2);
                return localChannelGroups;
            }
        }
        catch (Exception localException)
        {
            // Any exception marks the group "-1" with the message name as title.
            localException.printStackTrace();
            localChannelGroups.setSubtitle("-1");
            localChannelGroups.setTitle(paramString2);
        }
        return localChannelGroups;
    }

    /**
     * Lists activities by querytype, paging with lastactivityid and reslimit. The reply is parsed
     * by ResponseParser.parseActivities into a ChannelDetail whose channelName holds the result
     * code and whose channelKey holds the message name on failure.
     */
    public static ChannelDetail queryActivityList(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10)
    {
        ChannelDetail localChannelDetail = new ChannelDetail();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("querytype", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("lastactivityid", new StringBody(paramString9, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("reslimit", new StringBody(paramString10, Charset.forName("UTF-8")));
            }
            else {
                localChannelDetail.setChannelName("-1");
                localChannelDetail.setChannelKey(paramString2);
                return localChannelDetail;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localChannelDetail = ResponseParser.parseActivities(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = localChannelDetail.getChannelName();
                if (!TextUtils.isEmpty(str)) {
                    // On "1" the query type is stored in channelDate, so the caller can tell which
                    // list a result belongs to. searchActivities uses the same parser but does not
                    // do this.
                    if ("1".equals(str))
                        localChannelDetail.setChannelDate(paramString8);
                    return localChannelDetail;
                }
                else {
                    localChannelDetail.setChannelName("-1");
                    localChannelDetail.setChannelKey(paramString2);
                    return localChannelDetail;
                }
            }else {
                localChannelDetail.setChannelName("-1");
                localChannelDetail.setChannelKey(paramString2);
                return localChannelDetail;
            }
        }
        catch (Exception localException)
        {
            // Any exception marks the detail with channelName "-1" and the message name as
            // channelKey.
            localException.printStackTrace();
            localChannelDetail.setChannelName("-1");
            localChannelDetail.setChannelKey(paramString2);
        }
        return localChannelDetail;
    }

    /**
     * Searches activities by searchword, with the same paging fields and the same parser as
     * queryActivityList. The ChannelDetail it returns has no query type stored on it.
     */
    public static ChannelDetail searchActivities(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10)
    {
        ChannelDetail localChannelDetails = new ChannelDetail();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("searchword", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("lastactivityid", new StringBody(paramString9, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("reslimit", new StringBody(paramString10, Charset.forName("UTF-8")));
            }
            else {
                localChannelDetails.setChannelName("-1");
                localChannelDetails.setChannelKey(paramString2);
                return localChannelDetails;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                // The parsed detail replaces the local one. An empty channelName is rewritten to
                // "-1" below.
                localChannelDetails = ResponseParser.parseActivities(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = localChannelDetails.getChannelName();
                if (!TextUtils.isEmpty(str)) {
                    if (!"1".equals(str));
                    return localChannelDetails;
                }
                else {
                    localChannelDetails.setChannelName("-1");
                    localChannelDetails.setChannelKey(paramString2);
                    return localChannelDetails;
                }
            }else {
                localChannelDetails.setChannelName("-1");
                localChannelDetails.setChannelKey(paramString2);
                return localChannelDetails;
            }
        }
        catch (Exception localException)
        {
            // Any exception marks the detail "-1" with the message name as channelKey.
            localException.printStackTrace();
            localChannelDetails.setChannelName("-1");
            localChannelDetails.setChannelKey(paramString2);
        }
        return localChannelDetails;
    }

    /**
     * Lists messages from messageid, up to reslimit entries. The reply is parsed by
     * ResponseParser.parseMessageIds into a LatestMessageResult, with lastDate as the result code
     * and lastId as the message name on failure.
     */
    public static LatestMessageResult queryMessageList(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9)
    {
        LatestMessageResult latestMessageResult = new LatestMessageResult();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("messageid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("reslimit", new StringBody(paramString9, Charset.forName("UTF-8")));
            }
            else {
                // Unlike queryEarlierMessages, failures here store the caller's message value in
                // lastId.
                latestMessageResult.setLastDate("-1");
                latestMessageResult.setLastId(paramString2);
                return latestMessageResult;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                latestMessageResult = ResponseParser.parseMessageIds(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                String str = latestMessageResult.getLastDate();
                if (!TextUtils.isEmpty(str)) {
                    if (!"1".equals(str));
                    return latestMessageResult;
                }
                else {
                    latestMessageResult.setLastDate("-1");
                    latestMessageResult.setLastId(paramString2);
                    return latestMessageResult;
                }
            }else {
                latestMessageResult.setLastDate("-1");
                latestMessageResult.setLastId(paramString2);
                return latestMessageResult;
            }
        }
        catch (Exception localException)
        {
            // Any exception marks lastDate "-1" with the message name in lastId.
            localException.printStackTrace();
            latestMessageResult.setLastDate("-1");
            latestMessageResult.setLastId(paramString2);
        }
        return latestMessageResult;
    }

    /**
     * Fetches the payload of message messageid for a type. The Content-Type handling is the same
     * as in requestMessageAudio, but audiencesessionid is never sent. Image and audio bodies
     * become text under content, application/data counts as failure, and anything else is parsed
     * as a result map.
     */
    public static Map requestMessageContent(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("messageid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("type", new StringBody(paramString9, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            // i holds 0 unless a 200 reply's Content-Type matches image/jpeg (1), audio/mp3 (2) or
            // application/data (3), tested in that order.
            int i = 0;
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                String str = localHttpResponse.getFirstHeader("Content-Type").getValue();
                byte[] arrayOfByte = StreamUtil.readBytes(localHttpResponse.getEntity().getContent());
                InputStream localInputStream = StreamUtil.toStream(arrayOfByte);
                if ((str.indexOf("image/jpeg") != -1) || (paramString9.equals(8)))
                    i = 1;
                else if ((str.indexOf("audio/mp3") != -1) || (paramString9.equals(2)))
                    i = 2;
                else if (str.indexOf("application/data") != -1)
                    i = 3;
                // The audio and image branches build the same map: a new map with result "1" and
                // the converted body under content. If the conversion throws, it is replaced by a
                // map with result "-1".
                if (i == 2)
                {
                    localObject = new HashMap();
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("result", "1");
                    try
                    {
                        ((Map)localObject).put("content", StreamUtil.toText(arrayOfByte));
                    }
                    catch (Exception localException2)
                    {
                        localException2.printStackTrace();
                        localObject = new HashMap();
                        ((Map)localObject).put("message", paramString2);
                        ((Map)localObject).put("result", "-1");
                    }
                }
                else if (i == 1)
                {
                    localObject = new HashMap();
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("result", "1");
                    try
                    {
                        ((Map)localObject).put("content", StreamUtil.toText(arrayOfByte));
                    }
                    catch (Exception localException3)
                    {
                        localException3.printStackTrace();
                        localObject = new HashMap();
                        ((Map)localObject).put("message", paramString2);
                        ((Map)localObject).put("result", "-1");
                    }
                }
                else if (i == 3)
                {
                    // application/data bodies are dropped and reported as "-1".
                    localObject = new HashMap();
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("result", "-1");
                }
                else
                {
                    // Any other body is parsed as a result map. Only an empty result string is
                    // rewritten to "-1" with the message name.
                    localObject = (Map)ResponseParser.parseToMap(localInputStream);
                    String localString = String.valueOf(((Map)localObject).get("result"));
                    if (!TextUtils.isEmpty(localString)) {
                        if ("1".equals(localString));
                    }else {
                        ((Map)localObject).put("result", "-1");
                        ((Map)localObject).put("message", paramString2);
                    }
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
            }
        }
        catch (Exception localException1)
        {
            // Send errors and a missing header mark the current map "-1".
            localException1.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Sends an approval decision for participant puserid of activity activityid, with the approved
     * flag sent as given. The parsed map is returned without additions.
     */
    public static Map approveMember(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("activityid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("puserid", new StringBody(paramString9, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("approved", new StringBody(paramString10, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // A missing result reads as "null" and is passed through. Only an empty result is
                // rewritten.
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str));
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Any exception returns result "-1" with the message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Fetches the bytes of message messageid for a type, with the same request fields and
     * Content-Type handling as requestMessageContent.
     */
    public static Map fetchMessageBytes(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("messageid", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("type", new StringBody(paramString9, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            // The body kind is chosen from the Content-Type substring, first match wins:
            // image/jpeg 1, audio/mp3 2, application/data 3, otherwise 0.
            int i = 0;
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                String str = localHttpResponse.getFirstHeader("Content-Type").getValue();
                byte[] arrayOfByte = StreamUtil.readBytes(localHttpResponse.getEntity().getContent());
                InputStream localInputStream = StreamUtil.toStream(arrayOfByte);
                if ((str.indexOf("image/jpeg") != -1) || (paramString9.equals(8)))
                    i = 1;
                else if ((str.indexOf("audio/mp3") != -1) || (paramString9.equals(2)))
                    i = 2;
                else if (str.indexOf("application/data") != -1)
                    i = 3;
                // For audio and image bodies, the content key holds the output of
                // StreamUtil.toText, not the raw byte array.
                if (i == 2)
                {
                    localObject = new HashMap();
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("result", "1");
                    try
                    {
                        ((Map)localObject).put("content", StreamUtil.toText(arrayOfByte));
                    }
                    catch (Exception localException2)
                    {
                        localException2.printStackTrace();
                        localObject = new HashMap();
                        ((Map)localObject).put("message", paramString2);
                        ((Map)localObject).put("result", "-1");
                    }
                }
                else if (i == 1)
                {
                    localObject = new HashMap();
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("result", "1");
                    try
                    {
                        ((Map)localObject).put("content", StreamUtil.toText(arrayOfByte));
                    }
                    catch (Exception localException3)
                    {
                        localException3.printStackTrace();
                        localObject = new HashMap();
                        ((Map)localObject).put("message", paramString2);
                        ((Map)localObject).put("result", "-1");
                    }
                }
                else if (i == 3)
                {
                    // application/data is reported as result "-1" without reading the body into
                    // the map.
                    localObject = new HashMap();
                    ((Map)localObject).put("message", paramString2);
                    ((Map)localObject).put("result", "-1");
                }
                else
                {
                    // For other content types, the parsed map is returned, and an empty result is
                    // rewritten to "-1".
                    localObject = (Map)ResponseParser.parseToMap(localInputStream);
                    String localString = String.valueOf(((Map)localObject).get("result"));
                    if (!TextUtils.isEmpty(localString)) {
                        if ("1".equals(localString));
                    }else {
                        ((Map)localObject).put("result", "-1");
                        ((Map)localObject).put("message", paramString2);
                    }
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
            }
        }
        catch (Exception localException1)
        {
            // Any exception marks the current map "-1" with the message name.
            localException1.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }

    /**
     * Sends the fbflag and foretime fields with the six base fields, and returns the parsed map as
     * the server sent it.
     */
    public static final Map updateFacebookFlag(String paramString1,
                                               String paramString2, String paramString3,
                                               String paramString4, String paramString5,
                                               String paramString6, String paramString7,
                                               String paramString8, String paramString9)
    {
        Object localObject = new HashMap();
        try
        {
            HttpPost localHttpPost = new HttpPost(paramString1);
            MultipartEntity localMultipartEntity = buildBaseEntity(paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
            if (localMultipartEntity != null) {
                localMultipartEntity.addPart("fbflag", new StringBody(paramString8, Charset.forName("UTF-8")));
                localMultipartEntity.addPart("foretime", new StringBody(paramString9, Charset.forName("UTF-8")));
            }
            else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
            localHttpPost.setEntity(localMultipartEntity);
            DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
            localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                localObject = ResponseParser.parseToMap(StreamUtil.toStream(StreamUtil.readBytes(localHttpResponse.getEntity().getContent())));
                // A missing result becomes "null" and is returned. Only an empty result is marked
                // "-1" with the message name.
                String str = String.valueOf(((Map)localObject).get("result"));
                if (!TextUtils.isEmpty(str)) {
                    if ("1".equals(str));
                    return (Map)localObject;
                }
                else {
                    ((Map)localObject).put("result", "-1");
                    ((Map)localObject).put("message", paramString2);
                    return (Map)localObject;
                }
            }else {
                ((Map)localObject).put("result", "-1");
                ((Map)localObject).put("message", paramString2);
                return (Map)localObject;
            }
        }
        catch (Exception localException)
        {
            // Any exception returns result "-1" with the message name.
            localException.printStackTrace();
            ((Map)localObject).put("result", "-1");
            ((Map)localObject).put("message", paramString2);
        }
        return (Map)localObject;
    }
}
