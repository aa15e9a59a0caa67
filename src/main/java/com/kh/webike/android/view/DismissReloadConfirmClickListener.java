/*
 * Keeps only the new-activity view given at construction; each press passes it to the static
 * openLoginTypeView once the dialog has closed, so nothing else needs setting up before use.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Same as DismissReloadClickListener: dismiss first, then openLoginTypeView, whichever button was
 * pressed.
 */
final class DismissReloadConfirmClickListener implements DialogInterface.OnClickListener {
    final ActivityNewFragmentView activityView;

    DismissReloadConfirmClickListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityNewFragmentView.openLoginTypeView(this.activityView);
    }
}
