/*
 * Applies the outcome of a band data load to ActivityMainFragment on the handler's thread. Code 4
 * first shows channelData if present, while code -4 drops it and also clears isReady; both then
 * disable pull-up, reset the pull labels, hide the loading layout and stop refreshing. Other codes
 * are ignored.
 */
package com.kh.webike.android.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class MainHandler extends Handler
{
  /**
   * A weak reference, so a pending message does not keep the fragment reachable after it is gone.
   */
  WeakReference fragmentRef = null;

  MainHandler(ActivityMainFragment paramActivityMainFragment)
  {
    this.fragmentRef = new WeakReference(paramActivityMainFragment);
  }

  public final void handleMessage(Message paramMessage)
  {
    ActivityMainFragment localActivityMainFragment = (ActivityMainFragment)this.fragmentRef.get();
    super.handleMessage(paramMessage);
    // Once the fragment has been collected, every message is dropped.
    if (localActivityMainFragment == null)
      return;
    switch (paramMessage.what)
    {
    case -4:
      localActivityMainFragment.channelData = null;
      localActivityMainFragment.pullRefreshView.setPullUpEnabled(false);
      localActivityMainFragment.pullRefreshView.showPullUpLabel();
      localActivityMainFragment.loadingLayout.setVisibility(8);
      localActivityMainFragment.pullRefreshView.showPullLabel();
      localActivityMainFragment.stopRefreshing();
      localActivityMainFragment.isReady = false;
      break;
    case 4:
      if (localActivityMainFragment.channelData != null)
        localActivityMainFragment.showChannelData(localActivityMainFragment.channelData);
      localActivityMainFragment.channelData = null;
      localActivityMainFragment.pullRefreshView.setPullUpEnabled(false);
      localActivityMainFragment.pullRefreshView.showPullUpLabel();
      localActivityMainFragment.loadingLayout.setVisibility(8);
      localActivityMainFragment.pullRefreshView.showPullLabel();
      localActivityMainFragment.stopRefreshing();
      break;
    default:
      break;
    }
  }
}
