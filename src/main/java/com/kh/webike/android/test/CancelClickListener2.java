/*
 * Cancel button handler for CurrentUserEditDialog: logs the click and dismisses the dialog without
 * changing the user bean or calling the DAO.
 */
package com.kh.webike.android.test;

import android.util.Log;
import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {

	final CurrentUserEditDialog dialog;

	CancelClickListener2(CurrentUserEditDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		Log.e("TestCurrentUserDbMainFragment", "cancelClick");
		dialog.dismiss();
	}
}
