package com.kh.webike.android.view;

/**
 * Runnable form of refreshView.showPullLabel(), which hides the header panel; the counterpart of
 * HidePanelRunnable.
 */
final class ShowPanelRunnable implements Runnable {

	final UserInformationFragmentView view;

	ShowPanelRunnable(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void run() {
		view.refreshView.showPullLabel();
	}
}
