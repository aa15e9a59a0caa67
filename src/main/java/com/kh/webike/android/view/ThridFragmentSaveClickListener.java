package com.kh.webike.android.view;

import android.view.View;

/**
 * The button click opens the quit / log-out choice of the owning view.
 */
final class ThridFragmentSaveClickListener implements View.OnClickListener {

	final UserInformationThridFragmentView view;

	ThridFragmentSaveClickListener(UserInformationThridFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onClick(View v) {
		view.showQuitChoiceDialog();
	}

}
