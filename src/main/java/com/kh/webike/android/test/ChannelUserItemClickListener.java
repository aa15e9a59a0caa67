/*
 * Passes a list-item tap to the static showChannelUserDialog with the bound fragment and the
 * tapped position.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击ListView子项事件
 * */
final class ChannelUserItemClickListener implements AdapterView.OnItemClickListener{

	final TestChannelUserDbMainFragment fragment;
	
	ChannelUserItemClickListener(TestChannelUserDbMainFragment f){
		fragment = f;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		TestChannelUserDbMainFragment.showChannelUserDialog(fragment, position);
	}
}
