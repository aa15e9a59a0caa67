package com.kh.webike.android.fragment;

/**
 * Wraps refreshView.showPullLabel() as a Runnable so it can be posted.
 */
final class HideListRunnable
  implements Runnable
{
  final ActivityMyParticipateFragment fragment;

  HideListRunnable(ActivityMyParticipateFragment paramActivityMyParticipateFragment)
  {
    this.fragment = paramActivityMyParticipateFragment;
  }

  public final void run()
  {
    this.fragment.refreshView.showPullLabel();
  }
}
