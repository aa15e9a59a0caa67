package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Any button closes the dialog before loadActivityFromServer runs, whichever button was pressed.
 */
final class DialogDismissRefreshListener implements DialogInterface.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DialogDismissRefreshListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(DialogInterface dialog0, int which) {
        dialog0.dismiss();
        outerView.loadActivityFromServer();
    }
}
