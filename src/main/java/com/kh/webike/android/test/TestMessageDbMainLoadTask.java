/*
 * Reads the active messages from the fragment's messageDb, turns each one into a map of string
 * fields plus a one-line detail summary, and builds a two-line SimpleAdapter over those maps. The
 * list and adapter are stored on the fragment before code 0 is sent, so the handler can bind them
 * on its own thread. On any exception nothing is sent and the progress layout stays visible.
 */
package com.kh.webike.android.test;

import android.widget.SimpleAdapter;

import com.kh.webike.android.bean.ChannelMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class TestMessageDbMainLoadTask implements Runnable
{
    final TestMessageDbMainFragment fragment;

    TestMessageDbMainLoadTask(TestMessageDbMainFragment testmessagedbmainfragment)
    {
        fragment = testmessagedbmainfragment;
    }

    public final void run()
    {
        try
        {
            // A null result throws at the iterator call below and is caught, so no code is sent.
            List list = fragment.messageDb.listActiveMessages();
            // messageList is replaced rather than appended to, so each run shows only the current
            // query result.
            fragment.messageList = new ArrayList();
            ChannelMessageBean channelmessagebean;
            // The add in the step clause stores the map built in the body; after the loop,
            // messageMap on the fragment points at the last row.
            for(Iterator iterator = list.iterator(); iterator.hasNext(); fragment.messageList.add(fragment.messageMap))
            {
                channelmessagebean = (ChannelMessageBean)iterator.next();
                fragment.messageMap = new HashMap();
                fragment.messageMap.put("ID", String.valueOf(channelmessagebean.getRecordId()));
                fragment.messageMap.put("msgId", String.valueOf(channelmessagebean.getMsgId()));
                fragment.messageMap.put("userId", String.valueOf(channelmessagebean.getUserId()));
                fragment.messageMap.put("msgTime", channelmessagebean.getMsgTime());
                fragment.messageMap.put("channelId", String.valueOf(channelmessagebean.getChannelId()));
                fragment.messageMap.put("activityid", String.valueOf(channelmessagebean.getActivityId()));
                fragment.messageMap.put("type", String.valueOf(channelmessagebean.getType()));
                // The adapter below reads only msgId and detail, so this key with its trailing
                // colon and the other keys are carried in each row but not displayed.
                fragment.messageMap.put("userName:", channelmessagebean.getUserName());
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append((new StringBuilder("\u9891\u9053:")).append(String.valueOf(channelmessagebean.getChannelId())).toString());
                stringbuffer.append("," + "\u7C7B\u578B\uFF1A");
                // Example: channel 3, type 8, status 1 gives the channel prefix and 3, a comma and
                // the type prefix, the fixed text for type 8, then ",status:1". Types other than
                // 4, 8 and 2 get the fallback text.
                if(String.valueOf(channelmessagebean.getType()).equals("4"))
                    stringbuffer.append("\u6587\u672C\u6D88\u606F");
                else
                if(String.valueOf(channelmessagebean.getType()).equals("8"))
                    stringbuffer.append("\u56FE\u7247\u6D88\u606F");
                else
                if(String.valueOf(channelmessagebean.getType()).equals("2"))
                    stringbuffer.append("\u8BED\u97F3\u6D88\u606F");
                else
                    stringbuffer.append("\u7CFB\u7EDF\u6D88\u606F");
                stringbuffer.append((new StringBuilder(",status:")).append(channelmessagebean.getStatus()).toString());
                fragment.messageMap.put("detail", stringbuffer.toString());
            }

            // Each row shows msgId in the first target view and detail in the second, matching the
            // order of the two arrays.
            fragment.adapter = new SimpleAdapter(fragment.activity, fragment.messageList, 0x1090004, new String[] {
                "msgId", "detail"
            }, new int[] {
                0x1020014, 0x1020015
            });
            fragment.handler.sendEmptyMessage(0);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
