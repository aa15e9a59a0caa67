/*
 * View click handler that hands the click to the owning club-list view's onBackClick.
 */
package com.kh.webike.android.view;

import android.view.View;

final class UserLoginThirdClubCloseClickListener implements View.OnClickListener {

	final UserLoginThirdClubFragmentView owner;
	
	UserLoginThirdClubCloseClickListener(UserLoginThirdClubFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {

		owner.onBackClick();
	}

}
