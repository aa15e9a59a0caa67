/*
 * Copies the trackCurrentSpeed string from a Bundle, as given, into the current speed text of the
 * fragment reached through the receiver; any exception is only printed.
 */
package com.kh.webike.android.fragment;

import android.os.Bundle;

final class SetCurrentSpeedRunnable
  implements Runnable
{
  final TrackExceptionReceiver receiver;
  private final Bundle bundle;

  SetCurrentSpeedRunnable(TrackExceptionReceiver paramTrackExceptionReceiver, Bundle paramBundle)
  {
    this.receiver = paramTrackExceptionReceiver;
    this.bundle = paramBundle;
  }

  public final void run()
  {
    try
    {
      this.receiver.fragment.currentSpeedText.setText(this.bundle.getString("trackCurrentSpeed"));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
