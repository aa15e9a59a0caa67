package com.kh.webike.android.view;

import android.view.View;

/**
 * Adds one child view. Only the task whose index equals lastIndex also schedules the visibility check,
 * after its child is in place.
 */
final class ActivityDetailAddViewTask
  implements Runnable
{
  final ActivityDetailFragmentView2 detailView;
  private final int index;
  private final int lastIndex;
  private final View childView;
  
  ActivityDetailAddViewTask(ActivityDetailFragmentView2 paramActivityDetailFragmentView2, View paramView, int paramInt1, int paramInt2) {
	detailView = paramActivityDetailFragmentView2;
    childView = paramView;
    index = paramInt1;
    lastIndex = paramInt2;
}

  public final void run()
  {
    detailView.directMsgLayout.addView(this.childView);
    if (index == lastIndex) {
      ActivityDetailFragmentView2.scheduleDirectMsgUpdate(detailView);
    }
  }
}
