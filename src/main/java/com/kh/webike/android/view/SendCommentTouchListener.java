/*
 * Push-to-talk button for voice comments: pressing starts the owner's voiceRecorder, and lifting
 * stops it, encodes the recording into voiceBytes and calls loadCommentsPage(2). A user who is not
 * logged in gets the login dialog on every touch event instead.
 */
package com.kh.webike.android.view;

import android.view.MotionEvent;
import android.view.View;

import com.kh.webike.android.util.AppUtils;

final class SendCommentTouchListener implements View.OnTouchListener {
    final ActivitySendCommentFragmentView owner;

    SendCommentTouchListener(ActivitySendCommentFragmentView activitySendCommentFragmentView) {
        this.owner = activitySendCommentFragmentView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (AppUtils.isLoggedIn(this.owner.activity)) {
            // record while the button is held, send the recording on release
            if (event.getAction() == 1) {
                this.owner.voiceRecorder.stopRecording();
                ActivitySendCommentFragmentView activitySendCommentFragmentView = this.owner;
                // voiceBytes is the field the comment post job takes and clears when its type has
                // bit 2 set.
                activitySendCommentFragmentView.voiceBytes = activitySendCommentFragmentView.voiceRecorder.encodeRecording();
                // A null or empty encoding skips the call and is kept in voiceBytes as is.
                if (this.owner.voiceBytes != null && this.owner.voiceBytes.length > 0) {
                    this.owner.loadCommentsPage(2);
                }
            } else if (event.getAction() == 0) {
                this.owner.voiceRecorder.startRecording();
            }
        } else {
            this.owner.showLoginDialog();
        }
        // Returning false does not consume the event, so the button's own touch handling still
        // runs.
        return false;
    }
}
