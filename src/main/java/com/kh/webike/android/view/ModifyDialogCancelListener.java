/*
 * On cancel the dialog is dismissed and the owner's saveAndClose runs, the same result as
 * ModifyDialogOkListener.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ModifyDialogCancelListener implements DialogInterface.OnCancelListener {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifyDialogCancelListener(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void onCancel(DialogInterface arg0) {

        arg0.dismiss();

        owner.saveAndClose();
    }
}
