package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.kh.webike.android.util.DensityUtil;

final class ModifyResetDialogOkListener implements DialogInterface.OnClickListener {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifyResetDialogOkListener(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

        // Switches to the password edit layout and puts the keyboard on the field.
        // ModifyResetDialogCancelListener does the same on cancel.
        owner.modifyPwdButton.setVisibility(View.GONE);
        owner.placeholderLayout.setVisibility(View.GONE);
        owner.pwdEditLayout.setVisibility(View.VISIBLE);
        Activity activity = owner.activity;
        DensityUtil.toggleKeyboard(owner.pwdEdit);

        arg0.dismiss();
    }
}
