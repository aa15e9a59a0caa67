/*
 * Click listener that calls confirm(true) on its TimePickerFragmentView. The end listener passes
 * false.
 */
package com.kh.webike.android.view;

import android.view.View;

final class TimePickerStartClickListener implements View.OnClickListener {

    final TimePickerFragmentView timePickerView;

    TimePickerStartClickListener(final TimePickerFragmentView timePickerView) {
        this.timePickerView = timePickerView;
    }
    
    @Override
    public final void onClick(final View view) {
        this.timePickerView.confirm(true);
    }

}
