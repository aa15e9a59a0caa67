/*
 * Reacts to broadcasts that carry a track name. When isOutputAll is false and the name matches the
 * open track, it reloads trackTime from the vehicle manager and calls startShareTask. Broadcasts
 * without extras, for all tracks or for another track are ignored.
 */
package com.kh.webike.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

final class TrackOutputReceiver extends BroadcastReceiver
{
    final MotionRecordsDetailActivity activity;

    TrackOutputReceiver(MotionRecordsDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            // A missing flag counts as true, so such a broadcast is ignored.
            boolean outputAll = bundle.getBoolean("isOutputAll", true);
            if (!outputAll)
            {
                String tNameString = bundle.getString("trackname");
                if (!TextUtils.isEmpty(tNameString) && !TextUtils.isEmpty(activity.trackName)
                    && tNameString.equals(activity.trackName))
                {
                    String temString = "trackname:" + activity.trackName;
                    // Replaces any trackTime already loaded, so TrackChgExportTask's lookup, which
                    // runs only when trackTime is missing, reuses this value.
                    activity.trackTime = activity.app.getVehicleManager().findByTrackName(tNameString);
                    String s0 = "getAlltime:" + activity.trackTime.getStartTime();
                    String s1 = "getTrackname:" + activity.trackTime.getEndTime();
                    s0 = "getAlltime:" + activity.trackTime.getStartTime();
                    s1 = "getTrackname:" + activity.trackTime.getEndTime();
                    activity.startShareTask();
                }
            }
        }
    }
}
