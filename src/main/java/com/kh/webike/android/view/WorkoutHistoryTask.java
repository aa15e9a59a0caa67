/*
 * Fetches a user's workout track group off the UI thread through
 * MessageRequests.queryActivityTracks. A successful group's items go to the detail view via
 * showTracks. Any pull-to-refresh in progress then ends, whatever the outcome.
 */
package com.kh.webike.android.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.kh.webike.android.channel.ChannelGroupInfo;
import com.kh.webike.android.message.MessageRequests;

import java.util.List;

final class WorkoutHistoryTask   extends AsyncTask {

    final OnLineUserDetailFragmentView detailView;
    String userId = null;

    
    public WorkoutHistoryTask(final OnLineUserDetailFragmentView detailView, final String usrId) {
        super();

        this.detailView = detailView;
        this.userId = usrId;
    }

    private ChannelGroupInfo fetchWorkoutHistory() {
        ChannelGroupInfo trackGroup = null;

        try {

            // cid comes from the detail view's userId field, while userId is the constructor
            // argument. Both are passed to the query.
            final String cid = this.detailView.userId;

            trackGroup = MessageRequests.queryActivityTracks("http://www.rideapp.example/api/activity", 
                "msg_user_workout_history", "22", 
                "2.8", "2", this.detailView.deviceName, 
                this.detailView.deviceId, userId, cid, "0", 
                "100");

            if(trackGroup != null) {
                // The group's name carries the result code. Only "1" keeps the group, so "0" or an
                // empty name yields null.
                final String result = trackGroup.getName();
                if(TextUtils.isEmpty(result) == false) {
                    if("1".equals(result) == false) {
                        trackGroup = null;
                    }
                } else {
                    trackGroup = null;
                }
            }

        } catch (Exception ex) {
            // If the query throws, trackGroup stays null. If it throws after the group was
            // assigned, the group is kept.
            ex.printStackTrace();
        }


        return trackGroup;
    }


    @Override
    protected final Object doInBackground(final Object...params) {
        

        return fetchWorkoutHistory();
    }

    @Override
    protected final void onPostExecute(final Object bitmap) {
        final ChannelGroupInfo trackGroup = (ChannelGroupInfo)bitmap;

        // A null group skips showTracks, so the list already shown stays.
        if(trackGroup != null) {

            final List trackList = trackGroup.getItems();

            OnLineUserDetailFragmentView.showTracks(this.detailView, trackList);
        }

        // Runs on failure too, so the pull view returns to its pull label even when nothing
        // loaded.
        if(this.detailView.refreshing) {
            OnLineUserDetailFragmentView.stopRefreshing(this.detailView);
            this.detailView.pullView.showPullLabel();
        }

        super.onPostExecute(trackGroup);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
