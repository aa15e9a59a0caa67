package com.kh.webike.android.view;

/**
 * Runnable wrapper around refreshView.showPullUpLabel(), which hides the footer panel; paired with
 * ThridFragmentShowPanelRunnable.
 */
final class ThridFragmentHidePanelRunnable implements Runnable {

	final UserInformationThridFragmentView view;

	ThridFragmentHidePanelRunnable(UserInformationThridFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void run() {
		view.refreshView.showPullUpLabel();
	}
}
