/*
 * Dismisses the cancelled dialog before calling the owner's static backToConfiguration, so the
 * dialog is gone before the owner moves on.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ModifyCancelListener implements DialogInterface.OnCancelListener {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifyCancelListener(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        // Cancelling returns to the configuration tab, the same as ModifyDialogOkListener2.
        arg0.dismiss();

        ChannelLoginTypeModifyFragmentView.backToConfiguration(owner);
    }
}
