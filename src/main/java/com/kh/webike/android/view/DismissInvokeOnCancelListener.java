/*
 * When its dialog is canceled, closes it and then calls closeAndRefresh on the new-activity view,
 * the same steps DismissInvokeOnClickListener takes on a button press.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class DismissInvokeOnCancelListener implements DialogInterface.OnCancelListener {
    final ActivityNewFragmentView activityView;

    DismissInvokeOnCancelListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.activityView.closeAndRefresh();
    }
}
