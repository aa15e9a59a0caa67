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
        if (this.owner.messageItem != null) {
            if (AppUtils.isLoggedIn(this.owner.activity)) {
                if (this.owner.app.getCommentDao().isPraised(this.owner.messageItem.getMsgId())) {
                    this.owner.setPraiseState("2");
                } else {
                    this.owner.setPraiseState("1");
                }
            } else {
                ActivitySendCommentFragmentView.showLoginPrompt(this.owner);
            }
        }
    }
}
