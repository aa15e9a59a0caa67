/*
 * Handles a cancelled dialog by dismissing it and then closing the user information view, so
 * backing out of the dialog also leaves the screen.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class UserDialogCancelListener   implements DialogInterface.OnCancelListener {

    final UserInformationFragmentView infoView;

    UserDialogCancelListener(final UserInformationFragmentView infoView) {
        super();

        this.infoView = infoView;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        dialog.dismiss();

        this.infoView.closeView();
    }
}
