/*
 * Calls the owner's saveAndReturn with false; LoginTypeEnableClickListener makes the same call
 * with true.
 */
package com.kh.webike.android.view;

import android.view.View;

final class LoginTypeDisableClickListener implements View.OnClickListener {

    final ChannelLoginTypeFragmentView owner;

    LoginTypeDisableClickListener(ChannelLoginTypeFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View arg0) {

        owner.saveAndReturn(false);
    }
}
