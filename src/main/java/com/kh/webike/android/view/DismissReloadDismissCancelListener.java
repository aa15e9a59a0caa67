/*
 * Lets backing out of a dialog lead to the same place as the reload buttons do; the only state is
 * the new-activity view given at construction.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Same as DismissReloadCancelListener: cancel dismisses the dialog and then calls openLoginTypeView.
 */
final class DismissReloadDismissCancelListener implements DialogInterface.OnCancelListener {
    final ActivityNewFragmentView activityView;

    DismissReloadDismissCancelListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        ActivityNewFragmentView.openLoginTypeView(this.activityView);
    }
}
