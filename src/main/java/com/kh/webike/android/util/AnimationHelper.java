/*
 * Shows and hides views with alpha, translate, scale and rotate animations. The static show
 * methods set the view VISIBLE before starting, so it appears from the first frame. The instance
 * hide methods leave visibility alone and attach a HideOnAnimationEndListener that sets the view
 * GONE once the animation ends. Both paths go through configureAnimation for the duration and a
 * zero start offset. Hide methods need an instance, taken from the lazily created singleton that
 * getInstance returns.
 */
package com.kh.webike.android.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public final class AnimationHelper {

	private static AnimationHelper sInstance = null;

	public final int modeIn = 1;
	public final int modeOut = 2;
	public final int typeNone = -1;
	public final int typeAlpha = 0;
	public final int typeTranslate = 1;
	public final int typeScale = 2;
	public final int typeRotate = 3;
	public final int typeScaleRotate = 4;
	public final int typeTranslateAlpha = 5;
	public final int typeSwitch = 6;
	public final int typeCount = 7;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AnimationHelper getInstance() {
		if (sInstance == null) {
			sInstance = new AnimationHelper();
		}
		return sInstance;
	}

	public static void fadeIn(View view) {
		showWithAnimation(view, new AlphaAnimation(0.0F, 1.0F), 1000L);
	}

	public static void slideIn(View view, long duration) {
		// Type 2 is Animation.RELATIVE_TO_PARENT, so X starts one parent width to the right and
		// ends at the view's own place: the view slides in from the right.
		showWithAnimation(view, new TranslateAnimation(2, 1.0F, 2, 0.0F, 2, 0.0F, 2, 0.0F), duration);
	}

	private static void showWithAnimation(View view, Animation anim, long duration) {
		configureAnimation(anim, duration);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(anim);
	}

	private static void configureAnimation(Animation anim, long duration) {
		anim.setDuration(duration);
		anim.setStartOffset(0L);
	}

	/**
	 * Visibility is not touched here, so the view stays shown while the animation plays and is set
	 * GONE only by the listener at the end.
	 */
	private void hideWithAnimation(View view, Animation anim, long duration) {
		configureAnimation(anim, duration);
		anim.setAnimationListener(new HideOnAnimationEndListener(this, view));
		view.startAnimation(anim);
	}

	public static void zoomIn(View view) {
		// The pivots are RELATIVE_TO_PARENT at 0.5, so the view grows from nothing about the
		// parent's centre.
		showWithAnimation(view, new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 2, 0.5F, 2, 0.5F), 1000L);
	}

	public static void rotateIn(View view) {
		// Type 1 is RELATIVE_TO_SELF, so pivot (0, 1) is the view's bottom-left corner; the view
		// swings from -90 degrees back to upright.
		showWithAnimation(view, new RotateAnimation(-90.0F, 0.0F, 1, 0.0F, 1, 1.0F), 1000L);
	}

	public static void spinZoomIn(View view) {
		Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
		Animation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
		// With false, each child keeps its own interpolator instead of sharing the set's. Scale
		// and a full 360-degree turn then run together about the view's own centre.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(rotateAnimation);
		showWithAnimation(view, animationSet, 1000L);
	}

	public static void slideFadeIn(View view) {
		Animation slideAnimation = new TranslateAnimation(2, 1.0F, 2, 0.0F, 2, 0.0F, 2, 0.0F);
		Animation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(slideAnimation);
		animationSet.addAnimation(alphaAnimation);
		showWithAnimation(view, animationSet, 1000L);
	}

	public final void switchViews(View fromView, View toView, boolean animate) {
		if (animate) {
			// The condition is always true, so the duration is always 200 ms.
			long duration = -1L == -1L ? 200L : -1L;
			// Y runs from one parent height down to 0, so fromView slides up into place from
			// below.
			Animation outAnimation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2, 1.0F, 2, 0.0F);
			configureAnimation(outAnimation, duration);
			// toView is set GONE only when the slide ends, so both views are visible during those
			// 200 ms; without animation the swap happens at once.
			outAnimation.setAnimationListener(new HideOnAnimationEndListener(this, toView));
			fromView.setVisibility(View.VISIBLE);
			fromView.startAnimation(outAnimation);
		} else {
			fromView.setVisibility(View.VISIBLE);
			toView.setVisibility(View.GONE);
		}
	}

	public final void fadeOut(View view) {
		hideWithAnimation(view, new AlphaAnimation(1.0F, 0.0F), 1000L);
	}

	public final void slideOut(View view, long duration) {
		// Mirror of slideIn: X moves from the view's own place to one parent width to the left.
		hideWithAnimation(view, new TranslateAnimation(2, 0.0F, 2, -1.0F, 2, 0.0F, 2, 0.0F), duration);
	}

	public final void zoomOut(View view) {
		hideWithAnimation(view, new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 2, 0.5F, 2, 0.5F), 1000L);
	}

	public final void rotateOut(View view) {
		// Uses the same bottom-left pivot as rotateIn, turning from upright to 90 degrees before
		// the listener hides the view.
		hideWithAnimation(view, new RotateAnimation(0.0F, 90.0F, 1, 0.0F, 1, 1.0F), 1000L);
	}

	public final void spinZoomOut(View view) {
		Animation scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
		Animation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(rotateAnimation);
		hideWithAnimation(view, animationSet, 1000L);
	}

	public final void slideFadeOut(View view) {
		Animation slideAnimation = new TranslateAnimation(2, 0.0F, 2, -1.0F, 2, 0.0F, 2, 0.0F);
		Animation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(slideAnimation);
		animationSet.addAnimation(alphaAnimation);
		hideWithAnimation(view, animationSet, 1000L);
	}
}
