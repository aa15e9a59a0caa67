package com.kh.webike.android.view;

/**
 * Lets the view's loadDetail step run wherever a Runnable is accepted.
 */
final class DetailRefreshRunnable implements Runnable {
    final ActivityDetailFragmentView2 detailView;

    DetailRefreshRunnable(ActivityDetailFragmentView2 view) {
        detailView = view;
    }

    public final void run() {
        ActivityDetailFragmentView2.loadDetail(detailView);
    }
}
