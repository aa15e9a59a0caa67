package com.kh.webike.android.view;

import android.view.View;

/**
 * Any click runs performAction on the SOS view.
 */
final class SosActionClickListener   implements View.OnClickListener {

    final SosFragmentView sosView;

    SosActionClickListener(final SosFragmentView view) {
        super();

        this.sosView = view;
    }

    @Override
    public final void onClick(final View action) {
        this.sosView.performAction();
    }

}
