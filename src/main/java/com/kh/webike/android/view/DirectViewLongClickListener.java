/*
 * Long-click handler for an ActivityAllFromDirectAdapterNewView row. The first long press, when
 * the row's listener is an ActivityMainFragment, marks the row selected and plays the given
 * translate animation on its main layout.
 */
package com.kh.webike.android.view;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.kh.webike.android.fragment.ActivityMainFragment;

final class DirectViewLongClickListener implements View.OnLongClickListener {
	private final ActivityAllFromDirectAdapterNewView view;
	private final TranslateAnimation animation;
	
	DirectViewLongClickListener(ActivityAllFromDirectAdapterNewView pView, TranslateAnimation pAnimation){
		this.view = pView;
		this.animation = pAnimation;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		if (!view.selected && view.listener != null && view.listener instanceof ActivityMainFragment) {
			/**
			 * 紀錄被按住了
			 */
			view.selected = true;
			view.mainLayout.setAnimation(animation);
			view.mainLayout.startAnimation(animation);
		}
		// The long press is consumed every time, even when nothing changed.
		return true;
	}
}
