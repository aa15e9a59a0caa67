/*
 * Click handler that opens the activity detail for the activityBean it reads from its view at
 * click time, not at construction.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ChannelAllClickListener implements View.OnClickListener {
	final ActivityAllFromChannelView2 view;

	ChannelAllClickListener(ActivityAllFromChannelView2 view) {
		this.view = view;
	}

	@Override
	public final void onClick(View objView) {
		ActivityAllFromChannelView2.openActivityDetail(this.view, view.activityBean);
	}
}
