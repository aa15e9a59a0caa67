/*
 * Dismisses the dialog on any button, ignoring which one was pressed, then calls saveAndClose.
 * ModifyDialogCancelListener does the same on cancel.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ModifyDialogOkListener implements DialogInterface.OnClickListener {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifyDialogOkListener(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

        arg0.dismiss();

        owner.saveAndClose();
    }
}
