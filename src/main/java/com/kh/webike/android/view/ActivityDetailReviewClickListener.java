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
   * The closed-activity alert comes first. The review action runs only when an activity bean is loaded,
   * otherwise the fallback runs.
   */
  public final void onClick(View paramView)
  {
    if (detailView.hasError) {
      ActivityDetailFragmentView2.showActivityClosedAlert(detailView);
    } else if (detailView.activityBean != null) {
      ActivityDetailFragmentView2.joinActivity(detailView);
    } else {
      ActivityDetailFragmentView2.showInputErrorAlert(detailView);
    }
  }
}
