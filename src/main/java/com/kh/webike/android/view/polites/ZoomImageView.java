/*
 * Custom view that shows one bitmap and lets the user drag it with one finger and pinch-zoom it
 * with two, between the fit-to-view scale and four times that. onTouchEvent turns each event into
 * pending state (touchMode, translation deltas, scale, scaleRatio, pinch focus) and calls
 * invalidate(). onDraw then rebuilds the matrix from that state and stores the resulting offsets
 * and drawn size, which the next touch event clamps against. onLayout supplies viewWidth and
 * viewHeight, which the fit and all clamps measure against. A tap that moves less than 3 pixels is
 * reported to the ResultCallback as a map.
 */
package com.kh.webike.android.view.polites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kh.webike.android.channel.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class ZoomImageView extends View {
    /** bmp */
    private Bitmap bitmap = null;

    /**
     * Rebuilt from scratch in the fit, zoom and drag modes; the default mode reuses it as is.
     */
    private Matrix matrix = new Matrix();

    /**
     * Receives a map with "name" and "event" entries when onTouchEvent detects a tap; may stay
     * null.
     */
    private ResultCallback clickListener = null;

    /**
     * View size in pixels, updated by onLayout only when the layout changed.
     */
    private int viewWidth;

    private int viewHeight;

    /**
     * Where the current touch began; compared on ACTION_UP to tell a tap from a drag.
     */
    private float downX = 0;

    private float downY = 0;

    /**
     * Size of the bitmap as drawn (bitmap size times scale). onDraw writes it, and it bounds drags
     * and decides centering.
     */
    private float imageWidth;

    private float imageHeight;

    /**
     * Midpoint of the two pinch fingers, the screen point held fixed while scaling.
     */
    private float focusX;

    private float focusY;

    /**
     * Current draw scale, kept between minScale and minScale * 4 by the pinch handler.
     */
    private float scale;

    /**
     * Fit-to-view scale set in the fit mode: 1 for a bitmap that already fits, otherwise the
     * shrink factor. It is also the zoom-out floor.
     */
    private float minScale;

    /**
     * Finger distance at the last applied scale step, so each move scales by the ratio of the new
     * span to this one.
     */
    private double lastSpan;

    /**
     * Scale change of the latest pinch step; onDraw uses it to move the offsets, then resets it to
     * 1.
     */
    private float scaleRatio;

    /**
     * Pending drag amount from the last move; onDraw adds it to the offsets and then clears it.
     */
    private float translateDX;

    private float translateDY;

    /**
     * -1 marks that there is no previous drag point yet, so the first move of a drag uses itself
     * as the origin and moves nothing.
     */
    private float lastX = -1;

    private float lastY = -1;

    /**
     * Screen position of the image's top-left corner; it is 0 or negative on an axis where the
     * image is larger than the view.
     */
    private float offsetX;

    private float offsetY;

    // 1: fit to view, 2: zoom in, 3: zoom out, 4: drag, other: redraw as is
    private int touchMode = 1;

    public ZoomImageView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    /**
     * Straight-line distance between pointers 0 and 1, so the event must carry at least two
     * pointers; fingers at (0,0) and (30,40) give 50.
     */
    private static double distance(MotionEvent event) {
        float dx = Math.abs(event.getX(0) - event.getX(1));
        float dy = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Invalidating draws the new bitmap in the current mode; while touchMode is still 1 it is
     * fitted afresh.
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }
    public final void setClickListener(final ResultCallback listener) {
        this.clickListener = listener;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // touchMode starts at 1 and onTouchEvent only sets 2, 3 or 4, so the fit layout applies
        // until the first move event; after that the last gesture's mode persists.
        switch (touchMode) {
            case 1:
                if (bitmap != null) {
                    matrix.reset();
                    final int width = bitmap.getWidth();
                    final int height = bitmap.getHeight();
                    // A bitmap no larger than the view keeps scale 1 and is centered: 200×100 in a
                    // 400×300 view sits at offset (100, 100).
                    if (width <= viewWidth && height <= viewHeight) {
                        final float offsetX = (viewWidth - bitmap
                                .getWidth()) / 2f;
                        final float offsetY = (viewHeight - bitmap
                                .getHeight()) / 2f;
                        matrix.postTranslate(offsetX, offsetY);
                        this.offsetX = offsetX;
                        this.offsetY = offsetY;
                        minScale = 1;
                        scale = 1;
                        imageWidth = width;
                        imageHeight = height;
                    } else {
                        // Otherwise the axis with the larger size ratio decides the scale. 800×400
                        // in a 400×300 view has ratios 2 and 1.33, so scale 0.5
                        // gives 400×200 at y offset 50.
                        if (width * 1.0f / viewWidth > height * 1.0f / viewHeight) {
                            final float scale = viewWidth * 1.0f / (width * 1.0f);
                            matrix.postScale(scale, scale);
                            final float offsetY = (viewHeight - height
                                    * scale) / 2f;
                            matrix.postTranslate(0, offsetY);

                            this.offsetY = offsetY;
                            minScale = scale;
                        } else {
                            final float scale = viewHeight * 1.0f / (height * 1.0f);
                            matrix.postScale(scale, scale);
                            final float offsetX = (viewWidth - width
                                    * scale) / 2f;
                            matrix.postTranslate(offsetX, 0);
                            this.offsetX = offsetX;
                            minScale = scale;
                        }
                        this.scale = minScale;
                        imageWidth = width * minScale;
                        imageHeight = height * minScale;
                    }
                    canvas.drawBitmap(bitmap, matrix, null);
                }
                // falls through and draws again with the same matrix
            default:
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, matrix, null);
                }
                break;

            case 2:
            case 3: {
                        if (bitmap == null) {
                            break;
                        }
                        // Scaling first and translating after keeps the offsets in screen pixels
                        // of the scaled image.
                        matrix.reset();
                        matrix.postScale(scale, scale);
                        final float width = bitmap.getWidth() * scale;
                        final float height = bitmap.getHeight() * scale;
                        float offsetX;
                        float offsetY;

                        // This check uses the size from the previous draw; while the image is
                        // narrower than the view, it is centered on that axis instead of following
                        // the pinch.
                        if (imageWidth < viewWidth) {
                            offsetX = (viewWidth - width) / 2f;
                        } else {
                            // keep the pinch focus point in place while scaling
                            offsetX = this.offsetX * scaleRatio + focusX * (1f - scaleRatio);
                            // The clamp keeps the left edge from moving right of 0 and the right
                            // edge from moving left of viewWidth; with viewWidth 400 and width
                            // 800, offsetX stays within -400 to 0.
                            if (offsetX > 0.0f) {
                                offsetX = 0.0f;
                            } else if (viewWidth - offsetX > width) {
                                offsetX = viewWidth - width;
                            }
                        }

                        if (imageHeight < viewHeight) {
                            offsetY = (viewHeight - height) / 2f;
                        } else {
                            // This anchors y the same way as x: with offset -100, focus 200 and
                            // scaleRatio 1.5, the new offset is -150 - 100 = -250. The image point
                            // that was 300 pixels in is now 450 in, so it stays at 200.
                            offsetY = this.offsetY * scaleRatio + focusY * (1f - scaleRatio);
                            if (offsetY > 0.0f) {
                                offsetY = 0.0f;
                            } else if (viewHeight - offsetY > height) {
                                offsetY = viewHeight - height;
                            }
                        }

                        matrix.postTranslate(offsetX, offsetY);

                        // Stored so the next touch clamps against, and the next draw starts from,
                        // this frame's layout.
                        this.offsetX = offsetX;
                        this.offsetY = offsetY;
                        this.imageWidth = width;
                        this.imageHeight = height;
                        // Reset to 1 so a redraw without a new pinch step does not shift the
                        // offsets again.
                        scaleRatio = 1f;

                        canvas.drawBitmap(bitmap, matrix, null);
                    }
                break;

            case 4: {
                        if (bitmap == null) {
                            break;
                        }
                        matrix.reset();
                        // The deltas were already limited in onTouchEvent, so the new offsets stay
                        // within the bounds checked there.
                        final float offsetX = this.offsetX + translateDX;
                        final float offsetY = this.offsetY + translateDY;
                        matrix.postScale(scale, scale);
                        matrix.postTranslate(offsetX, offsetY);
                        this.offsetX = offsetX;
                        this.offsetY = offsetY;
                        // Cleared so a later redraw in this mode, for example from setBitmap, does
                        // not apply the same drag twice.
                        translateDX = 0;
                        translateDY = 0;
                        canvas.drawBitmap(bitmap, matrix, null);
                    }
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Both sizes start at 0 and are set only here.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed by returning true, so the view keeps getting the MOVE and UP
        // events of a gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                lastX = -1;
                lastY = -1;
                // A tap is an UP within 3 pixels of the DOWN on both axes; moving 2 pixels right
                // and 1 down still counts.
                if (Math.abs(event.getX() - downX) < 3f && Math.abs(event.getY() - downY) < 3f) {
                    if (clickListener != null) {
                        final Map<String, Object> map = new HashMap<String, Object>();
                        map.put("name", "ZoomImageView");
                        map.put("event", "onClick");
                        clickListener.onResult(map);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // A count of 2 here means one finger will remain. Resetting lastX and lastY makes
                // that finger's next move start a new drag rather than jump by its distance to the
                // old point.
                if (event.getPointerCount() == 2) {
                    lastX = -1;
                    lastY = -1;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // Starting span for the pinch; later moves compare against it.
                    lastSpan = distance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    final float currX = event.getX();
                    final float currY = event.getY();
                    if (lastX == -1 && lastY == -1) {
                        lastX = currX;
                        lastY = currY;
                    }
                    touchMode = 4;
                    translateDX = currX - lastX;
                    translateDY = currY - lastY;
                    // do not drag the image edge past the view edge
                    if (offsetX + translateDX > 0) {
                        translateDX = 0;
                    } else if (viewWidth - (offsetX + translateDX) > imageWidth) {
                        translateDX = 0;
                    }
                    // For a centered image at offsetY 50, any vertical step fails one of these
                    // tests, so an image that fits on an axis cannot be dragged along it.
                    if (offsetY + translateDY > 0) {
                        translateDY = 0;
                    } else if (viewHeight - (offsetY + translateDY) > imageHeight) {
                        translateDY = 0;
                    }
                    invalidate();
                    // The reference point moves even when a delta was zeroed, so a blocked drag
                    // does not build up and jump later.
                    lastX = currX;
                    lastY = currY;
                } else if (event.getPointerCount() == 2) {
                    final float x0 = event.getX(0);
                    final float y0 = event.getY(0);
                    final float x1 = event.getX(1);
                    final float y1 = event.getY(1);
                    focusX = (x0 + x1) / 2f;
                    focusY = (y0 + y1) / 2f;
                    final double currSpan = distance(event);
                    // A growing span zooms in (mode 2); otherwise the pinch zooms out (mode 3).
                    if (currSpan > lastSpan) {
                        touchMode = 2;
                    } else {
                        touchMode = 3;
                    }
                    // A step toward a limit already reached is skipped, and lastSpan is then left
                    // unchanged, so the next step is measured from the last applied span.
                    if ((touchMode == 2 && scale < minScale * 4) ||
                            (touchMode == 3 && scale > minScale)) {
                        scaleRatio = (float) (currSpan / lastSpan);
                        scale *= scaleRatio;
                        // Clamp to [minScale, 4 × minScale]: with minScale 0.5, scale 1.8 and
                        // ratio 1.25 give 2.25, which is cut to 2.0.
                        if (scale > minScale * 4f) {
                            scale = minScale * 4f;
                        } else if (scale < minScale) {
                            scale = minScale;
                        }
                        invalidate();
                        lastSpan = currSpan;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
