/*
 * Lets a click on its view flip the track check box; setChecked runs any change listener
 * registered on the box, just as a direct tap would.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ToggleCheckedClickListener implements View.OnClickListener {
	final ActivityNewFragmentView activityView;

	ToggleCheckedClickListener(ActivityNewFragmentView view) {
		this.activityView = view;
	}

	@Override
	public final void onClick(View view) {
		if (this.activityView.trackCheckBox.isChecked()) {
			this.activityView.trackCheckBox.setChecked(false);
		} else {
			this.activityView.trackCheckBox.setChecked(true);
		}
	}
}
