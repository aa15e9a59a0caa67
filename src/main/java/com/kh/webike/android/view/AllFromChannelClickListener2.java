/*
 * Forwards a tap to the owning view's static onItemClick, passing the owner's current
 * activityBean.
 */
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
        // Taps are ignored until the owner holds a bean with a non-empty activity id, so
        // onItemClick never receives a missing or blank id.
        if (this.owner.activityBean != null && !TextUtils.isEmpty(this.owner.activityBean.getActivityId())) {
            ActivityAllFromChannelView.onItemClick(this.owner, this.owner.activityBean);
        }
    }
}
