/*
 * Gives the fourth position button a pressed look on touch-down by swapping its background and
 * text color. On touch-up it hands back to the owner's updatePosButtons to redraw the button
 * states.
 */
package com.kh.webike.android.view;

import android.view.MotionEvent;
import android.view.View;

import com.kh.webike.android.R;

final class CenterCheckTouchListener implements View.OnTouchListener {

    final ChannelConfiguratioinFragmentView owner;

    CenterCheckTouchListener(ChannelConfiguratioinFragmentView view) {
        owner = view;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        if (arg1.getAction() == MotionEvent.ACTION_DOWN) {

            owner.posFourthBtn.getLinearLayout().setBackgroundResource(R.drawable.check_center_bg_down);
            owner.posFourthBtn.getTextView().setTextColor(owner.getResources().getColor(R.color.sit_check_color));

        } else if (arg1.getAction() == MotionEvent.ACTION_UP) {

            owner.updatePosButtons();
        }

        // False leaves the event unconsumed, so a click listener can still fire.
        return false;
    }
}
