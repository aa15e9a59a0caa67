package com.kh.webike.android.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener, which dismisses the dialog when it is touched
 */
final class TouchDismissListener implements View.OnTouchListener {
	
	final DeleteOperationDialog dialog;
	
	TouchDismissListener(DeleteOperationDialog container) {
		this.dialog = container;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        // The popup is dismissed on ACTION_DOWN only.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	this.dialog.dialog.dismiss();
            break;
        }
        // Returning false leaves the event unconsumed, so other touch handling still runs.
        return false;
	}
}
