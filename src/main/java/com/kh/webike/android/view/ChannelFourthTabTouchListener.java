/*
 * Touch listener that gives mapThirdBtn its pressed look (right background and sit_check_color
 * text) on ACTION_DOWN, and on ACTION_UP lets updateMapButtons redraw the map buttons from the
 * view's state.
 */
package com.kh.webike.android.view;

import android.view.MotionEvent;
import android.view.View;

import com.kh.webike.android.R;

final class ChannelFourthTabTouchListener implements View.OnTouchListener {
	final ChannelConfiguratioinFragmentView view;

	ChannelFourthTabTouchListener(ChannelConfiguratioinFragmentView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View objView, MotionEvent objEvent) {
		if (objEvent.getAction() == MotionEvent.ACTION_DOWN) {
			view.mapThirdBtn.getLinearLayout().setBackgroundResource(
					R.drawable.check_right_bg_down);
			view.mapThirdBtn.getTextView().setTextColor(
					view.getResources().getColor(R.color.sit_check_color));
		} else if (objEvent.getAction() == MotionEvent.ACTION_UP) {
			view.updateMapButtons();
		}
		// Returning false leaves the touch unconsumed, so the view's own handling and its click
		// listener still run; moves and cancels change nothing here.
		return false;
	}
}
