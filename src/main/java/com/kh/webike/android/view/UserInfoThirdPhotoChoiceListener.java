/*
 * Turns the chosen option into reload calls on the owning view: "0" reloads "0", "1" reloads "1"
 * then "3", and "13" reloads all three in order; other options do nothing.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class UserInfoThirdPhotoChoiceListener implements DialogInterface.OnClickListener {

	private final String option;
	
	final UserInformationThridFragmentView owner;
	
	UserInfoThirdPhotoChoiceListener(UserInformationThridFragmentView owner, String option) {
		this.owner = owner;			
		this.option = option;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		if (this.option.equals("0")) {
			
			this.owner.reloadUser("0");
		}
		else if (this.option.equals("1")) {
			
			this.owner.reloadUser("1");
			this.owner.reloadUser("3");
		} 
		else if (this.option.equals("13")) {
			
			this.owner.reloadUser("0");
			this.owner.reloadUser("1");
			this.owner.reloadUser("3");
		}
	}

}
