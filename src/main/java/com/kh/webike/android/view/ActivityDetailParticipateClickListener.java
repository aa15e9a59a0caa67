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
   * An open menu consumes the click. The participate action requires a loaded activity; without
   * one the fallback handler runs.
   */
  public final void onClick(View paramView)
  {
    if (detailView.menuShown) {
      ActivityDetailFragmentView2.access$5300(detailView);
    } else if (detailView.activityBean != null) {
      ActivityDetailFragmentView2.access$2500(detailView);
    } else {
      ActivityDetailFragmentView2.access$6000(detailView);
    }
  }
}
