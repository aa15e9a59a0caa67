/*
 * Calls the owner's saveAndClose directly, the same call the two dialog listeners make after
 * dismissing.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ModifyEditClickListener implements View.OnClickListener {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifyEditClickListener(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View arg0) {

        owner.saveAndClose();
    }
}
