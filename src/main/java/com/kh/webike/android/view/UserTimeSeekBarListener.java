/*
 * Seek bar listener for UserTimeDialog. It does nothing while the bar is dragged; when the touch
 * ends it snaps the bar to one of 0, 25, 50, 75 or 100, sets the matching userTime and highlights
 * that option.
 */
package com.kh.webike.android.view;

import android.widget.SeekBar;

final class UserTimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final UserTimeDialog dialog;
	
	UserTimeSeekBarListener(UserTimeDialog pDialog){
		this.dialog = pDialog;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		int st = seekBar.getProgress();
		// Bands use integer division, where 100 / 8 is 12 and 100 / 4 * 3 is 75. So 0 to 12 gives
		// 0 (4 h), 13 to 37 gives 25 (8 h), 38 to 62 gives 50 (12 h), 63 to 87 gives 75 (24 h),
		// and 88 to 100 gives 100 (no limit, userTime 0). For example, releasing at 40 lands in 38
		// to 62 and snaps to 50.
		if(st <= 100 / 8) {
			// 0
			seekBar.setProgress(0);
			dialog.userTime = 4 * 60 * 60 * 1000;
			dialog.highlightOption(0);
		} else if(st > 100 / 8 && st <= 100 / 4) {
			// 25
			seekBar.setProgress(25);
			dialog.userTime = 8 * 60 * 60 * 1000;
			dialog.highlightOption(25);
		} else if(st > 100 / 4 && st <= 37) {
			// 25
			seekBar.setProgress(25);
			dialog.userTime = 8 * 60 * 60 * 1000;
			dialog.highlightOption(25);
		} else if(st > 37 && st <= 100 / 2) {
			// 50
			seekBar.setProgress(50);
			dialog.userTime = 12 * 60 * 60 * 1000;
			dialog.highlightOption(50);
		} else if(st > 100 / 2  && st <= 62) {
			// 50
			seekBar.setProgress(50);
			dialog.userTime = 12 * 60 * 60 * 1000;
			dialog.highlightOption(50);
		} else if(st > 62 && st <= 100 / 4 * 3) {
			// 75
			seekBar.setProgress(75);
			dialog.userTime = 24 * 60 * 60 * 1000;
			dialog.highlightOption(75);
		} else if(st > 100 / 4 * 3  && st <= 87) {
			// 75
			seekBar.setProgress(75);
			dialog.userTime = 24 * 60 * 60 * 1000;
			dialog.highlightOption(75);
		} else if(st > 87 && st <= 100) {
			// 100
			seekBar.setProgress(100);
			dialog.userTime = 0;
			dialog.highlightOption(100);
		}
	}
}
