/*
 * Click handler for a list item view. It is ignored once logoDone is set; otherwise a selected
 * item is deselected and its main layout's animation cleared, and an unselected one goes to
 * openActivity.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
	
	final ActivityAllFromDirectAdapterNewView view;
	
	ExpandClickListener(ActivityAllFromDirectAdapterNewView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if(!this.view.logoDone) {
			
			if(this.view.selected) {
				this.view.selected = false;
				this.view.mainLayout.clearAnimation();
				
			} else {
				ActivityAllFromDirectAdapterNewView.openActivity(this.view);
			}
		}
	}
	
}
