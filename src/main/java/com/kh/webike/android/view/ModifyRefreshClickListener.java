package com.kh.webike.android.view;

import android.view.View;

final class ModifyRefreshClickListener implements View.OnClickListener {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifyRefreshClickListener(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View arg0) {

        // Saving is done by the static saveJoinType with this owner.
        ChannelLoginTypeModifyFragmentView.saveJoinType(owner);
    }
}
