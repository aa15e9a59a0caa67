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
    // An open menu is closed and consumes the click. Without a loaded activity bean, the fallback
    // handler runs instead.
    if (detailView.menuShown) {
      ActivityDetailFragmentView2.access$5300(detailView);
    } else if (detailView.activityBean != null) {
      ActivityDetailFragmentView2.access$2000(detailView);
    } else {
      ActivityDetailFragmentView2.access$6000(detailView);
    }
  }
}
