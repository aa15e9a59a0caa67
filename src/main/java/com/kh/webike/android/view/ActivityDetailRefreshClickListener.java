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
   * Refreshes even while the menu is open, unlike the other detail buttons.
   */
  public final void onClick(View paramView)
  {
    detailView.refresh();
  }
}
