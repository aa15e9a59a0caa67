package com.kh.webike.android.view;

import android.view.View;

/**
 * Click listener that returns to the previous fragment.
 *
 */
final class RegisterActionClick implements View.OnClickListener {
	/**
	 * Extra instance to event owner.
	 */
	final UserRegisterFragmentView outerView;
	
	/**
	 * Creates the listener for the given view.
	 * 
	 * @param outerViewIn
	 * 				Extra instance to event owner.
	 */
	RegisterActionClick(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	/**
	 * Override the default behaviour of onClick.
	 */
	@Override
	public final void onClick(final View v) {
		// Calls returnToFragment, not the returnToFragmentLater used by the dismiss listeners and
		// the later button.
		outerView.returnToFragment();
	}
}
