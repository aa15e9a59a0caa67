package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Any button closes the dialog first, then calls deleteActivityTrack on the detail view.
 */
final class DialogDismissSyncListener implements DialogInterface.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DialogDismissSyncListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(DialogInterface dialog0, int which) {
        dialog0.dismiss();
        ActivityMyDetailFragmentView.deleteActivityTrack(outerView);
    }
}
