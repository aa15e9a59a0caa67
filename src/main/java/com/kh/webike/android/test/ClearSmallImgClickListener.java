/*
 * Clears the user's small photo. It nulls smallPhoto on the bean the dialog edits, persists the
 * bean through the fragment's DAO with updateUser and then closes the dialog.
 */
package com.kh.webike.android.test;

import android.util.Log;
import android.view.View;

final class ClearSmallImgClickListener implements View.OnClickListener {

	final CurrentUserEditDialog dialog;

	ClearSmallImgClickListener(CurrentUserEditDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		Log.e("TestCurrentUserDbMainFragment", "clearSmallImgClick");

		dialog.user.setSmallPhoto((byte[]) null);
		
		dialog.fragment.dao.updateUser(dialog.user);
		
		dialog.dismiss();
	}
}
