package com.kh.webike.android.view;

import android.view.View;

/**
 * Click handler forwarding to openDescribeView. Which view was clicked does not matter.
 */
final class ThirdExtraActionClickListener implements View.OnClickListener{
    final ActivityNewFragmentView activityView;

    ThirdExtraActionClickListener(ActivityNewFragmentView view)
    {
      activityView = view;
    }

    @Override
	public final void onClick(View view)
    {
      ActivityNewFragmentView.openDescribeView(this.activityView);
    }
}
