/*
 * Builds the same message rows, detail summaries and two-line SimpleAdapter as the load task, but
 * reads messageDb.listAll instead of listActiveMessages. The results go onto the fragment's
 * messageList and adapter, and then code 0 is sent. An exception sends nothing, so the handler
 * does not update the list.
 */
package com.kh.webike.android.test;

import android.widget.SimpleAdapter;

import com.kh.webike.android.bean.ChannelMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class TestMessageDbMainReloadTask implements Runnable
{
    final TestMessageDbMainFragment fragment;

    TestMessageDbMainReloadTask(TestMessageDbMainFragment testmessagedbmainfragment)
    {
        fragment = testmessagedbmainfragment;
    }

    public final void run()
    {
        try
        {
            // A null result throws at the iterator call below and is caught, so no code is sent.
            List list = fragment.messageDb.listAll();
            // The list is replaced on every run, so rows from an earlier load or reload do not
            // accumulate.
            fragment.messageList = new ArrayList();
            ChannelMessageBean channelmessagebean;
            // The add in the step clause stores the map built in the body; messageMap on the
            // fragment ends up pointing at the last row.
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
                // Only msgId and detail are shown by the adapter; this key with its trailing colon
                // and the other keys are kept in the row but not displayed.
                fragment.messageMap.put("userName:", channelmessagebean.getUserName());
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append((new StringBuilder("\u9891\u9053:")).append(String.valueOf(channelmessagebean.getChannelId())).toString());
                stringbuffer.append("," + "\u7C7B\u578B\uFF1A");
                // Example: channel 5, type 4, status 0 gives the channel prefix and 5, a comma and
                // the type prefix, the fixed text for type 4, then ",status:0". Any type other
                // than 4, 8 or 2 gets the fallback text.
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

            // msgId goes to the first target view and detail to the second, in the order of the
            // two arrays.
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
