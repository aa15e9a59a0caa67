/*
 * Fetches the online users of one activity in the background and hands them to the detail view.
 * doInBackground sends the request with the current user's id and token, and onPostExecute closes
 * the progress dialog and, when a group came back, stores and shows its entries. A failed request
 * or an exception yields null, which leaves the view's current online users unchanged.
 */
package com.kh.webike.android.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.kh.webike.android.channel.ChannelGroup;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;

import java.util.List;

final class ActivityOnlineUsersTask extends AsyncTask {

    final ActivityDetailFragmentView2 onlineUsersView;
    
    String activityId = null;

    public ActivityOnlineUsersTask(ActivityDetailFragmentView2 view, String activityId) {
        super();
        this.onlineUsersView = view;
        this.activityId = activityId;
    }
    
    private ChannelGroup loadOnlineUsers() {
        ChannelGroup result = null;
        try {
            new ChannelGroup();
            // The request carries the activity id and a fixed "1"; any exception is printed and
            // null is returned.
            result = MessageRequests.setOnlineStatus("http://www.bikeservice.example/api/activity", 
                    "msg_onlineuser", 
                    "22", "2.8", "2", 
                    AppUtils.getUserId(onlineUsersView.activity), 
                    AppUtils.getUserToken(onlineUsersView.activity), activityId, 
                    "1");
            if (result != null) {
                String odata = result.getSubtitle();
                if (!TextUtils.isEmpty(odata)) {
                    "1".equals(odata);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadOnlineUsers();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ChannelGroup onlineUsers = (ChannelGroup)result;
        // The dialog is closed on both outcomes, including when the request returned nothing.
        DialogUtils.dismissProgressDialog();
        // The entries are kept on the view before they are shown.
        if (onlineUsers != null) {
            onlineUsersView.onlineUsers = onlineUsers.getEntries();
            List channels = onlineUsers.getEntries();
            ActivityDetailFragmentView2.showOnlineUsers(onlineUsersView, channels);
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
