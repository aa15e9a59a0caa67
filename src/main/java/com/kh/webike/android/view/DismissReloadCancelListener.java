package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Canceling behaves like a button press: dismiss the dialog, then call openLoginTypeView.
 */
final class DismissReloadCancelListener implements DialogInterface.OnCancelListener {
    final ActivityNewFragmentView activityView;

    DismissReloadCancelListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        ActivityNewFragmentView.openLoginTypeView(this.activityView);
    }
}
