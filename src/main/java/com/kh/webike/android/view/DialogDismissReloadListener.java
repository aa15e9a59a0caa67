package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Any button closes the dialog before loadActivityFromServer runs on the detail view.
 */
final class DialogDismissReloadListener implements DialogInterface.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DialogDismissReloadListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(DialogInterface dialog0, int which) {
        dialog0.dismiss();
        outerView.loadActivityFromServer();
    }
}
