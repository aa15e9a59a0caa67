/*
 * Only dismisses the share dialog; ShareDialog hides this tile, so the click runs only if the tile
 * is made visible.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ShareSinaClickListener implements View.OnClickListener {

	final ShareDialog dialog;
	
	ShareSinaClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		this.dialog.dialog.dismiss();
	}

}
