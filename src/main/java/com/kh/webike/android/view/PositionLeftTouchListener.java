/*
 * Gives the left check a pressed look. On ACTION_DOWN it sets the pressed background and the
 * sit_check_color text. On ACTION_UP, updateChecks redraws the check from the current selection.
 */
package com.kh.webike.android.view;

import android.view.MotionEvent;
import android.view.View;

import com.kh.webike.android.R;

final class PositionLeftTouchListener   implements View.OnTouchListener {

    final PositionManagerConfigurationFragmentView managerView;

    PositionLeftTouchListener(final PositionManagerConfigurationFragmentView managerView) {
        this.managerView = managerView;
    }

    @Override
    public final boolean onTouch(final View component, final MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            this.managerView.leftCheck.getLinearLayout().setBackgroundResource(R.drawable.check_left_bg_down);
            this.managerView.leftCheck.getTextView().setTextColor(
                this.managerView.getResources().getColor(R.color.sit_check_color));

        } else if(event.getAction() == MotionEvent.ACTION_UP){
            this.managerView.updateChecks();
        }
        // Returning false leaves the event unconsumed, so the view still runs its own click
        // handling, including PositionLeftClickListener.
        return false;
    }
}
