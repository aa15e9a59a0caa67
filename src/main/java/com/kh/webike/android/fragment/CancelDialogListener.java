package com.kh.webike.android.fragment;

import android.content.DialogInterface;

/**
 * When the dialog is cancelled, dismisses it and lets the fragment handle going back.
 *
 */
final class CancelDialogListener implements DialogInterface.OnCancelListener
{

	final ActivityMyParticipateFragment fragment;

	CancelDialogListener(final ActivityMyParticipateFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public final void onCancel(final DialogInterface dialog)
	{
		// A cancel (back key or touch outside) ends the same way as a button click in
		// DismissClickListener.
		dialog.dismiss();
		fragment.handleBack();
	}
	
}
