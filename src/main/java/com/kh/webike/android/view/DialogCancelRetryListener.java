package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * A cancelled dialog is dismissed and then handled by loadActivityFromServer.
 */
final class DialogCancelRetryListener implements DialogInterface.OnCancelListener {
    final ActivityMyDetailFragmentView outerView;
    DialogCancelRetryListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onCancel(DialogInterface dialog0) {
        dialog0.dismiss();
        outerView.loadActivityFromServer();
    }
}
