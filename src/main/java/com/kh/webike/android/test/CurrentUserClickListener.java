/*
 * Sends any click on its view to the static TestCurrentUserDbMainFragment.backToDbMain, passing
 * the fragment captured at construction.
 */
package com.kh.webike.android.test;

import android.view.View;

final class CurrentUserClickListener implements View.OnClickListener {
    final TestCurrentUserDbMainFragment fragment;

    CurrentUserClickListener(TestCurrentUserDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TestCurrentUserDbMainFragment.backToDbMain(fragment);
    }
}
