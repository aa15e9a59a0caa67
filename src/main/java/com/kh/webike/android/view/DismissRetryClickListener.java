package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Any button dismisses the dialog and then calls showPhotoSourceDialog. The button index is not checked.
 */
final class DismissRetryClickListener implements DialogInterface.OnClickListener {
    final ActivityNewFragmentView activityView;

    DismissRetryClickListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityNewFragmentView.showPhotoSourceDialog(this.activityView);
    }
}
