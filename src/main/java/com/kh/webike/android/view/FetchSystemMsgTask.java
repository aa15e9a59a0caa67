/*
 * Runnable that loads the type-309 messages into joinRequests and posts 2 to the view's callback
 * when any exist, or -2 when the list is null or empty or the load throws.
 */
package com.kh.webike.android.view;

final class FetchSystemMsgTask implements Runnable {
	final ActivitySystemMsgFragmentView view;

	FetchSystemMsgTask(ActivitySystemMsgFragmentView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		try {
			view.joinRequests = view.app.getMessageManager().listType309Messages();
			if(view.joinRequests!=null && view.joinRequests.size()>0){
				view.callback.sendEmptyMessage(2);
			}else{
				view.callback.sendEmptyMessage(-2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			view.callback.sendEmptyMessage(-2);
		}
	}
}
