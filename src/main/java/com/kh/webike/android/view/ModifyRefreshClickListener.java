package com.kh.webike.android.view;

import android.view.View;

final class ModifyRefreshClickListener implements View.OnClickListener {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifyRefreshClickListener(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View arg0) {

        // Reloading is done by the static reloadState with this owner.
        ChannelLoginTypeModifyFragmentView.reloadState(owner);
    }
}
