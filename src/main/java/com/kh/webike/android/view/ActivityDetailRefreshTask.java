/*
 * Runnable that shows the pull-to-refresh label and then reloads the detail through loadDetail, in
 * that order.
 */
package com.kh.webike.android.view;

final class ActivityDetailRefreshTask
  implements Runnable
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailRefreshTask(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  public final void run()
  {
    detailView.pullRefreshView.showPullLabel();
    ActivityDetailFragmentView2.loadDetail(detailView);
  }
}
