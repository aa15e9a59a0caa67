package com.kh.webike.android.view;

import android.view.View;

/**
 * Click handler forwarding to openPlanView. Which view was clicked does not matter.
 */
final class FourthExtraActionClickListener implements View.OnClickListener{
    final ActivityNewFragmentView activityView;

    FourthExtraActionClickListener(ActivityNewFragmentView view)
    {
      activityView = view;
    }

    @Override
	public final void onClick(View view)
    {
      ActivityNewFragmentView.openPlanView(this.activityView);
    }
}
