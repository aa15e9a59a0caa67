/*
 * Forwards every click to release on the stored SosFragmentView, the same as SosClickListener.
 */
package com.kh.webike.android.view;

import android.view.View;

final class SosStartClickListener   implements View.OnClickListener {

    final SosFragmentView sosView;
    
    SosStartClickListener(final SosFragmentView view) {
        super();

        this.sosView = view;
    }

    @Override
    public final void onClick(final View v) {
        this.sosView.release();
    }

}
