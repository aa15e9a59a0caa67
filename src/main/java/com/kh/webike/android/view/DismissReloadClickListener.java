package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Any button dismisses the dialog and then calls openLoginTypeView. The button index is ignored.
 */
final class DismissReloadClickListener implements DialogInterface.OnClickListener {
    final ActivityNewFragmentView activityView;

    DismissReloadClickListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityNewFragmentView.openLoginTypeView(this.activityView);
    }
}
