/*
 * Any dialog button dismisses the dialog, empties view.emailEdit and hides that field's soft
 * keyboard. The which index is not read, so every button acts the same.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class ClearFieldClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	ClearFieldClickListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		view.emailEdit.setText("");
		DensityUtil.hideKeyboard(view.activity, view.emailEdit);
	}

}
