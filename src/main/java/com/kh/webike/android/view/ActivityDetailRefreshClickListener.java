package com.kh.webike.android.view;

import android.view.View;

final class ActivityDetailRefreshClickListener
  implements View.OnClickListener
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailRefreshClickListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  /**
   * Leaves the detail view even for a closed activity, unlike the other detail buttons.
   */
  public final void onClick(View paramView)
  {
    detailView.cleanup();
  }
}
