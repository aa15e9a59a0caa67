/*
 * Click handler that calls the owner's navigateAfterLogin and keeps no state other than the owner.
 */
package com.kh.webike.android.view;

import android.view.View;

final class SendCommentBindClickListener implements View.OnClickListener {
    final ActivitySendCommentFragmentView owner;

    SendCommentBindClickListener(ActivitySendCommentFragmentView activitySendCommentFragmentView) {
        this.owner = activitySendCommentFragmentView;
    }

    @Override
    public final void onClick(View v) {
        this.owner.navigateAfterLogin();
    }
}
