/*
 * Sets the status of every message returned by listActiveMessages to 0 and writes each back with
 * update. It then reports to the fragment's handler: 1 when at least one message was processed, or
 * -1 when the list is null or empty.
 */
package com.kh.webike.android.test;

import com.kh.webike.android.bean.ChannelMessageBean;

import java.util.Iterator;
import java.util.List;

final class TestMessageDbMainClearTask implements Runnable
{
    final TestMessageDbMainFragment fragment;

    TestMessageDbMainClearTask(TestMessageDbMainFragment testmessagedbmainfragment)
    {
        fragment = testmessagedbmainfragment;
    }

    public final void run()
    {
        try
        {
            List list = fragment.messageDb.listActiveMessages();
            if(list != null && list.size() > 0)
            {
                // reset the flag on every message and write it back
                ChannelMessageBean channelmessagebean;
                // update sits in the loop's step clause, so it runs after setStatus for each bean.
                for(Iterator iterator = list.iterator(); iterator.hasNext(); fragment.messageDb.update(channelmessagebean))
                {
                    channelmessagebean = (ChannelMessageBean)iterator.next();
                    channelmessagebean.setStatus(0);
                }

                fragment.handler.sendEmptyMessage(1);
                return;
            } else
            {
                fragment.handler.sendEmptyMessage(-1);
                return;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
