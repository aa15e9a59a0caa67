/*
 * Implements a slide-to-unlock control: after a press on the slider image, a background bitmap is
 * drawn with its right edge following the finger. onTouchEvent writes slidePosition and onDraw
 * reads it, so that field links input to drawing. A release near the right edge resets the control
 * without text and sends message 1 to the handler from setHandler. A release left of the image
 * resets it with text, and any other release posts hideTask on delayHandler.
 */
package com.kh.webike.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.util.DensityUtil;

public class CustomSliderRelativeLayout extends RelativeLayout {

    static int hideDelay = 20;
    static float edgeRatio = 0.7f;
    /**
     * Set in onFinishInflate and dereferenced by onDraw, onTouchEvent and resetSlider, so the view
     * must be inflated from XML that has children with ids sliderImg and sliderTv.
     */
    ImageView sliderImg = null;
    private TextView sliderTv = null;
    
    /**
     * Stays null until setBackgroundImage is called or the first onDraw loads the default
     * drawable.
     */
    private Bitmap background = null;
    
    private Context context = null;
    
    /**
     * Must be set before any release in the completion zone, because that release sends message 1
     * to it.
     */
    private Handler handler = null;
    
    // Large initial value keeps the dragged background out of the visible area
    int slidePosition = 10000;
    
    NoOpHandler delayHandler = new NoOpHandler();
    
    Runnable hideTask = new SliderAnimationTask(this);
        
	public CustomSliderRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}
	
    public CustomSliderRelativeLayout(Context context,AttributeSet attr){
    	super(context,attr, 0);
    	this.context = context;
    }
    
    public CustomSliderRelativeLayout(Context context,AttributeSet attr,int defStyle){
    	super(context, attr, defStyle);
    	this.context = context;
    }
    
    private void resetSlider(boolean isShowText) {
        // Moves the background's right edge far past the view, so onDraw paints it outside the
        // visible area.
        slidePosition = 10000;
        sliderImg.setVisibility(View.VISIBLE);
        if (isShowText) {
            sliderTv.setVisibility(View.VISIBLE);
        } else {
            sliderTv.setVisibility(View.GONE);
        }
        invalidate();
    }
    
    /**
     * Ends the snap-back animation once it has carried the background back to the slider image:
     * the slider is at rest again with its text shown, as after a release left of the image. The
     * slide is not completed, so no message goes to the handler.
     */
    static void finishSlide(CustomSliderRelativeLayout slider) {
        slider.resetSlider(true);
    }
    
    public final void setBackgroundImage(int resdID){
    	// Takes effect at the next onDraw; calling it before the first draw keeps the default
    	// drawable from being loaded.
    	background =  BitmapFactory.decodeResource(context.getResources(), resdID);
    }

    public final void setHandler(Handler handler){
    	this.handler = handler;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	if(background == null){
        	background = BitmapFactory.decodeResource(context.getResources(), R.drawable.cutsom_sliding_screen_img_bg);
    	}
        // Draw the background so that its right edge follows the finger
        int left = slidePosition - background.getWidth();
        int top = sliderImg.getTop();
        // Example: with a 300 px bitmap and the finger at x=200, left is -100, so the bitmap is
        // drawn at x=5 instead.
        if (left < 0) {
            left = 5;
        }
        canvas.drawBitmap(background, left, top, null);
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
        sliderImg = (ImageView) findViewById(R.id.sliderImg);
        sliderTv = (TextView) findViewById(R.id.sliderTv);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	boolean isInSlider = true;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: 
            int downX = (int) ev.getX();
            int downY = (int) ev.getY();
            slidePosition = (int) ev.getX();
            Rect sliderBtnFrame = new Rect();
            sliderImg.getHitRect(sliderBtnFrame);
            // A press on the image hides the image and the text, so only the dragged background
            // shows.
            if (sliderBtnFrame.contains(downX, downY)) {
                sliderImg.setVisibility(View.INVISIBLE);
                sliderTv.setVisibility(View.GONE);
            } else {
                // Returning false for a down event tells Android that this view does not want the
                // rest of the gesture, so presses outside the image get no moves or release here.
                isInSlider = false;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            int nowPosition = (int) ev.getX();
            slidePosition = nowPosition;
            invalidate(); 
            break;
        case MotionEvent.ACTION_UP:
            int upX = (int) ev.getX();
            // Releasing close to the right edge completes the slide
            boolean isFinish = (Math.abs(upX - this.getRight()) <= DensityUtil.scaleToDevice(context,120));
            if (isFinish) {
                resetSlider(false);
                handler.obtainMessage(1).sendToTarget();;
            } else {
                slidePosition = upX;
                // Released left of the image's right edge: the control is reset at once and its
                // text is shown.
                if (upX - sliderImg.getRight() < 0) {
                    resetSlider(true);
                } else {
                	// slidePosition keeps upX, so the background stays at the release point until
                	// hideTask runs after hideDelay.
                	delayHandler.postDelayed(hideTask, hideDelay);
                }
            }
            break;
        default:
            isInSlider = super.onTouchEvent(ev);
            break;
        }
        return isInSlider;
    }
    
}
