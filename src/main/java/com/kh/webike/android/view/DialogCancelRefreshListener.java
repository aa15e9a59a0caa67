package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Cancelling instead of pressing a button takes the same path: dismiss, then loadActivityFromServer.
 */
final class DialogCancelRefreshListener implements DialogInterface.OnCancelListener {
    final ActivityMyDetailFragmentView outerView;
    DialogCancelRefreshListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onCancel(DialogInterface dialog0) {
        dialog0.dismiss();
        outerView.loadActivityFromServer();
    }
}
