package com.kh.webike.android.view;

import android.view.View;

/**
 * Routes a click to CustomMessageView2.openMessage for the view it was built with.
 */
final class MessageActionOneClickListener implements View.OnClickListener {
	
	final CustomMessageView2 view;

	MessageActionOneClickListener(CustomMessageView2 customLayout) {
		super();
		this.view = customLayout;
	}

	
	@Override
	public final void onClick(View v) {
		CustomMessageView2.openMessage(this.view);
	}

}
