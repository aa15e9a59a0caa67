/*
 * Gives the center check a pressed look. On ACTION_DOWN it sets the pressed background and the
 * sit_check_color text. On ACTION_UP, updateChecks redraws the check from the current selection.
 */
package com.kh.webike.android.view;

import android.view.MotionEvent;
import android.view.View;

import com.kh.webike.android.R;

final class PositionCenterTouchListener   implements View.OnTouchListener {

    final PositionManagerConfigurationFragmentView managerView;

    PositionCenterTouchListener(final PositionManagerConfigurationFragmentView managerView) {
        this.managerView = managerView;
    }

    @Override
    public final boolean onTouch(final View component, final MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            this.managerView.centerCheck.getLinearLayout().setBackgroundResource(R.drawable.check_center_bg_down);
            this.managerView.centerCheck.getTextView().setTextColor(
                this.managerView.getResources().getColor(R.color.sit_check_color));

        } else if(event.getAction() == MotionEvent.ACTION_UP){
            this.managerView.updateChecks();
        }
        // Returning false leaves the event unconsumed, so the view still runs its own click
        // handling, including PositionCenterClickListener.
        return false;
    }
}
