package com.kh.webike.android.activity;

import android.view.View;

/**
 * Any click on the attached view shows or hides the top bar of the map screen.
 */
final class MyTrackMapClickListener implements View.OnClickListener
{
    final ActivityMyTrackMapV2Activity activity;

    MyTrackMapClickListener(ActivityMyTrackMapV2Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.toggleTopLayout();
    }
}
