package com.kh.webike.android.fragment;

/**
 * Wraps refreshView.showPullUpLabel() as a Runnable so it can be posted.
 */
final class ShowListRunnable
  implements Runnable
{
  final ActivityMyParticipateFragment fragment;

  ShowListRunnable(ActivityMyParticipateFragment paramActivityMyParticipateFragment)
  {
    this.fragment = paramActivityMyParticipateFragment;
  }

  public final void run()
  {
    this.fragment.refreshView.showPullUpLabel();
  }
}
