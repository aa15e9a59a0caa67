/*
 * Copies the checkbox state into the owner's applyChecked and recomputes joinType from it together
 * with pwdChecked. Both set gives 3, pwdChecked alone gives 1, and applyChecked alone gives 2.
 */
package com.kh.webike.android.view;

import android.widget.CompoundButton;

final class ModifySecondCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifySecondCheckListener(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        if (arg1) {

            owner.applyChecked = true;

        } else {

            owner.applyChecked = false;
        }

        // With both flags off no branch matches, so joinType keeps its previous value when
        // updateViews runs.
        if (owner.pwdChecked && owner.applyChecked) {

            owner.joinType = 3;

        } else if (owner.pwdChecked && !owner.applyChecked) {

            owner.joinType = 1;

        } else if (!owner.pwdChecked && owner.applyChecked) {

            owner.joinType = 2;
        }

        owner.updateViews();
    }
}
