package com.kh.webike.android.view;

import android.view.View;

final class ActivityDetailActionClickListener
  implements View.OnClickListener
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailActionClickListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  public final void onClick(View paramView)
  {
    // A closed activity only shows its alert. Without a loaded activity bean, the fallback
    // handler runs instead.
    if (detailView.hasError) {
      ActivityDetailFragmentView2.showActivityClosedAlert(detailView);
    } else if (detailView.activityBean != null) {
      ActivityDetailFragmentView2.showShareDialog(detailView);
    } else {
      ActivityDetailFragmentView2.showInputErrorAlert(detailView);
    }
  }
}
