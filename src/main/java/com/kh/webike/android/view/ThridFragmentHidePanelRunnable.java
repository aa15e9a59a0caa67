package com.kh.webike.android.view;

/**
 * Runnable wrapper around refreshView.hide(), paired with ThridFragmentShowPanelRunnable.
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
