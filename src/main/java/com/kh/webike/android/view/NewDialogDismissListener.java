/*
 * Bound to one ActivityNewFragmentView, held in outerView for the listener's life. Dismissal
 * always happens before goToConfiguration runs, and the which argument is never read.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Any button closes the dialog first, then calls ActivityNewFragmentView.goToConfiguration.
 */
final class NewDialogDismissListener implements DialogInterface.OnClickListener {
    final ActivityNewFragmentView outerView;
    NewDialogDismissListener(ActivityNewFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(DialogInterface dialog0, int which) {
        dialog0.dismiss();
        ActivityNewFragmentView.goToConfiguration(outerView);
    }
}
