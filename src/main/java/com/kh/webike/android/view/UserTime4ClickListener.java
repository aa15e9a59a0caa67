/*
 * Click handler for UserTimeDialog's 4-hour row. It runs the seek bar band table on a fixed
 * position of 0, so it moves the bar to 0, sets userTime to 4 hours and highlights that row.
 */
package com.kh.webike.android.view;

import android.view.View;

final class UserTime4ClickListener implements View.OnClickListener {
	private final UserTimeDialog dialog;
	
	UserTime4ClickListener(UserTimeDialog pDialog){
		this.dialog = pDialog;
	}

	@Override
	public final void onClick(View view) {
		/**
		 * 4小時 4 * 60 * 60 * 1000
		 */
		int st = 0;
		// Bands use integer division: 12 or less gives 0, 13 to 37 gives 25, 38 to 62 gives 50, 63
		// to 87 gives 75, and 88 to 100 gives 100. St 0 is at most 100 / 8 = 12, so the first
		// branch runs.
		if(st <= 100 / 8) {
			// 0
			dialog.seekBar.setProgress(0);
			// 4 * 60 * 60 * 1000 = 14,400,000 ms; UserTimeDialog.onCreate maps this value back to
			// position 0.
			dialog.userTime = 4 * 60 * 60 * 1000;
			dialog.highlightOption(0);
		} else if(st > 100 / 8 && st <= 100 / 4) {
			// 25
			dialog.seekBar.setProgress(25);
			dialog.userTime = 8 * 60 * 60 * 1000;
			dialog.highlightOption(25);
		} else if(st > 100 / 4 && st <= 37) {
			// 25
			dialog.seekBar.setProgress(25);
			dialog.userTime = 8 * 60 * 60 * 1000;
			dialog.highlightOption(25);
		} else if(st > 37 && st <= 100 / 2) {
			// 50
			dialog.seekBar.setProgress(50);
			dialog.userTime = 12 * 60 * 60 * 1000;
			dialog.highlightOption(50);
		} else if(st > 100 / 2  && st <= 62) {
			// 50
			dialog.seekBar.setProgress(50);
			dialog.userTime = 12 * 60 * 60 * 1000;
			dialog.highlightOption(50);
		} else if(st > 62 && st <= 100 / 4 * 3) {
			// 75
			dialog.seekBar.setProgress(75);
			dialog.userTime = 24 * 60 * 60 * 1000;
			dialog.highlightOption(75);
		} else if(st > 100 / 4 * 3  && st <= 87) {
			// 75
			dialog.seekBar.setProgress(75);
			dialog.userTime = 24 * 60 * 60 * 1000;
			dialog.highlightOption(75);
		} else if(st > 87 && st <= 100) {
			// 100
			dialog.seekBar.setProgress(100);
			dialog.userTime = 0;
			dialog.highlightOption(100);
		}
	}
}
