/*
 * Forwards each ListView item tap to the static printCount on TestAcceptGpsDbMainFragment and
 * passes it only the tapped position.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击ListView子项事件
 * */
final class AcceptGpsItemClickListener implements AdapterView.OnItemClickListener{

	final TestAcceptGpsDbMainFragment fragment;
	
	AcceptGpsItemClickListener(TestAcceptGpsDbMainFragment f){
		fragment = f;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		TestAcceptGpsDbMainFragment.printCount(position);
	}
}
