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
   * A closed activity only shows its alert. The own-content action runs only with a loaded activity
   * bean, else the fallback runs.
   */
  public final void onClick(View paramView)
  {
    if (detailView.hasError) {
      ActivityDetailFragmentView2.showActivityClosedAlert(detailView);
    } else if (detailView.activityBean != null) {
      ActivityDetailFragmentView2.startTrack(detailView);
    } else {
      ActivityDetailFragmentView2.showInputErrorAlert(detailView);
    }
  }
}
