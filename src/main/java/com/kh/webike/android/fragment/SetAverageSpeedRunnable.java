/*
 * Copies the trackAverageSpeed string from a Bundle, unparsed, into the speed text of the fragment
 * reached through the receiver; any exception is printed and leaves the text as it was.
 */
package com.kh.webike.android.fragment;

import android.os.Bundle;

final class SetAverageSpeedRunnable
  implements Runnable
{
  final TrackExceptionReceiver receiver;
  private final Bundle bundle;

  SetAverageSpeedRunnable(TrackExceptionReceiver paramTrackExceptionReceiver, Bundle paramBundle)
  {
    this.receiver = paramTrackExceptionReceiver;
    this.bundle = paramBundle;
  }

  public final void run()
  {
    try
    {
      this.receiver.fragment.speedText.setText(this.bundle.getString("trackAverageSpeed"));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
