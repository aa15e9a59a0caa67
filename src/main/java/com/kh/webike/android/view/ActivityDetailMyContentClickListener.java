package com.kh.webike.android.view;

import android.view.View;

final class ActivityDetailMyContentClickListener
  implements View.OnClickListener
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailMyContentClickListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  /**
   * The menu is closed first if shown. The own-content action runs only with a loaded activity
   * bean, else the fallback runs.
   */
  public final void onClick(View paramView)
  {
    if (detailView.menuShown) {
      ActivityDetailFragmentView2.access$5300(detailView);
    } else if (detailView.activityBean != null) {
      ActivityDetailFragmentView2.access$2400(detailView);
    } else {
      ActivityDetailFragmentView2.access$6000(detailView);
    }
  }
}
