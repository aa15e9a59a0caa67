/*
 * Click listener whose only action, for any click on its view, is to call the fragment's
 * backToMain.
 */
package com.kh.webike.android.test;

import android.view.View;

final class FragmentButtonClickListener implements View.OnClickListener{

    final TestMyTrackDbMainFragment fragment;

    FragmentButtonClickListener(TestMyTrackDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.backToMain();
    }

}
