package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Any button closes the dialog and calls showConfigurationTab, the same step the cancel path runs.
 */
final class DialogDismissSaveListener implements DialogInterface.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DialogDismissSaveListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(DialogInterface dialog0, int which) {
        dialog0.dismiss();
        ActivityMyDetailFragmentView.showConfigurationTab(outerView);
    }
}
