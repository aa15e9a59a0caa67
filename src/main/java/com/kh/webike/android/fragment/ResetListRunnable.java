package com.kh.webike.android.fragment;

final class ResetListRunnable
  implements Runnable
{
  final ActivityMainFragment fragment;

  ResetListRunnable(ActivityMainFragment paramActivityMainFragment)
  {
    this.fragment = paramActivityMainFragment;
  }

  public final void run()
  {
    // Ends the pull-refresh animation first, then clears the refreshing flag through stopRefreshing.
    this.fragment.pullRefreshView.showPullLabel();
    this.fragment.stopRefreshing();
  }
}
