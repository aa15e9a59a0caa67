package com.kh.webike.android.view;

import android.view.View;

/**
 * Calls closePage(true). PlanSetCheckFalseClickListener is identical except it passes false.
 */
final class PlanSetCheckTrueClickListener implements View.OnClickListener {
	final ActivityPlanFragmentView planView;

	PlanSetCheckTrueClickListener(ActivityPlanFragmentView view) {
		super();
		this.planView = view;
	}

	@Override
	public final void onClick(View view) {
		this.planView.closePage(true);
	}
}
