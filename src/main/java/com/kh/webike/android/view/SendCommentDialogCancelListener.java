/*
 * Cancel handler for a send-comment dialog: it dismisses the dialog and then calls
 * switchToConfiguration, just as the OK listener does.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class SendCommentDialogCancelListener implements DialogInterface.OnCancelListener {
    final ActivitySendCommentFragmentView owner;

    SendCommentDialogCancelListener(ActivitySendCommentFragmentView activitySendCommentFragmentView) {
        this.owner = activitySendCommentFragmentView;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.owner.switchToConfiguration();
    }
}
