/*
 * Copies the checkbox state into the owner's pwdRequired and recomputes joinType from it together
 * with applyRequired. Both set gives 3, pwdRequired alone gives 1, and applyRequired alone gives
 * 2.
 */
package com.kh.webike.android.view;

import android.widget.CompoundButton;

final class LoginTypeFirstCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ChannelLoginTypeFragmentView owner;

    LoginTypeFirstCheckListener(ChannelLoginTypeFragmentView view) {
        owner = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

        if (arg1) {

            owner.pwdRequired = true;

        } else {

            owner.pwdRequired = false;
        }

        // With both flags off no branch matches, so joinType keeps its previous value when
        // updateViews runs.
        if (owner.pwdRequired && owner.applyRequired) {

            owner.joinType = 3;

        } else if (owner.pwdRequired && !owner.applyRequired) {

            owner.joinType = 1;

        } else if (!owner.pwdRequired && owner.applyRequired) {

            owner.joinType = 2;
        }

        owner.updateViews();
    }
}
