/*
 * Click listener that confirms the time picker with false. The start listener makes the same call
 * with true.
 */
package com.kh.webike.android.view;

import android.view.View;

final class TimePickerEndClickListener implements View.OnClickListener {

    final TimePickerFragmentView timePickerView;
    
    TimePickerEndClickListener(final TimePickerFragmentView timePickerView) {
        this.timePickerView = timePickerView;
    }
    
    @Override
    public final void onClick(final View view) {
        this.timePickerView.confirm(false);
    }

}
