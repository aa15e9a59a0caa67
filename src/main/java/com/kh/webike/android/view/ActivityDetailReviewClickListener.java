package com.kh.webike.android.view;

import android.view.View;

final class ActivityDetailReviewClickListener
  implements View.OnClickListener
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailReviewClickListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  /**
   * Menu closing comes first. The review action runs only when an activity bean is loaded,
   * otherwise the fallback runs.
   */
  public final void onClick(View paramView)
  {
    if (detailView.menuShown) {
      ActivityDetailFragmentView2.access$5300(detailView);
    } else if (detailView.activityBean != null) {
      ActivityDetailFragmentView2.access$2600(detailView);
    } else {
      ActivityDetailFragmentView2.access$6000(detailView);
    }
  }
}
