/*
 * Dialog button listener that dismisses its dialog; which button was pressed makes no difference.
 */
package com.kh.webike.android.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

final class MessageDialogDismissListener implements DialogInterface.OnClickListener {

	final MessageFragmentSit sit;

	MessageDialogDismissListener(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		Bundle d = new Bundle();
		d.putString("requestName", "MessageFragmentSit");
	}
}
