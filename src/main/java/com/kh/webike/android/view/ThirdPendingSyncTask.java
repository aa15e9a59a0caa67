/*
 * Runnable that rewrites the user id of stored track points to the current user's id from
 * AppUtils. It proceeds only when the user manager reports a positive count, loads points with
 * listAll(1), and updates them one at a time. Any exception is printed and ends the loop, so
 * points after a failing update keep their old id.
 */
package com.kh.webike.android.view;

import java.util.List;

import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.AppUtils;

/**
 * Assigns the stored track points to the logged-in user.
 */
final class ThirdPendingSyncTask implements Runnable
{
    final UserLoginThirdFragmentView view;
    
    ThirdPendingSyncTask(UserLoginThirdFragmentView v)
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
            if (view.app.getUserManager().count() > 0)
            {
                // The id is read once before the loop, so every point in this run gets the same
                // value.
                List<TrackPointBean> allPoints = view.app.getUserManager().listAll(1);
                String tempUserId = AppUtils.getUserId(view.activity);
                if (allPoints != null && allPoints.size() > 0)
                {
                    for (TrackPointBean singlePoint : allPoints)
                    {
                        singlePoint.setUserId(tempUserId);
                        view.app.getUserManager().update(singlePoint);
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    } // method run
}
