package com.kh.webike.android.view;

import android.view.View;

final class LoginTypeRefreshClickListener implements View.OnClickListener {

    final ChannelLoginTypeFragmentView owner;

    LoginTypeRefreshClickListener(ChannelLoginTypeFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View arg0) {

        // Refreshing is done by the static refreshData with this owner.
        ChannelLoginTypeFragmentView.refreshData(owner);
    }
}
