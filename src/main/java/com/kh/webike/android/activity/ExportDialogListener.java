/*
 * Dismisses the export dialog and starts the task for the chosen row: rows 0 and 3 call
 * startTrackOptionTask with its last flag false or true, row 1 calls startTrackTask, and row 2
 * calls startExportTask. Any other index only dismisses.
 */
package com.kh.webike.android.activity;

import android.content.DialogInterface;

final class ExportDialogListener implements android.content.DialogInterface.OnClickListener {

	final MyTrackResultMapV2Activity activity;

	ExportDialogListener(MyTrackResultMapV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == 0) {
			MyTrackResultMapV2Activity.startTrackOptionTask(activity, false, false);
		} else if (which == 1) {
			MyTrackResultMapV2Activity.startTrackTask(activity, false);
		} else if (which == 2) {
			MyTrackResultMapV2Activity.startExportTask(activity, false);
		} else if (which == 3) {
			MyTrackResultMapV2Activity.startTrackOptionTask(activity, false, true);
		}
	}
}
