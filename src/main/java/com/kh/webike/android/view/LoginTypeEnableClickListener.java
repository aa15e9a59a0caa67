/*
 * Calls the owner's saveAndReturn with true; LoginTypeDisableClickListener makes the same call
 * with false.
 */
package com.kh.webike.android.view;

import android.view.View;

final class LoginTypeEnableClickListener implements View.OnClickListener {

    final ChannelLoginTypeFragmentView owner;

    LoginTypeEnableClickListener(ChannelLoginTypeFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View arg0) {

        owner.saveAndReturn(true);
    }
}
