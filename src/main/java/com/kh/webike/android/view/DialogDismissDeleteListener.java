package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Any button closes the dialog and then calls closeAndReturn on the detail view.
 */
final class DialogDismissDeleteListener implements DialogInterface.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DialogDismissDeleteListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(DialogInterface dialog0, int which) {
        dialog0.dismiss();
        ActivityMyDetailFragmentView.closeAndReturn(outerView);
    }
}
