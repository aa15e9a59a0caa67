/*
 * Runs a keyword search for activities, one page at a time, on a worker thread and stores the
 * result in fragment.channelRepository. The result's channel name works as a status code. "1"
 * means success: the channel title becomes fragment.keyword and message 1 goes to refreshListener.
 * Any other value, empty included, sends -1.
 */
package com.kh.webike.android.fragment;

import android.text.TextUtils;

import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.message.MessageApi;

/**
 * Function：频道搜索时的频道匹配的多线程<br>
 */
final class ChannelSearchRunnable implements Runnable
{
    /**
     * 默认构造函数
     * @param channelMain2Fragment 主界面
     * @param searchWord 搜索字符
     * @param pageStart 页面起始值
     */
    ChannelSearchRunnable(ChannelMain2Fragment channelMain2Fragment,
            String searchWord, int pageStart)
    {
        fragment = channelMain2Fragment;
        keyword = searchWord;
        pageNo = pageStart;
    }

    @Override
    public final void run()
    {
        // Cleared before the call so that a failure never leaves an earlier search result in
        // place.
        fragment.channelRepository = null;
        try
        {
            // 根据关键字搜索
            fragment.channelRepository = MessageApi.searchActivityByMode(fragment.memberId,
                    fragment.memberKey, keyword, String.valueOf(pageNo));

            // Read as a status code rather than as a name: "1" counts as success, and anything
            // else is reported as failure.
            String returnValue = fragment.channelRepository.getChannelName();

            // 如果没有获取到频道信息
            if (TextUtils.isEmpty(returnValue))
            {
                fragment.refreshListener.sendEmptyMessage(-1);
            }
            else
            {
                // 成功获取到频道信息
                if ("1".equals(returnValue))
                {
                    fragment.keyword = fragment.channelRepository.getChannelTitle();
                    fragment.refreshListener.sendEmptyMessage(1);
                }
                else
                {
                    fragment.refreshListener.sendEmptyMessage(-1);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // On an exception, a placeholder result with status "-1" and key "msg_activitysearch"
            // is stored, so code that reads channelRepository after message -1 finds a non-null
            // object.
            fragment.channelRepository = new ChannelDetail();
            fragment.channelRepository.setChannelName("-1");
            fragment.channelRepository.setChannelKey("msg_activitysearch");
            fragment.refreshListener.sendEmptyMessage(-1);
        }
    }

    /** 搜索关键字  */
    private final String keyword;
    /** 搜索页面 */
    private final int pageNo;

    /** 主界面  */
    final ChannelMain2Fragment fragment;
}
