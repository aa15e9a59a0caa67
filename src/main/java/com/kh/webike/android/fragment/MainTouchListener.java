/*
 * On each finger lift (action 1, MotionEvent.ACTION_UP) posts the fragment's scroll view to
 * ActivityMainFragment.mainHandler after 5 ms.
 */
package com.kh.webike.android.fragment;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

final class MainTouchListener
  implements View.OnTouchListener
{
  final ActivityMainFragment fragment;

  MainTouchListener(ActivityMainFragment paramActivityMainFragment)
  {
    this.fragment = paramActivityMainFragment;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == 1)
    {
      Message message = new Message();
      message.obj = this.fragment.scrollView;
      ActivityMainFragment.mainHandler.sendMessageDelayed(message, 5L);
    }
    // Returning false leaves the touch unconsumed, so the view still handles it normally.
    return false;
  }
}
