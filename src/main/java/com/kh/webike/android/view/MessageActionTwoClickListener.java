package com.kh.webike.android.view;

import android.view.View;

/**
 * Routes a click to CustomMessageView2.openMap for the view it was built with.
 */
final class MessageActionTwoClickListener implements
		View.OnClickListener {
final CustomMessageView2 view;
	
	MessageActionTwoClickListener(CustomMessageView2 customView) {
		super();
		this.view = customView;
	}

	@Override
	public final void onClick(View v) {
		CustomMessageView2.openMap(this.view);
	}

}
