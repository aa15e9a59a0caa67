package com.kh.webike.android.view;

import android.view.View;

/**
 * Routes a click to CustomMessageView2.openDetail for the view it was built with.
 */
final class MessageActionThreeClickListener implements
		View.OnClickListener {
final CustomMessageView2 view;
	
	MessageActionThreeClickListener(CustomMessageView2 customView) {
		super();
		this.view = customView;
	}

	@Override
	public final void onClick(View v) {
		CustomMessageView2.openDetail(this.view);
	}

}
