/*
 * Click listener that passes the button press back to OnLineHelpFragmentView by calling its
 * showConfigurationMain.
 */
package com.kh.webike.android.view;

import android.view.View;

final class HelpClickListener implements View.OnClickListener {
	
	private final OnLineHelpFragmentView outerView;
	
	/**
	 * 按钮单击事件对象
	 * @param outerView 在线帮助画面对象
	 */
	HelpClickListener(OnLineHelpFragmentView outerView) {
		this.outerView = outerView;
	}

	@Override
	public final void onClick(View view) {
		this.outerView.showConfigurationMain();
	}
	
}
