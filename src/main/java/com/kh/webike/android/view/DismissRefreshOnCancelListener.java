/*
 * Canceling its dialog closes it and then calls goToConfiguration for the new-activity view, the
 * navigation the handler uses for results 3 and 4, but without clearing the session.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class DismissRefreshOnCancelListener implements DialogInterface.OnCancelListener {
    final ActivityNewFragmentView activityView;

    DismissRefreshOnCancelListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        ActivityNewFragmentView.goToConfiguration(this.activityView);
    }
}
