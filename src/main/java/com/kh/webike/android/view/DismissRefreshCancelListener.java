/*
 * Cancel handler holding the new-activity view it was built with. On cancel it passes that view to
 * the static goToConfiguration after closing the dialog, and it keeps no state of its own.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Same dismiss-then-goToConfiguration behavior as DismissRefreshOnCancelListener, in its own
 * class.
 */
final class DismissRefreshCancelListener implements DialogInterface.OnCancelListener {
    final ActivityNewFragmentView activityView;

    DismissRefreshCancelListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        ActivityNewFragmentView.goToConfiguration(this.activityView);
    }
}
