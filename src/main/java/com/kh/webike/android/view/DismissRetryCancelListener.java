package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Canceling the dialog also retries: dismiss first, then retryUpload, the same as a button press.
 */
final class DismissRetryCancelListener implements DialogInterface.OnCancelListener {
    final ActivityNewFragmentView activityView;

    DismissRetryCancelListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        ActivityNewFragmentView.retryUpload(this.activityView);
    }
}
