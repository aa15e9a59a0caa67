/*
 * Runnable that gives one direct-message item its position and, when the item's count reaches the
 * total, hides the loading layout.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ActivityDetailUpdateItemTask
  implements Runnable
{
  final ActivityDetailFragmentView2 detailView;

  private final int total;

  private final int current;

  private final int position;

  private final View childView;

  ActivityDetailUpdateItemTask(ActivityDetailFragmentView2 paramActivityDetailFragmentView2, View paramView, int paramInt1, int paramInt2, int paramInt3)
  {
	detailView = paramActivityDetailFragmentView2;
    childView = paramView;
    position = paramInt1;
    current = paramInt2;
    total = paramInt3;
  }

  public final void run()
  {
    if ((childView instanceof ActivityDirectMsgItemFragmentView))
    {
      ((ActivityDirectMsgItemFragmentView)childView).setPosition(position);
      Integer.parseInt(detailView.pageSize);
      // Example: with total 20, only the task built with current 20 hides the loading layout;
      // views that are not items do nothing at all.
      if (current == total)
      {
        detailView.loadingLayout.setVisibility(8);
      }
    }
  }
}
