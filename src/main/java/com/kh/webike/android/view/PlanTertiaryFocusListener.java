/*
 * When the watched view gains focus, the plan screen's activity plan field shows its cursor;
 * losing focus leaves the cursor as it was.
 */
package com.kh.webike.android.view;

import android.view.View;

final class PlanTertiaryFocusListener implements View.OnFocusChangeListener {
	final ActivityPlanFragmentView planView;

	PlanTertiaryFocusListener(ActivityPlanFragmentView view) {
		super();
		this.planView = view;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			this.planView.activityPlanEt.setCursorVisible(true);
	}
}
