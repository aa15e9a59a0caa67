/*
 * Starts the end-of-scroll poll when a finger lifts from the search scroll view: action 1
 * (ACTION_UP) sends a message holding the scroll view to the shared static handler after 5 ms.
 */
package com.kh.webike.android.view;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener {
    final ActivitySearchFragmentView owner;

    SearchTouchListener(ActivitySearchFragmentView activitySearchFragmentView) {
        this.owner = activitySearchFragmentView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 1) {
            Message message = new Message();
            message.obj = this.owner.scrollView;
            ActivitySearchFragmentView.handler.sendMessageDelayed(message, 5);
        }
        // Returning false leaves the touch to the view, so its own scrolling still happens.
        return false;
    }
}
