package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * A cancelled dialog takes the same dismiss-then-loadActivityFromServer path as a button press.
 */
final class DialogCancelReloadListener implements DialogInterface.OnCancelListener {
    final ActivityMyDetailFragmentView outerView;
    DialogCancelReloadListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onCancel(DialogInterface dialog0) {
        dialog0.dismiss();
        outerView.loadActivityFromServer();
    }
}
