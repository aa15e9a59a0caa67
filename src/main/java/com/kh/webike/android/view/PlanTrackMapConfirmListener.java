/*
 * Confirm handler for uploading one track: the track name fixed at construction is passed to
 * uploadTrack after the dialog closes, whichever button was pressed.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class PlanTrackMapConfirmListener implements DialogInterface.OnClickListener {
	private final String trackName;
	final ActivityPlanTrackMapView trackMapView;

	PlanTrackMapConfirmListener(ActivityPlanTrackMapView view, String name) {
		super();
		this.trackMapView = view;
		this.trackName = name;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ActivityPlanTrackMapView.uploadTrack(this.trackMapView,
				this.trackName);
	}
}
