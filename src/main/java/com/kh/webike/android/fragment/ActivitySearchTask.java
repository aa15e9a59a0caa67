/*
 * Runs one activity search off the UI thread and reports the outcome to the fragment. It stores
 * the ChannelDetail from MessageApi.searchActivity in fragment.channelInfo and uses its channel
 * name as a status code. The callback gets 1 when that name is "1" and -1 for any other value, an
 * empty name or an exception.
 */
package com.kh.webike.android.fragment;

import android.text.TextUtils;

import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.message.MessageApi;

final class ActivitySearchTask implements Runnable
{
	private final String activityId;
	private final int page;
	
	final ActivityMyParticipateFragment fragment;

	ActivitySearchTask(final ActivityMyParticipateFragment fragment, final String activityId, final int page)
	{
		this.fragment = fragment;
		this.activityId = activityId;
		this.page = page;
	}

	@Override
	public final void run()
	{
		// Cleared first so the previous search's result does not stay visible while this request
		// runs.
		fragment.channelInfo = null;	
		try {
            fragment.channelInfo = MessageApi.searchActivity(fragment.userId, fragment.userName,
            		activityId, String.valueOf(page));
            final String errCode = fragment.channelInfo.getChannelName();
            if (!TextUtils.isEmpty(errCode)) {
            	if ("1".equals(errCode)) {
            		// On success the returned channel title is kept as the fragment's last keyword
            		// before the handler is told.
            		fragment.lastKeyword = fragment.channelInfo.getChannelTitle();
            		fragment.callback.sendEmptyMessage(1);
            	} else {
                	fragment.callback.sendEmptyMessage(-1);
                }
            }
            else {
            	fragment.callback.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
        	e.printStackTrace();
    		
    		// Builds a failure result with name "-1", so the fragment finds a non-null channelInfo
    		// after any exception.
    		fragment.channelInfo = new ChannelDetail();
    		fragment.channelInfo.setChannelName("-1");
    		fragment.channelInfo.setChannelKey("msg_activitysearch");
	        fragment.callback.sendEmptyMessage(-1);
        } // End Try
	}

}
