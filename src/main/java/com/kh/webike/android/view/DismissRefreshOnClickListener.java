/*
 * Any button of its dialog closes it and then calls goToConfiguration for the new-activity view;
 * the button index is not checked.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class DismissRefreshOnClickListener implements DialogInterface.OnClickListener {
    final ActivityNewFragmentView activityView;

    DismissRefreshOnClickListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityNewFragmentView.goToConfiguration(this.activityView);
    }
}
