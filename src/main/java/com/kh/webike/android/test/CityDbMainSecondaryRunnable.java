/*
 * When run, calls showPullUpLabel on the fragment's refreshView. It holds no state besides the
 * fragment.
 */
package com.kh.webike.android.test;

final class CityDbMainSecondaryRunnable implements Runnable {
    final TestCityDbMainFragment fragment;

    CityDbMainSecondaryRunnable(TestCityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshView.showPullUpLabel();
    }
}
