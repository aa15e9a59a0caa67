/*
 * Runnable form of view.refreshView.showPullLabel(), so the call can be posted or scheduled.
 */
package com.kh.webike.android.view;

final class ThridFragmentShowPanelRunnable implements Runnable {

	final UserInformationThridFragmentView view;

	ThridFragmentShowPanelRunnable(UserInformationThridFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void run() {
		view.refreshView.showPullLabel();
	}
}
