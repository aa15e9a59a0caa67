/*
 * Fetches one page of search results on a background thread, using the owner's keyword, lastItemId
 * and pageSize plus the current user's id and token. The ChannelDetail reply is stored in the
 * owner's channel field, and its channel name carries the result code: "1" sends message 1 to
 * helper, and anything else sends -1. The result handler reads channel and then clears it.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.text.TextUtils;

import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

final class SearchFetchRunnable implements Runnable {
    final ActivitySearchFragmentView owner;

    SearchFetchRunnable(ActivitySearchFragmentView activitySearchFragmentView) {
        this.owner = activitySearchFragmentView;
    }

    @Override
    public final void run() {
        // channel is cleared first, so the handler never picks up a reply left over from an
        // earlier search.
        this.owner.channel = null;
        try {
            ActivitySearchFragmentView activitySearchFragmentView = this.owner;
            Activity activity = this.owner.activity;
            String searchKeyword = this.owner.keyword;
            String startItemId = this.owner.lastItemId;
            String itemCount = this.owner.pageSize;
            new ChannelDetail();
            activitySearchFragmentView.channel = MessageRequests.searchActivities("http://www.ridehub.example/api/activity", "msg_findactivity", "22", "2.8", "2", AppUtils.getUserId(activity), AppUtils.getUserToken(activity), searchKeyword, startItemId, itemCount);
            // A null reply throws here and is handled below like any other failure.
            String messageResult = this.owner.channel.getChannelName();
            if (TextUtils.isEmpty(messageResult)) {
                this.owner.helper.sendEmptyMessage(-1);
            } else if ("1".equals(messageResult)) {
                this.owner.helper.sendEmptyMessage(1);
            } else {
                this.owner.helper.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception a ChannelDetail with name -1 and the request key is built, so the
            // handler still finds a non-null channel.
            this.owner.channel = new ChannelDetail();
            this.owner.channel.setChannelName("-1");
            this.owner.channel.setChannelKey("msg_findactivity");
            this.owner.helper.sendEmptyMessage(-1);
        }
    }
}
