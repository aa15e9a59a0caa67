package com.kh.webike.android.view;

import android.view.View;

/**
 * Routes a click to CustomMessageView2.openSos for the view it was built with.
 */
final class MessageActionFourClickListener implements
		View.OnClickListener {
	final CustomMessageView2 view;
	
	MessageActionFourClickListener(CustomMessageView2 customView) {
		super();
		this.view = customView;
	}


	@Override
	public final void onClick(View v) {
		CustomMessageView2.openSos(this.view);
	}
}
