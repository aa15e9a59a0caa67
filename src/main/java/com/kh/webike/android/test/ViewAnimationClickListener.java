package com.kh.webike.android.test;

import android.view.View;

/**
 * Goes back to the test main screen on any click of the view.
 */
final class ViewAnimationClickListener implements View.OnClickListener {

    final TestViewAnimationFragment fragment;

    ViewAnimationClickListener(TestViewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.backToMainFragment();
    }

}
