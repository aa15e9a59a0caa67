/*
 * Clears every record held by the app's bike manager when it reports at least one, printing the
 * stack trace of any exception instead of passing it on.
 */
package com.kh.webike.android.fragment;

final class FlushQueueRunnable
  implements Runnable
{
  final ActivityMainFragment fragment;

  FlushQueueRunnable(ActivityMainFragment paramActivityMainFragment)
  {
    this.fragment = paramActivityMainFragment;
  }

  public final void run()
  {
    try
    {
      if (this.fragment.app.getBikeManager().countRecords() > 0)
        this.fragment.app.getBikeManager().clearRecords();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
