/*
 * Shows the average pace from a Bundle on the fragment reached through the receiver, formatted as
 * hours, minutes and seconds by DateUtil.
 */
package com.kh.webike.android.fragment;

import android.os.Bundle;

import com.kh.webike.android.util.DateUtil;

final class SetAveragePaceRunnable
  implements Runnable
{
  final TrackExceptionReceiver receiver;
  private final Bundle bundle;

  SetAveragePaceRunnable(TrackExceptionReceiver paramTrackExceptionReceiver, Bundle paramBundle)
  {
    this.receiver = paramTrackExceptionReceiver;
    this.bundle = paramBundle;
  }

  public final void run()
  {
    try
    {
      // A missing or non-numeric value throws here, so the text keeps its old value and only the
      // stack trace is printed.
      long l = Long.parseLong(this.bundle.getString("trackAveragePace"));
      this.receiver.fragment.averagePaceText.setText(DateUtil.formatHours(l) + ":" + DateUtil.formatMinutes(l) + ":" + DateUtil.formatSeconds(l));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
