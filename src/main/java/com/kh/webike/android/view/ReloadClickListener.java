package com.kh.webike.android.view;

import android.view.View;

/**
 * Click handler that delegates to openLoginTypeView for the owning view.
 */
final class ReloadClickListener implements View.OnClickListener {
	final ActivityNewFragmentView activityView;

	ReloadClickListener(ActivityNewFragmentView view) {
		this.activityView = view;
	}

	@Override
	public final void onClick(View view) {
		ActivityNewFragmentView.openLoginTypeView(this.activityView);
	}
}
