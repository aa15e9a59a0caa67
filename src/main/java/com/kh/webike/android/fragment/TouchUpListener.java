/*
 * On finger lift, posts a message carrying the fragment's scroll view to the fragment's static
 * handler with a 5 ms delay.
 */
package com.kh.webike.android.fragment;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

final class TouchUpListener implements View.OnTouchListener
{

	final ActivityMyParticipateFragment fragment;
	TouchUpListener(final ActivityMyParticipateFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(final View v, final MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Message msg = new Message();
    		msg.obj = fragment.scrollView;
    		ActivityMyParticipateFragment.handler.sendMessageDelayed(msg, 5);
		}
		// Returns false so the touch is not consumed and the view still handles it normally.
		return false;
	}

}
