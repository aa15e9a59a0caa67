/*
 * Treats a press on any dialog button the same way. which is ignored, the dialog is dismissed, and
 * then the user information view is closed.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class UserDialogClickListener   implements DialogInterface.OnClickListener {

    final UserInformationFragmentView infoView;

    UserDialogClickListener(final UserInformationFragmentView infoView) {
        super();

        this.infoView = infoView;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        this.infoView.closeView();
    }
}
