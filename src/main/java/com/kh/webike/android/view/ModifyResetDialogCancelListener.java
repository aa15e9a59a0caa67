package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.kh.webike.android.util.DensityUtil;

final class ModifyResetDialogCancelListener implements DialogInterface.OnCancelListener {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifyResetDialogCancelListener(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void onCancel(DialogInterface arg0) {

        // Cancel has the same effect as OK: the edit layout is shown, the button and placeholder
        // are hidden, and the password input takes focus with the keyboard.
        owner.modifyPwdButton.setVisibility(View.GONE);
        owner.placeholderLayout.setVisibility(View.GONE);
        owner.pwdEditLayout.setVisibility(View.VISIBLE);
        Activity activity = owner.activity;
        DensityUtil.toggleKeyboard(owner.pwdEdit);

        arg0.dismiss();
    }
}
