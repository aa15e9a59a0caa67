/*
 * Runnable that scrolls the view's scrollView to its bottom with fullScroll(FOCUS_DOWN); it reads
 * only the view given at construction.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * 滚动到最下
 */
final class ScrollDownRunnable implements Runnable
{
    final ActivitySendCommentFragmentView view;

    ScrollDownRunnable(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void run()
    {
        view.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
