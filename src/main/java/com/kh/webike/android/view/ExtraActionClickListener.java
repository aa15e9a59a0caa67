package com.kh.webike.android.view;

import android.view.View;

/**
 * Click handler forwarding to togglePasswordVisible. Which view was clicked does not matter.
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
      ActivityNewFragmentView.togglePasswordVisible(this.activityView);
    }
}
