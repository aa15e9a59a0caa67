/*
 * Any button of its dialog, whatever its index, closes the dialog and then calls closeAndRefresh
 * on the new-activity view, so the dialog is gone before that call runs.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class DismissInvokeOnClickListener implements DialogInterface.OnClickListener {
    final ActivityNewFragmentView activityView;

    DismissInvokeOnClickListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activityView.closeAndRefresh();
    }
}
