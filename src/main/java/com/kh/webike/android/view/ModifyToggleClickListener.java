/*
 * Switches between showing the modify-password button and the password edit layout on each click,
 * and hides the placeholder layout either way. If the button is INVISIBLE, neither branch runs and
 * nothing changes.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ModifyToggleClickListener implements View.OnClickListener {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifyToggleClickListener(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View arg0) {

        if (owner.modifyPwdButton.getVisibility() == View.GONE) {

            owner.modifyPwdButton.setVisibility(View.VISIBLE);
            owner.pwdEditLayout.setVisibility(View.GONE);
            owner.placeholderLayout.setVisibility(View.GONE);

        } else if (owner.modifyPwdButton.getVisibility() == View.VISIBLE) {

            owner.modifyPwdButton.setVisibility(View.GONE);
            owner.pwdEditLayout.setVisibility(View.VISIBLE);
            owner.placeholderLayout.setVisibility(View.GONE);
        }
    }
}
