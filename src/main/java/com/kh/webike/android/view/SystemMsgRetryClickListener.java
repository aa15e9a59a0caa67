/*
 * Click handler that only calls dismissDialog on its system message view, whatever view was
 * actually clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

final class SystemMsgRetryClickListener implements View.OnClickListener {
	final ActivitySystemMsgFragmentView view;

	SystemMsgRetryClickListener(ActivitySystemMsgFragmentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View objView) {
		view.dismissDialog();
	}
}
