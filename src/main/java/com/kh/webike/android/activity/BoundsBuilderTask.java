/*
 * Turns the activity's loaded speed points into map coordinates on a worker thread, then hands
 * control back through the activity's uiHandler. A point becomes a LatLng only if its latitude,
 * longitude and both track offsets are non-empty. Its coordinates are lat+trackY and lon+trackX,
 * each passed through NumberUtil.round(6, ...). The point is appended to activity.trackPoints and
 * widens the bounds. The finished bounds go to activity.trackBounds, and message 2 lets the
 * handler draw the line. A failure outside a single point sends -2, which only dismisses the
 * progress dialog.
 */
package com.kh.webike.android.activity;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.kh.webike.android.util.NumberUtil;

import java.util.ArrayList;

// 计算轨迹范围线程执行任务
final class BoundsBuilderTask implements Runnable
{
    final MotionRecordsDetailActivity activity;

    BoundsBuilderTask(MotionRecordsDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (int i = 0; i < activity.speedPoints.size(); i++)
            {
                // A point whose strings do not parse is skipped on its own, and the rest of the
                // track is still used.
                try
                {
                    if (!TextUtils.isEmpty(activity.speedPoints.get(i).getLat())
                        && !TextUtils.isEmpty(activity.speedPoints.get(i).getLon())
                        && !TextUtils.isEmpty(activity.speedPoints.get(i).getTrackX())
                        && !TextUtils.isEmpty(activity.speedPoints.get(i).getTrackY()))
                    {
                        // Example: lat "30.1" with trackY "0.0021" gives 30.1021 before rounding.
                        LatLng cPoint = new LatLng(NumberUtil.round(6,
                            Double.parseDouble(activity.speedPoints.get(i).getLat())
                                + Double.parseDouble(activity.speedPoints.get(i).getTrackY())),
                            NumberUtil.round(6,
                                Double.parseDouble(activity.speedPoints.get(i).getLon())
                                    + Double.parseDouble(activity.speedPoints.get(i).getTrackX())));
                        if (activity.trackPoints == null)
                        {
                            activity.trackPoints = new ArrayList<LatLng>();
                        }
                        activity.trackPoints.add(cPoint);
                        boundsBuilder.include(cPoint);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // Start and end markers are filled only when more than two points qualified and no
            // marker was set before. If trackPoints is still null here, the size check throws and
            // lands in the outer catch, which sends -2.
            if (activity.trackPoints.size() > 2)
            {
                if (activity.startPoint == null)
                {
                    activity.startPoint = activity.trackPoints.get(0);
                }
                if (activity.endPoint == null)
                {
                    activity.endPoint = activity.trackPoints.get(activity.trackPoints.size() - 1);
                }
            }
            activity.trackBounds = boundsBuilder.build();
            activity.uiHandler.sendEmptyMessage(2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(-2);
        }
    }
}
