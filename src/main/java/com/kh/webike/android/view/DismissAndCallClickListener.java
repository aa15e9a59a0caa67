/*
 * Dialog button handler for UserInformationFragmentView. Which button was pressed is ignored, so
 * every button goes through refreshViews.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Closes the dialog first, then refreshes the owning view.
 */
final class DismissAndCallClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	DismissAndCallClickListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		view.refreshViews();
	}

}
