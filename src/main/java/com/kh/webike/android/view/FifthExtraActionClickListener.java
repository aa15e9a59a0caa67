package com.kh.webike.android.view;

import android.view.View;

/**
 * Click handler forwarding to showRegionDialog. Which view was clicked does not matter.
 */
final class FifthExtraActionClickListener implements View.OnClickListener{
    final ActivityNewFragmentView activityView;

    FifthExtraActionClickListener(ActivityNewFragmentView view)
    {
      activityView = view;
    }

    @Override
	public final void onClick(View view)
    {
      ActivityNewFragmentView.showRegionDialog(this.activityView);
    }
}
