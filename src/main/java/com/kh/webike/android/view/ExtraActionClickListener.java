package com.kh.webike.android.view;

import android.view.View;

/**
 * Click handler forwarding to onExtraAction. Which view was clicked does not matter.
 */
final class ExtraActionClickListener implements View.OnClickListener{
    final ActivityNewFragmentView activityView;

    ExtraActionClickListener(ActivityNewFragmentView view)
    {
      activityView = view;
    }

    @Override
	public final void onClick(View view)
    {
      ActivityNewFragmentView.onExtraAction(this.activityView);
    }
}
