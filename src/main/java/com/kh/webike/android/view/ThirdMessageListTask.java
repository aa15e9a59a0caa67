/*
 * Runnable that searches activities for the user id and token stored in AppUtils and passes the
 * returned channel items to saveCollectedActivities. The view is called only when the reply
 * reports success. Any exception is printed and swallowed, so a failed fetch makes no call into
 * the view.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.AppUtils;

/**
 * Loads the message items and passes them to the view when the request succeeds.
 */
final class ThirdMessageListTask implements Runnable
{
    final UserLoginThirdFragmentView view;
    
    ThirdMessageListTask(UserLoginThirdFragmentView v)
    {
     
        this.view=v;
    }
    
    /**
     * {@inheritDoc}
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        try
        {
            ChannelDetail messageDetail= MessageApi.searchActivity(
                    AppUtils.getUserId(view.activity),
                    AppUtils.getUserToken(view.activity),
                    "", String.valueOf("1000"));
            // The success code travels in the channel name of the reply; only the exact text "1"
            // counts, a null name fails the isEmpty check, and a null reply throws into the catch.
            String returnCode = messageDetail.getChannelName();
            if (!TextUtils.isEmpty(returnCode) && "1".equals(returnCode))
            {
                view.saveCollectedActivities(messageDetail.getChannelItems());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    } // method run
}
