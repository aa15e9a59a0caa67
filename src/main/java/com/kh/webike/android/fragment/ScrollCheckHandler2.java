/*
 * While a ScrollView's position keeps changing, re-posts it through
 * ActivityMyParticipateFragment.handler after 5 ms with pull refresh disabled; once two readings
 * match, refresh is enabled and onScrollSettled runs.
 */
package com.kh.webike.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

final class ScrollCheckHandler2 extends Handler
{
  // re-posts itself until the scroll position stops changing
  public final void handleMessage(Message paramMessage)
  {
    ScrollView localScrollView = (ScrollView)paramMessage.obj;
    int i = localScrollView.getScrollY();
    ActivityMyParticipateFragment localFragment = ActivityMyParticipateFragment.getInstance();
    // The static defaultType holds the last seen scrollY; for example reading 120 after 80 stores
    // 120 and polls again, and a second 120 settles.
    if (i == ActivityMyParticipateFragment.defaultType)
    {
      localFragment.setRefreshEnabled(true);
      ActivityMyParticipateFragment.onScrollSettled();
    }
    else
    {
      ActivityMyParticipateFragment.defaultType = i;
      Message localMessage = new Message();
      localMessage.obj = localScrollView;
      localFragment.setRefreshEnabled(false);
      ActivityMyParticipateFragment.handler.sendMessageDelayed(localMessage, 5L);
    }
    super.handleMessage(paramMessage);
  }
}
