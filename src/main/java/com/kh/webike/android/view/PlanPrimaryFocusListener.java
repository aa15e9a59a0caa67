/*
 * When the watched view gains focus, the plan screen's start field shows its cursor; losing focus
 * leaves the cursor as it was.
 */
package com.kh.webike.android.view;

import android.view.View;

final class PlanPrimaryFocusListener implements View.OnFocusChangeListener {

	PlanPrimaryFocusListener(ActivityPlanFragmentView view) {
		super();
		this.planView = view;
	}

	final ActivityPlanFragmentView planView;

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			this.planView.startEt.setCursorVisible(true);
	}
}
