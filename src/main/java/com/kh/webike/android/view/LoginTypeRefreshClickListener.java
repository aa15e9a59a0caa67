package com.kh.webike.android.view;

import android.view.View;

final class LoginTypeRefreshClickListener implements View.OnClickListener {

    final ChannelLoginTypeFragmentView owner;

    LoginTypeRefreshClickListener(ChannelLoginTypeFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View arg0) {

        // Showing or hiding the password is done by the static toggleShowPassword with this owner.
        ChannelLoginTypeFragmentView.toggleShowPassword(owner);
    }
}
