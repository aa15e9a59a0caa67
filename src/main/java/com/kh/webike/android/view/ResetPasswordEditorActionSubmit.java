package com.kh.webike.android.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Editor action listener that submits on the "done" action.
 *
 */
final class ResetPasswordEditorActionSubmit implements TextView.OnEditorActionListener {
	/**
	 * The extra instance of the outer class.
	 */
	final UserResetPasswordFragmentView outerView;

	/**
	 * Creates the listener for the given view.
	 * 
	 * @param outerViewIn
	 *            The extra instance of the outer View class.
	 */
	ResetPasswordEditorActionSubmit(final UserResetPasswordFragmentView outerViewIn) {
		outerView = outerViewIn;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		boolean b = false;

		// Only the done action is consumed and submits. Other actions return false and keep their
		// default handling. Unlike registration, the keyboard is not hidden here.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			UserResetPasswordFragmentView.access$2100(outerView);
			b = true;
		}

		return b;
	}
}
