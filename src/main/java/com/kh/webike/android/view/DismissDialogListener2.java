/*
 * Dialog button handler: it first closes the dialog that was clicked, then has the detail view
 * open its share dialog.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final ActivityDetailFragmentView2 detailView;

    DismissDialogListener2(ActivityDetailFragmentView2 view) {
        detailView = view;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {

        dialog.dismiss();
        ActivityDetailFragmentView2.showShareDialog(detailView);
    }
}
