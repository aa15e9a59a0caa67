/*
 * Click listener created with the ActivityAllFromDirectAdapterNewView it belongs to, keeping that
 * view in outerView for use when a click arrives.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * 活动Listener
 */
final class ActivityAllFromDirectClickListener implements View.OnClickListener {
	
	private final ActivityAllFromDirectAdapterNewView outerView;
	
	ActivityAllFromDirectClickListener(final ActivityAllFromDirectAdapterNewView outerView) {
		this.outerView= outerView;
	}

	@Override
	public final void onClick(View view) {
	}

}
