/*
 * When the watched view gains focus, the plan screen's end field shows its cursor; losing focus
 * leaves the cursor as it was.
 */
package com.kh.webike.android.view;

import android.view.View;

final class PlanSecondaryFocusListener implements View.OnFocusChangeListener {

	PlanSecondaryFocusListener(ActivityPlanFragmentView view) {
		super();
		this.planView = view;
	}

	final ActivityPlanFragmentView planView;

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			this.planView.endEt.setCursorVisible(true);
	}
}
