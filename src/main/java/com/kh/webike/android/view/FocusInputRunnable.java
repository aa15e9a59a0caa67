/*
 * Runnable holding the comment view; when run, it passes that view's messageEdit to
 * DensityUtil.toggleKeyboard.
 */
package com.kh.webike.android.view;

import com.kh.webike.android.util.DensityUtil;

/**
 * Gives the comment box the input focus and opens the keyboard on it. Posted with a delay, so the
 * box has become visible by the time this runs.
 */
final class FocusInputRunnable implements Runnable
{
    final ActivitySendCommentFragmentView view;

    FocusInputRunnable(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void run()
    {
        // messageEdit is read at run time, not at construction, so it only has to be set before
        // the runnable runs.
        DensityUtil.toggleKeyboard(view.messageEdit);
    }
}
