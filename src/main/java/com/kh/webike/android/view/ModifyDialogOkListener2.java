/*
 * Dismisses the dialog on any button, ignoring the index argument, then calls the owner's static
 * backToConfiguration. ModifyCancelListener does the same on cancel.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ModifyDialogOkListener2 implements DialogInterface.OnClickListener {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifyDialogOkListener2(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

        arg0.dismiss();

        ChannelLoginTypeModifyFragmentView.backToConfiguration(owner);
    }
}
