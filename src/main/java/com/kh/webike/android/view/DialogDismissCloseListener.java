package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Any button closes the dialog first, then calls closeActivity on the detail view.
 */
final class DialogDismissCloseListener implements DialogInterface.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DialogDismissCloseListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(DialogInterface dialog0, int which) {
        dialog0.dismiss();
        ActivityMyDetailFragmentView.closeActivity(outerView);
    }
}
