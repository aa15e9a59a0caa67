/*
 * OK handler for a send-comment dialog: it dismisses the dialog and then calls
 * switchToConfiguration, just as the cancel listener does.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class SendCommentDialogOkListener implements DialogInterface.OnClickListener {
    final ActivitySendCommentFragmentView owner;

    SendCommentDialogOkListener(ActivitySendCommentFragmentView activitySendCommentFragmentView) {
        this.owner = activitySendCommentFragmentView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.switchToConfiguration();
    }
}
