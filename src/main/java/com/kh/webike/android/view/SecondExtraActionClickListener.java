package com.kh.webike.android.view;

import android.view.View;

/**
 * Click handler forwarding to validateAndSave. Which view was clicked does not matter.
 */
final class SecondExtraActionClickListener implements View.OnClickListener{
    final ActivityNewFragmentView activityView;

    SecondExtraActionClickListener(ActivityNewFragmentView view)
    {
      activityView = view;
    }

    @Override
	public final void onClick(View view)
    {
      ActivityNewFragmentView.validateAndSave(this.activityView);
    }
}
