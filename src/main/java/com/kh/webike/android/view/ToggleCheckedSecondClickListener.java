/*
 * Lets a click on its view flip the watch protect check box; setChecked runs any change listener
 * registered on the box, just as a direct tap would.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ToggleCheckedSecondClickListener implements View.OnClickListener {
	final ActivityNewFragmentView activityView;

	ToggleCheckedSecondClickListener(ActivityNewFragmentView view) {
		this.activityView = view;
	}

	@Override
	public final void onClick(View view) {
		if (this.activityView.watchProtectCheckBox.isChecked()) {
			this.activityView.watchProtectCheckBox.setChecked(false);
		} else {
			this.activityView.watchProtectCheckBox.setChecked(true);
		}
	}
}
