/*
 * Forwards each click to the owner's focusPassword and keeps no state.
 */
package com.kh.webike.android.view;

import android.view.View;

final class LoginTypeGoClickListener implements View.OnClickListener {

    final ChannelLoginTypeFragmentView owner;

    LoginTypeGoClickListener(ChannelLoginTypeFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View arg0) {

        owner.focusPassword();
    }
}
