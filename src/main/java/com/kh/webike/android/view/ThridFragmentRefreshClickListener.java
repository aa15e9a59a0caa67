package com.kh.webike.android.view;

import android.view.View;

/**
 * The click opens the club information list of the owning view.
 */
final class ThridFragmentRefreshClickListener implements View.OnClickListener {

	final UserInformationThridFragmentView view;

	ThridFragmentRefreshClickListener(UserInformationThridFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onClick(View v) {
		view.onLogoutFinished();
	}
}
