package com.kh.webike.android.view;

import android.view.View;

final class ActivityDetailParticipateClickListener
  implements View.OnClickListener
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailParticipateClickListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  /**
   * A closed activity only shows its alert. The participate action requires a loaded activity; without
   * one the fallback handler runs.
   */
  public final void onClick(View paramView)
  {
    if (detailView.hasError) {
      ActivityDetailFragmentView2.showActivityClosedAlert(detailView);
    } else if (detailView.activityBean != null) {
      ActivityDetailFragmentView2.openMessages(detailView);
    } else {
      ActivityDetailFragmentView2.showInputErrorAlert(detailView);
    }
  }
}
