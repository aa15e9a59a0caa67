package com.kh.webike.android.view;

import android.view.View;

/**
 * The button click forwards straight to the static saveUserInfo with the owning view.
 */
final class ThridFragmentSaveClickListener implements View.OnClickListener {

	final UserInformationThridFragmentView view;

	ThridFragmentSaveClickListener(UserInformationThridFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onClick(View v) {
		UserInformationThridFragmentView.saveUserInfo(view);
	}

}
