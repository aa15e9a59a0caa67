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
   * The closed-activity alert takes priority. The watch action needs a loaded activity; otherwise the
   * fallback handler runs.
   */
  public final void onClick(View paramView)
  {
    if (detailView.hasError) {
      ActivityDetailFragmentView2.showActivityClosedAlert(detailView);
    } else if (detailView.activityBean != null) {
      ActivityDetailFragmentView2.showUserPositions(detailView);
    } else {
      ActivityDetailFragmentView2.showInputErrorAlert(detailView);
    }
  }
}
