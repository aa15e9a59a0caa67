package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Cancelling runs the same showConfigurationTab step as pressing a button, so both exits end alike.
 */
final class DialogCancelSaveListener implements DialogInterface.OnCancelListener {
    final ActivityMyDetailFragmentView outerView;
    DialogCancelSaveListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onCancel(DialogInterface dialog0) {
        dialog0.dismiss();
        ActivityMyDetailFragmentView.showConfigurationTab(outerView);
    }
}
