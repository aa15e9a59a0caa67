/*
 * Holds one SosFragmentView and forwards each click to the static SosFragmentView.resend, passing
 * that stored view.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Any click starts the SOS countdown again.
 */
final class SosActionClickListener   implements View.OnClickListener {

    final SosFragmentView sosView;

    SosActionClickListener(final SosFragmentView view) {
        super();

        this.sosView = view;
    }

    @Override
    public final void onClick(final View action) {
        SosFragmentView.resend(this.sosView);
    }

}
