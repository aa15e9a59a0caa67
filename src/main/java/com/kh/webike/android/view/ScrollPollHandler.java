/*
 * Detects the end of a scroll by polling the scroll view every 5 ms and comparing its scrollY with
 * the shared static pendingIndex; when two reads match, the search view refreshes its item states.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

final class ScrollPollHandler extends Handler {
    ScrollPollHandler() {
    }

    @Override
    public final void handleMessage(Message msg) {
        ScrollView scrollView = (ScrollView) msg.obj;
        int index = scrollView.getScrollY();
        // once the scroll position stops changing the scroll has ended
        if (index == ActivitySearchFragmentView.pendingIndex) {
            ActivitySearchFragmentView.instance.refreshItemStates();
            return;
        }
        // Example: reads of 300, then 340, then 340 store 340 on the second poll, and the third
        // poll matches it and refreshes.
        ActivitySearchFragmentView.pendingIndex = index;
        Message message = new Message();
        message.obj = scrollView;
        ActivitySearchFragmentView.handler.sendMessageDelayed(message, 5);
    }
}
