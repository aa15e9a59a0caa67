/*
 * Maps a tapped row to the club at the same index in owner.clubList and passes it to selectClub.
 */
package com.kh.webike.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.kh.webike.android.bean.GroupInfoBean;

final class UserLoginThirdClubItemClickListener implements AdapterView.OnItemClickListener {

	final UserLoginThirdClubFragmentView owner;
	
	UserLoginThirdClubItemClickListener(UserLoginThirdClubFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		// This relies on adapter positions matching clubList indexes one to one, with no header
		// rows shifting them.
		GroupInfoBean group = (GroupInfoBean) owner.clubList.get(position);
			
		UserLoginThirdClubFragmentView.selectClub(owner, group);
	}

}
