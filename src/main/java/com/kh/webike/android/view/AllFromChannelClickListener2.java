package com.kh.webike.android.view;

import android.text.TextUtils;
import android.view.View;

final class AllFromChannelClickListener2 implements View.OnClickListener {
    final ActivityAllFromChannelView owner;

    AllFromChannelClickListener2(ActivityAllFromChannelView activityAllFromChannelView) {
        this.owner = activityAllFromChannelView;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.activityInfo != null && !TextUtils.isEmpty(this.owner.activityInfo.getActivityId())) {
            this.owner.openActivity(this.owner.activityInfo);
        }
    }
}
