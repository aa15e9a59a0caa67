package com.kh.webike.android.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Editor action listener that submits on the "done" action.
 *
 */
final class RegisterEditorActionSubmit implements TextView.OnEditorActionListener {
	/**
	 * The extra instance of the outer class.
	 */
	final UserRegisterFragmentView outerView;

	/**
	 * Creates the listener for the given view.
	 * 
	 * @param outerViewIn
	 *            The extra instance of the outer View class.
	 */
	RegisterEditorActionSubmit(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		boolean b = false;

		// Only the done action is consumed. Any other action returns false and keeps its default
		// handling. Steps run in order: hide keyboard, reset the address check, register.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			UserRegisterFragmentView.hideKeyboard(outerView);
			UserRegisterFragmentView.resetEmailValid(outerView);
			UserRegisterFragmentView.validateAndRegister(outerView);
			b = true;
		}

		return b;
	}
}
