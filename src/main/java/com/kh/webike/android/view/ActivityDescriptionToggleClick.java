package com.kh.webike.android.view;

import android.view.View;

/**
 * Click listener that submits the description.
 *
 */
final class ActivityDescriptionToggleClick implements View.OnClickListener {
	/**
	 * The extra instance to the outer class.
	 */
	final ActivityDescriptionFragmentView outerView;
	
	/**
	 * Default constructor to instantiate the outer view class instance.
	 * 
	 * @param outerViewIn
	 *            The extra instance to the outer view class.
	 */
	ActivityDescriptionToggleClick(final ActivityDescriptionFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	/**
	 * Override the default onClick method.
	 */
	@Override
	public void onClick(final View v) {
		// Always passes false, because the click carries no state of its own. Every tap submits
		// the description the same way.
		outerView.submitDescription(false);
	}
}
