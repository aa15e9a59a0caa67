/*
 * Scrolls the owner's search scroll view 100 pixels further down from its current position,
 * without animation.
 */
package com.kh.webike.android.view;

final class SearchScrollRunnable implements Runnable {
    final ActivitySearchFragmentView owner;

    SearchScrollRunnable(ActivitySearchFragmentView activitySearchFragmentView) {
        this.owner = activitySearchFragmentView;
    }

    @Override
    public final void run() {
        this.owner.scrollView.scrollBy(0, 100);
    }
}
