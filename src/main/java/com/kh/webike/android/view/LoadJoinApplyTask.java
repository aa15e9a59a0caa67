/*
 * Runnable that rebuilds joinApplies from listChatMessages, posting 1 to the callback when the
 * query returned rows and -1 when it returned none or threw.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.bean.ChannelMessageBean;

import java.util.ArrayList;
import java.util.List;

final class LoadJoinApplyTask implements Runnable {
	final ActivitySystemMsgFragmentView view;

	LoadJoinApplyTask(ActivitySystemMsgFragmentView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		try {
			List<ChannelMessageBean> resultList = view.app.getMessageManager()
					.listChatMessages();
			// Replaced only after the query succeeds, so an empty result leaves an empty list,
			// while a throwing query keeps the previous list.
			view.joinApplies = new ArrayList<ChannelMessageBean>();
			if (resultList != null && resultList.size() > 0) {
				for(int i=0 ; i<resultList.size() ; i++){
					// Every row with status 1 is reset to 0 and written back, whether or not it
					// has text.
					if(resultList.get(i).getStatus()==1){
						resultList.get(i).setStatus(0);
						view.app.getMessageManager().update(resultList.get(i));
					}
					// Rows with empty text are left out, yet 1 is still posted even if every row
					// is filtered out.
					if(!TextUtils.isEmpty(resultList.get(i).getMsgTxt())){
						view.joinApplies.add(resultList.get(i));
					}
				}
				
				view.callback.sendEmptyMessage(1);
			} else {
				view.callback
						.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			view.callback
					.sendEmptyMessage(-1);
		}
	}
}
