/*
 * Clears the user's full-size photo. It nulls the photo on the bean the dialog edits, writes the
 * bean back with updateUser and then closes the dialog.
 */
package com.kh.webike.android.test;

import android.util.Log;
import android.view.View;

final class ClearBigImgClickListener implements View.OnClickListener {

	final CurrentUserEditDialog dialog;

	ClearBigImgClickListener(CurrentUserEditDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		Log.e("TestCurrentUserDbMainFragment", "clearBigImgClick");

		dialog.user.setPhoto((byte[]) null);
		
		// This path always calls updateUser, whatever the bean's id, unlike the save button.
		dialog.fragment.dao.updateUser(dialog.user);

		dialog.dismiss();
	}
}
