package com.kh.webike.android.view;


import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.AppUtils;

import java.util.Iterator;
import java.util.List;

final class UserLoginUnsentMessageRunnable implements Runnable {

	final UserLoginFragmentView owner;
	
	UserLoginUnsentMessageRunnable(UserLoginFragmentView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		try {
			// assign the current user id to the stored points
			if (owner.app.getUserManager().count() > 0) {
			
				// Every stored point is tagged. The count check skips this query when the
				// table is empty.
				List pointLists = owner.app.getUserManager().listAll(1);
				String userid = AppUtils.getUserId(owner.activity);
			
				if (pointLists != null && pointLists.size() > 0) {
				
					Iterator entry = pointLists.iterator();
					
					while (entry.hasNext()) {
					
						Object bean = entry.next();
						((TrackPointBean)bean).setUserId(userid);
						// Each point is updated on its own. An exception ends the loop, and later
						// points keep their old user id.
						owner.app.getUserManager().update((TrackPointBean)bean);
					}
				}	
			}
		}
		catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}

}
