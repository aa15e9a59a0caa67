package com.kh.webike.android.fragment;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and lets the fragment handle going back.
 *
 */
final class DismissClickListener implements DialogInterface.OnClickListener
{

	final ActivityMyParticipateFragment fragment;

	DismissClickListener(final ActivityMyParticipateFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		// Same dismiss-then-back sequence as CancelDialogListener, so a button click and a cancel
		// end the same way.
		dialog.dismiss();
		fragment.handleBack();
	}
}
