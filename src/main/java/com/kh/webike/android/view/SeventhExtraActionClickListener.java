package com.kh.webike.android.view;

import android.view.View;

/**
 * Click handler forwarding to showTypeDialog. Which view was clicked does not matter.
 */
final class SeventhExtraActionClickListener implements View.OnClickListener{
    final ActivityNewFragmentView activityView;

    SeventhExtraActionClickListener(ActivityNewFragmentView view)
    {
      activityView = view;
    }

    @Override
	public final void onClick(View view)
    {
      ActivityNewFragmentView.showTypeDialog(this.activityView);
    }
}
