/*
 * Copies the trackEle string from a Bundle unchanged into eleText of the fragment reached through
 * the receiver; an exception is printed and the text is not changed.
 */
package com.kh.webike.android.fragment;

import android.os.Bundle;

final class SetElevationRunnable
  implements Runnable
{
  final TrackExceptionReceiver receiver;
  private final Bundle bundle;

  SetElevationRunnable(TrackExceptionReceiver paramTrackExceptionReceiver, Bundle paramBundle)
  {
    this.receiver = paramTrackExceptionReceiver;
    this.bundle = paramBundle;
  }

  public final void run()
  {
    try
    {
      this.receiver.fragment.eleText.setText(this.bundle.getString("trackEle"));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
