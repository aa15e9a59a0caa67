package com.kh.webike.android.activity;

import android.content.DialogInterface;

/**
 * Maps the chosen dialog item to an export: 0 track, 1 KML, 2 GPX, 3 track with the second flag
 * set. Any other index only closes the dialog.
 */
final class ExportDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final MotionRecordsDetailActivity activity;
    
    ExportDialogClickListener(MotionRecordsDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        if (n == 0) {
            this.activity.startExportTrack(false, false);
        }
        else if (n == 1) {
            this.activity.startExportTrackFile(false);
        }
        else if (n == 2) {
            this.activity.startExportTrackData(false);
        }
        else if (n == 3) {
            this.activity.startExportTrack(false, true);
        }
    }
}
