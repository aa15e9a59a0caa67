package com.kh.webike.android.view;

/**
 * Calls logout on the app's track store (getUserManager). Exceptions are printed and swallowed.
 */
final class UserLoginSyncDataRunnable implements Runnable {

	final UserLoginFragmentView owner;
	
	UserLoginSyncDataRunnable(UserLoginFragmentView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		try {
			owner.app.getUserManager().logout();
			
		}
		catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}

}
