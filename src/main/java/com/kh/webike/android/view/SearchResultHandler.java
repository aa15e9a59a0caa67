/*
 * Applies search results for the search view on the handler's thread, holding the view weakly so
 * that queued messages do nothing once it is gone. Message 1 closes the progress dialog, takes
 * channelId from the reply's title and passes the reply's items to showSearchResults. Message -1
 * closes the dialog and shows the search error. Both cases clear channel afterwards, so each reply
 * is used once.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

final class SearchResultHandler extends Handler {
    WeakReference<ActivitySearchFragmentView> ownerRef = null;

    SearchResultHandler(ActivitySearchFragmentView activitySearchFragmentView) {
        this.ownerRef = new WeakReference(activitySearchFragmentView);
    }

    @Override
    public final void handleMessage(Message msg) {
        ActivitySearchFragmentView activitySearchFragmentView = (ActivitySearchFragmentView) this.ownerRef.get();
        super.handleMessage(msg);
        if (activitySearchFragmentView == null) {
            return;
        }
        String statusText;
        switch (msg.what) {
            case -1: {
                Activity activity = activitySearchFragmentView.activity;
                DialogUtils.dismissProgressDialog();
                if (activitySearchFragmentView.channel != null) {
                    statusText = activitySearchFragmentView.channel.getChannelName();
                    if (!(TextUtils.isEmpty(statusText) || "0".equals(statusText) || "2".equals(statusText) || "5".equals(statusText))) {
                    }
                }
                ActivitySearchFragmentView.showSearchError(activitySearchFragmentView);
                activitySearchFragmentView.channel = null;
                return;
            }
            case 1: {
                Activity activity = activitySearchFragmentView.activity;
                DialogUtils.dismissProgressDialog();
                // A null channel on message 1 skips the list update, but the progress dialog has
                // already been closed.
                if (activitySearchFragmentView.channel != null) {
                    List items = activitySearchFragmentView.channel.getChannelItems();
                    activitySearchFragmentView.channelId = activitySearchFragmentView.channel.getChannelTitle();
                    ActivitySearchFragmentView.showSearchResults(activitySearchFragmentView, items);
                }
                activitySearchFragmentView.channel = null;
                return;
            }
            default:
                return;
        }
    }
}
