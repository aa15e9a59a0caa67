/*
 * View click handler that calls onResumeView on the owning UserInformationThridFragmentView for
 * every click, whatever view was clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ThridFragmentCallClickListener implements View.OnClickListener {

	final UserInformationThridFragmentView view;

	ThridFragmentCallClickListener(UserInformationThridFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onClick(View v) {
		view.onResumeView();
	}

}
