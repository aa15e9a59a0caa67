/*
 * Scrolls the owner's comment scroll view to its bottom; 130 is View.FOCUS_DOWN, which fullScroll
 * treats as a jump to the end.
 */
package com.kh.webike.android.view;

final class CommentScrollToBottomRunnable implements Runnable {
    final ActivitySendCommentFragmentView owner;

    CommentScrollToBottomRunnable(ActivitySendCommentFragmentView activitySendCommentFragmentView) {
        this.owner = activitySendCommentFragmentView;
    }

    @Override
    public final void run() {
        this.owner.scrollView.fullScroll(130);
    }
}
