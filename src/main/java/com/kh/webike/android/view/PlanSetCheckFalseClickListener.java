package com.kh.webike.android.view;

import android.view.View;

/**
 * Calls closePage(false). PlanSetCheckTrueClickListener is identical except it passes true.
 */
final class PlanSetCheckFalseClickListener implements View.OnClickListener {
	final ActivityPlanFragmentView planView;

	PlanSetCheckFalseClickListener(ActivityPlanFragmentView view) {
		super();
		this.planView = view;
	}

	@Override
	public final void onClick(View view) {
		this.planView.closePage(false);
	}
}
