/*
 * Touch listener that, on ACTION_UP (action 1), posts a message carrying the detail scroll view to
 * the static scrollHandler after 5 ms. Returning false leaves the touch to normal handling, so
 * scrolling itself is unaffected.
 */
package com.kh.webike.android.view;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

final class ActivityDetailTouchListener
  implements View.OnTouchListener
{
  final ActivityDetailFragmentView2 detailView;

	ActivityDetailTouchListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2) {
		detailView = paramActivityDetailFragmentView2;
	}

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == 1)
    {
      Message localMessage = new Message();
      localMessage.obj = detailView.scrollView;
      ActivityDetailFragmentView2.scrollHandler.sendMessageDelayed(localMessage, 5L);
    }
    return false;
  }
}
