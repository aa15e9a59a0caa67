package com.kh.webike.android.view;

/**
 * One slide step. It moves slidePosition left and reposts itself until the position is near the
 * image's right edge.
 */
final class SliderAnimationTask implements Runnable {
	
	final CustomSliderRelativeLayout slider;

	SliderAnimationTask(CustomSliderRelativeLayout container) {
		this.slider = container;
	}
	
	@Override
	public final void run() {
		// hideDelay is both the repost delay and the step factor. For example, a delay of 10 with
		// a ratio of 1.55 gives 15.5, truncated to a 15 px step.
		this.slider.slidePosition = this.slider.slidePosition - (int)(CustomSliderRelativeLayout.hideDelay * CustomSliderRelativeLayout.edgeRatio);
		this.slider.invalidate();
		
		//Stop once the slide position is close to the image's right edge
		if(Math.abs(this.slider.slidePosition - this.slider.sliderImg.getRight()) <= 8) {
			//Finish the slide action
			CustomSliderRelativeLayout.finishSlide(this.slider);
		} else {
			// The 8 px tolerance above ends the loop even when a step jumps past the exact edge.
			this.slider.delayHandler.postDelayed(this.slider.hideTask, CustomSliderRelativeLayout.hideDelay);
		}
	}

}
