package com.kh.webike.android.view;

import android.view.View;

final class ModifyActionClickListener implements View.OnClickListener {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifyActionClickListener(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View arg0) {

        // The action runs in the static toggleShowPassword with this owner.
        ChannelLoginTypeModifyFragmentView.toggleShowPassword(owner);
    }
}
