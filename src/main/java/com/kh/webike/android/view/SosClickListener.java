/*
 * Click listener that calls release on its SosFragmentView for every click, without looking at the
 * clicked view.
 */
package com.kh.webike.android.view;

import android.view.View;

final class SosClickListener   implements View.OnClickListener {

    final SosFragmentView sosView;
    
    SosClickListener(final SosFragmentView view) {
        super();

        this.sosView = view;
    }

    @Override
    public final void onClick(final View v) {
        this.sosView.release();
    }

}
