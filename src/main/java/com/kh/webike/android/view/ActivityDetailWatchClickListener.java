package com.kh.webike.android.view;

import android.view.View;

final class ActivityDetailWatchClickListener
  implements View.OnClickListener
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailWatchClickListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  /**
   * Closing an open menu takes priority. The watch action needs a loaded activity; otherwise the
   * fallback handler runs.
   */
  public final void onClick(View paramView)
  {
    if (detailView.menuShown) {
      ActivityDetailFragmentView2.access$5300(detailView);
    } else if (detailView.activityBean != null) {
      ActivityDetailFragmentView2.access$2300(detailView);
    } else {
      ActivityDetailFragmentView2.access$6000(detailView);
    }
  }
}
