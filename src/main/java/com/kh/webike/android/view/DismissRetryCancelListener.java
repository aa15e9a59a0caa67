package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Canceling the dialog also retries: dismiss first, then showPhotoSourceDialog, the same as a button press.
 */
final class DismissRetryCancelListener implements DialogInterface.OnCancelListener {
    final ActivityNewFragmentView activityView;

    DismissRetryCancelListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        ActivityNewFragmentView.showPhotoSourceDialog(this.activityView);
    }
}
