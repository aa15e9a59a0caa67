package com.kh.webike.android.view;

import android.view.View;

// Click handler for the logo row: opens the head picture chooser
final class MyDetailFirstClickListener implements View.OnClickListener {
	final ActivityMyDetailFragmentView view;

	// 构造器
	MyDetailFirstClickListener(ActivityMyDetailFragmentView context) {
		super();
		view = context;
	}

	/**
	 * 响应单击动作
	 */
	@Override
	public final void onClick(View v) {
		// Delegates every click to showHeadPictureChooser.
		ActivityMyDetailFragmentView.showHeadPictureChooser(view);
	}

}
