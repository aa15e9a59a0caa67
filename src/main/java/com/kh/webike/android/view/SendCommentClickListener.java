/*
 * Handles the comment send button for the owner's messageItem, choosing which send code to use or
 * asking the user to log in.
 */
package com.kh.webike.android.view;

import android.view.View;

import com.kh.webike.android.util.AppUtils;

final class SendCommentClickListener implements View.OnClickListener {
    final ActivitySendCommentFragmentView owner;

    SendCommentClickListener(ActivitySendCommentFragmentView activitySendCommentFragmentView) {
        this.owner = activitySendCommentFragmentView;
    }

    @Override
    public final void onClick(View v) {
        // Clicks do nothing until a message item is loaded.
        if (this.owner.messageItem != null) {
            if (AppUtils.isLoggedIn(this.owner.activity)) {
                // When the location manager marks this message id as praised, startCommentSend
                // gets "2"; otherwise it gets "1".
                if (this.owner.app.getLocationManager().isPraised(this.owner.messageItem.getMessageId())) {
                    this.owner.startCommentSend("2");
                } else {
                    this.owner.startCommentSend("1");
                }
            } else {
                this.owner.showLoginDialog();
            }
        }
    }
}
