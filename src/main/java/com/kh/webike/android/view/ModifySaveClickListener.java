/*
 * Only hides the keyboard through the owner's hideKeyboard; this listener saves nothing itself.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ModifySaveClickListener implements View.OnClickListener {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifySaveClickListener(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View arg0) {

        owner.hideKeyboard();
    }
}
