package com.kh.webike.android.view;

import android.view.View;

/**
 * Click handler forwarding to openTimeView. Which view was clicked does not matter.
 */
final class SixthExtraActionClickListener implements View.OnClickListener{
    final ActivityNewFragmentView activityView;

    SixthExtraActionClickListener(ActivityNewFragmentView view)
    {
      activityView = view;
    }

    @Override
	public final void onClick(View view)
    {
      ActivityNewFragmentView.openTimeView(this.activityView);
    }
}
