/*
 * Animation listener that sets its view GONE when the animation ends, so a hide animation plays on
 * a visible view that then leaves the layout; start and repeat do nothing.
 */
package com.kh.webike.android.util;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {

	final AnimationHelper helper;

	private View view;

	public HideOnAnimationEndListener(AnimationHelper helper, View view) {
		this.helper = helper;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}
}
