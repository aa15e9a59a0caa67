/*
 * When run, calls showPullLabel on the fragment's refreshView. It holds no state besides the
 * fragment.
 */
package com.kh.webike.android.test;

final class CityDbMainPrimaryRunnable implements Runnable {
    final TestCityDbMainFragment fragment;

    CityDbMainPrimaryRunnable(TestCityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshView.showPullLabel();
    }
}
