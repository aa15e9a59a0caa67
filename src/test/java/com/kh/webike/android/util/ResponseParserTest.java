/*
 * Feeds ResponseParser hand-built replies and checks the beans and map it fills from them. xml()
 * wraps each body in an XML declaration and a sit root element, and passes the UTF-8 bytes through
 * StreamUtil.toStream. Every parser therefore reads the same envelope, and each test supplies only
 * the tags inside it.
 */
package com.kh.webike.android.util;

import static org.junit.Assert.assertEquals;

import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.message.LatestMessageResult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.kh.webike.android.AppTestRunner;

/** App server replies, parsed into the beans that the requests hand to their callers. */
@RunWith(AppTestRunner.class)
public class ResponseParserTest {

    private static InputStream xml(String body) throws Exception {
        return StreamUtil.toStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sit>" + body + "</sit>").getBytes("UTF-8"));
    }

    @Test
    public void rideSearchReplyKeepsOnlyUnprotectedRides() throws Exception {
        // Ride 8 has watchprotect 1 and is dropped; ride 7 has 0 and is kept, so exactly one ride
        // comes back.
        ChannelDetail reply = ResponseParser.parseActivities(xml(
                "<message>msg_activitysearch</message><result>1</result><hasmore>0</hasmore>"
                + "<activity><activityid>7</activityid><activityname>环湖骑行</activityname><jointype>1</jointype>"
                + "<popentime>2014-05-01 08:00</popentime><watchprotect>0</watchprotect></activity>"
                + "<activity><activityid>8</activityid><activityname>Hidden</activityname><watchprotect>1</watchprotect></activity>"));
        // The reply's result value is carried in the channelName of the ChannelDetail.
        assertEquals("1", reply.getChannelName());
        List rides = reply.getChannelItems();
        assertEquals(1, rides.size());
        ActivityBean ride = (ActivityBean) rides.get(0);
        assertEquals("7", ride.getActivityId());
        assertEquals("环湖骑行", ride.getActivityName());
        assertEquals("1", ride.getJoinType());
        assertEquals("2014-05-01 08:00", ride.getPopenTime());
    }

    @Test
    public void latestMessagesReplyListsEachMessageId() throws Exception {
        // Each messageids element becomes one ChatMessage, and the second one still parses without
        // msgtime and recipientid.
        LatestMessageResult reply = ResponseParser.parseMessageIds(xml(
                "<message>msg_latestmessg</message><result>1</result><hasmore>1</hasmore>"
                + "<messageids><activityid>7</activityid><messageid>101</messageid><msgtype>4</msgtype>"
                + "<userid>u2</userid><msgtime>2014-05-01 08:01</msgtime><recipientid>0</recipientid></messageids>"
                + "<messageids><activityid>7</activityid><messageid>102</messageid><msgtype>8</msgtype>"
                + "<userid>u3</userid></messageids>"));
        // hasmore and result are both 1 in this reply, and getLastDate and getStatus both return
        // that value.
        assertEquals("1", reply.getLastDate());
        assertEquals("1", reply.getStatus());
        List<ChatMessage> messages = reply.getMessages();
        assertEquals(2, messages.size());
        assertEquals("7", messages.get(0).getChannelId());
        assertEquals("101", messages.get(0).getMessageId());
        // msgtype is parsed to an int, so 4 and 8 come back as numbers.
        assertEquals(4, messages.get(0).getType());
        assertEquals("u2", messages.get(0).getUserId());
        // The recipientid value comes back through getExtra.
        assertEquals("0", messages.get(0).getExtra());
        assertEquals(8, messages.get(1).getType());
    }

    @Test
    public void plainReplyFlattensItsLeafTags() throws Exception {
        // parseToMap keys each leaf by its tag name, and an empty element such as name gives the
        // empty string rather than null.
        Map reply = ResponseParser.parseToMap(xml(
                "<message>msg_userloginsta</message><result>1</result><userid>42</userid><sessionid>s-1</sessionid><name/>"));
        assertEquals("1", reply.get("result"));
        assertEquals("42", reply.get("userid"));
        assertEquals("s-1", reply.get("sessionid"));
        assertEquals("", reply.get("name"));
    }
}
