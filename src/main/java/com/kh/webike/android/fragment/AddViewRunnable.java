/*
 * Appends one view to the fragment's direct list and closes out the batch once the final view is
 * added.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class AddViewRunnable
  implements Runnable
{
  final ActivityMainFragment fragment;
  private final View view;
  private final int position;
  private final int maxCount;

  AddViewRunnable(ActivityMainFragment paramActivityMainFragment, View paramView, int paramInt1, int paramInt2)
  {
    this.fragment = paramActivityMainFragment;
    this.view = paramView;
    this.position = paramInt1;
    this.maxCount = paramInt2;
  }

  public final void run()
  {
    this.fragment.directListLayout.addView(this.view);
    // Only the view whose position equals maxCount ends the batch; with maxCount 9, a view at
    // position 9 disables pull-up and calls resetHasItems, and any other position just appends.
    if (this.position == this.maxCount)
    {
      this.fragment.pullRefreshView.setPullUpEnabled(false);
      this.fragment.resetHasItems();
    }
  }
}
