/*
 * Default positive-button listener for buildDialog: any click only dismisses the dialog.
 */
package com.kh.webike.android.util;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
