/*
 * Shows or hides the watch password row as the button it listens to changes, and resizes the
 * protect layout to match. Checked hides the row (8 is View.GONE) and sets height 102. Unchecked
 * shows it (0 is View.VISIBLE) with height 202.
 */
package com.kh.webike.android.view;

import android.widget.CompoundButton;

import com.kh.webike.android.util.AppUtils;

final class CheckedChangeVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final ActivityNewFragmentView activityView;

	CheckedChangeVisibilityListener(ActivityNewFragmentView view) {
		this.activityView = view;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton,
			boolean flag) {
		if (flag) {
			this.activityView.watchPwdLayout.setVisibility(8);
			AppUtils.setViewSize(this.activityView.activity,
					this.activityView.watchProtectLayout, -1, 102);
		} else {
			this.activityView.watchPwdLayout.setVisibility(0);
			AppUtils.setViewSize(this.activityView.activity,
					this.activityView.watchProtectLayout, -1, 202);
		}
	}

}
