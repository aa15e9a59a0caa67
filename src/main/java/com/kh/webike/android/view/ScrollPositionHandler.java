package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

/**
 * Polls the scroll position every 5 ms. Once the position stops changing,
 * scrolling is marked as stopped and more posts are loaded when needed.
 *
 */
final class ScrollPositionHandler extends Handler {

	/**
	 * Override handleMessage behaviour.
	 */
	@Override
	public final void handleMessage(final Message msg) {
		
		final ScrollView view = (ScrollView) msg.obj;
		final int scrollY = view.getScrollY();
		final ActivityDetailFragmentView2 detailView = ActivityDetailFragmentView2.getLatestInstance();

		// Position unchanged since the last check: scrolling has stopped.
		if (scrollY == ActivityDetailFragmentView2.lastScrollY) {
			detailView.setDetailEnabled(true);

			// Loads more posts when at most two children remain beyond the visible position and the
			// server still has earlier ones. Example: 12 children with position 10 leaves 2.
			if (detailView.directMsgLayout.getChildCount() - detailView.getVisiblePosition() <= 2 && !detailView.messagesEmpty) {
				detailView.loadMessages();
			}

			// bottom reached check
			final int measuredHeight = view.getChildAt(0).getMeasuredHeight();
			final int height = view.getHeight();
			// The bottom is reached when content height ≤ scrollY + viewport height, for example
			// 2000 ≤ 1400 + 600.
			if (measuredHeight <= view.getScrollY() + height) {
				if (detailView.messagesEmpty) {
					ActivityDetailFragmentView2.showNoMoreContent(detailView, false);
				} else {
					detailView.loadMessages();
				}
			}

			ActivityDetailFragmentView2.scheduleDirectMsgUpdate(detailView);
		} else { // still in motion: remember the position and check again
			final int previousScrollY = ActivityDetailFragmentView2.lastScrollY;
			detailView.setDetailEnabled(false);
			
			if (detailView.messagesEmpty) {
				view.getChildAt(0).getMeasuredHeight();
				view.getHeight();
				view.getScrollY();
			}
			
			// Stores this position and polls again in 5 ms with a new Message. Polling ends only
			// once two reads match.
			ActivityDetailFragmentView2.lastScrollY = scrollY;
			final Message msg2 = new Message();
			msg2.obj = view;
			ActivityDetailFragmentView2.scrollHandler.sendMessageDelayed(msg2, 5L);
		}
	}
}
