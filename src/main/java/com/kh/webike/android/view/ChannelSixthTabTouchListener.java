/*
 * Touch listener that gives posThirdBtn its pressed look (center background and sit_check_color
 * text) on ACTION_DOWN, and on ACTION_UP lets updatePosButtons redraw the position buttons from
 * the view's state.
 */
package com.kh.webike.android.view;

import android.view.MotionEvent;
import android.view.View;

import com.kh.webike.android.R;

final class ChannelSixthTabTouchListener implements View.OnTouchListener {
	final ChannelConfiguratioinFragmentView view;

	ChannelSixthTabTouchListener(ChannelConfiguratioinFragmentView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View objView, MotionEvent objEvent) {
		if (objEvent.getAction() == MotionEvent.ACTION_DOWN) {
			view.posThirdBtn.getLinearLayout().setBackgroundResource(
					R.drawable.check_center_bg_down);
			view.posThirdBtn.getTextView().setTextColor(
					view.getResources().getColor(R.color.sit_check_color));
		} else if (objEvent.getAction() == MotionEvent.ACTION_UP) {
			view.updatePosButtons();
		}
		// Returning false leaves the touch unconsumed, so the view's own handling and its click
		// listener still run; moves and cancels change nothing here.
		return false;
	}
}
