/*
 * Dismisses the chooser, then acts on the picked item: index 0 calls takePhoto and index 1 calls
 * pickPhoto. Any other index only closes the dialog.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class DialogChoiceListener implements DialogInterface.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DialogChoiceListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(DialogInterface dialog0, int which) {
        dialog0.dismiss();
        if (which == 0) {
            ActivityMyDetailFragmentView.takePhoto(outerView);
        } else if (which == 1) {
            ActivityMyDetailFragmentView.pickPhoto(outerView);
        }
    }
}
