/*
 * Passes the back-button tap to the static returnToDbMain with the fragment given at construction,
 * so it can navigate away.
 */
package com.kh.webike.android.test;

import android.view.View;

final class ChannelUserBackClickListener implements View.OnClickListener{

	final TestChannelUserDbMainFragment fragment;
	
	ChannelUserBackClickListener(TestChannelUserDbMainFragment f){
		fragment = f;
	}
	
	@Override
	public final void onClick(View v) {
		TestChannelUserDbMainFragment.returnToDbMain(fragment);
	}
	
}
