/*
 * Sets the owner's gpsTime to 60 before calling updatePosButtons, so that call already sees the
 * new value.
 */
package com.kh.webike.android.view;

import android.view.View;

final class SmsResendClickListener implements View.OnClickListener {

    final ChannelConfiguratioinFragmentView owner;

    SmsResendClickListener(ChannelConfiguratioinFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View arg0) {

        owner.gpsTime = 60;
        owner.updatePosButtons();

    }
}
