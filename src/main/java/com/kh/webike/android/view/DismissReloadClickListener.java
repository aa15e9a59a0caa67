package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Any button dismisses the dialog and then calls reloadActivity. The button index is ignored.
 */
final class DismissReloadClickListener implements DialogInterface.OnClickListener {
    final ActivityNewFragmentView activityView;

    DismissReloadClickListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityNewFragmentView.reloadActivity(this.activityView);
    }
}
