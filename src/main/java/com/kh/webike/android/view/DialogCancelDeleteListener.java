package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Cancelling runs the same closeAndReturn step as a button press, so both exits converge.
 */
final class DialogCancelDeleteListener implements DialogInterface.OnCancelListener {
    final ActivityMyDetailFragmentView outerView;
    DialogCancelDeleteListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onCancel(DialogInterface dialog0) {
        dialog0.dismiss();
        ActivityMyDetailFragmentView.closeAndReturn(outerView);
    }
}
