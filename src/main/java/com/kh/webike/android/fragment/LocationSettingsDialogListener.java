/*
 * Dialog button handler that closes the dialog and opens the system location source settings. It
 * starts that screen for result from the track fragment, which then gets the outcome back under
 * request code 1000.
 */
package com.kh.webike.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
	
    final MyTrackFragment fragment;
	
	LocationSettingsDialogListener( MyTrackFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		dialog.dismiss();
		Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
		this.fragment.startActivityForResult( intent, 1000 );
	}
}
