/*
 * Asks the owner's pull-to-refresh view to show its pull-up label.
 */
package com.kh.webike.android.view;

final class SearchRefreshRunnable implements Runnable {
    final ActivitySearchFragmentView owner;

    SearchRefreshRunnable(ActivitySearchFragmentView activitySearchFragmentView) {
        this.owner = activitySearchFragmentView;
    }

    @Override
    public final void run() {
        this.owner.refreshView.showPullUpLabel();
    }
}
