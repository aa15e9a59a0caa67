package com.kh.webike.android.view;

/**
 * Wraps refreshView.showPullUpLabel(), which hides the footer panel, so it can be posted or
 * scheduled as a Runnable.
 */
final class HidePanelRunnable implements Runnable {

	final UserInformationFragmentView view;

	HidePanelRunnable(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void run() {
		view.refreshView.showPullUpLabel();
	}
}
