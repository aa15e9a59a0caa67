/*
 * Gives a list child its position and, when it is the last child of the batch, clears the
 * fragment's isReady flag and hides the loading layout.
 */
package com.kh.webike.android.fragment;

import android.view.View;

import com.kh.webike.android.view.ActivityAllFromDirectAdapterNewView;

final class ApplyChildViewRunnable
  implements Runnable
{
  final ActivityMainFragment fragment;
  private final View view;
  private final int position;
  private final int index;
  private final int count;

  ApplyChildViewRunnable(ActivityMainFragment paramActivityMainFragment, View paramView, int paramInt1, int paramInt2, int paramInt3)
  {
    this.fragment = paramActivityMainFragment;
    this.view = paramView;
    this.position = paramInt1;
    this.index = paramInt2;
    this.count = paramInt3;
  }

  public final void run()
  {
    // Views of any other type are left untouched, and the end-of-batch step below is skipped for
    // them too.
    if ((this.view instanceof ActivityAllFromDirectAdapterNewView))
    {
      ActivityAllFromDirectAdapterNewView localActivityAllFromDirectAdapterNewView = (ActivityAllFromDirectAdapterNewView)this.view;
      localActivityAllFromDirectAdapterNewView.setPosition(this.position);
      Integer.parseInt(this.fragment.pageSize);
      if (this.index == this.count)
      {
        this.fragment.isReady = false;
        // Visibility 0 is View.VISIBLE; this check comes before the hide, so the 300-pixel scroll
        // happens only while the loading layout is still showing.
        if (this.fragment.loadingLayout.getVisibility() == 0)
          this.fragment.scrollView.scrollBy(0, 300);
        this.fragment.loadingLayout.setVisibility(8);
      }
    }
  }
}
