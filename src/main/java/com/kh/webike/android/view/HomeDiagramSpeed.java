/*
 * Draws a time-series chart of Double values against Long time offsets in seconds, for speed or
 * elevation, chosen by matching the unit string against two string resources. The constructor
 * finds the value extremes, pads the y axis by 25 on each side and takes the largest time as the x
 * extent. It also sizes the view: screen width in filled style, or half a margin per sample in
 * point style. Each onDraw recomputes the plot box and scales from the current view size. It then
 * draws the segments and either a gradient area or point bitmaps, axes, time ticks and min/max
 * guide lines, and reports the extremes to an optional callback.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.kh.webike.android.R;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.util.DensityUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDiagramSpeed extends View{
	private Activity activity = null;
	/**
	 * Parallel lists: element i of times, cast to Long, is the x position of element i of values,
	 * cast to Double, and every drawing loop indexes both with the same i.
	 */
	private List values, times;
	/**
	 * The axis bounds are the data range widened by 25, and every y coordinate is measured upward
	 * from axisMin.
	 */
	private Double maxValue, minValue, axisMax, axisMin;
	private String unit = null;
	private boolean fillArea = true;
	/**
	 * Plot geometry is recomputed on every onDraw from the view size, with the margin kept on all
	 * four sides.
	 */
	private float plotBottom, plotRight, plotWidth, plotHeight, textSize, margin, xScale, yScale;	
	private Paint axisPaint = null;
	private Paint markerPaint = null;
	private int axisColor = 0xFFC8C8C8;
	private int lineColor = 0xFF509152;
	private Paint textPaint = null;
	private Paint linePaint = null;
	/**
	 * These are set during the segment loop in onDraw, and -1 means no sample matched, so that
	 * label and guide line are skipped.
	 */
	private int maxIndex = -1;
	private int minIndex = -1;
	private Long maxTime;
	private String timeUnitLabel = "时间(秒)";
	/**
	 * interval is the tick spacing in seconds, and step is the same spacing expressed in the
	 * label's unit (seconds, minutes or hours).
	 */
	private long interval = 0, step = 0;

	/**
	 * 1 for speed and 2 for elevation; it stays 1 when the unit matches neither resource, and it
	 * is sent to the listener as returnType.
	 */
	private int unitType = 1;

	private ResultCallback listener = null;

	private Bitmap pointBitmap;

	@SuppressWarnings("deprecation")
	public HomeDiagramSpeed(Activity activity, List value, List times, boolean fillArea, String unit){
		super(activity);
		this.activity = activity;
		this.values = value;
		this.times = times;
		this.fillArea = fillArea;
		this.unit = unit;

		// 根据单位区分速度和海拔
		if ( this.unit.equals(activity.getString(R.string.speed_statistics_y_speed_unit)) ){ // 速度
			unitType = 1;
		}else if( this.unit.equals(activity.getString(R.string.ele_statistics_y_ele_unit)) ){ // 海拔
			unitType = 2;
		}

		// Extremes are computed only for non-empty lists; onDraw checks the same condition before
		// using them.
		if(values != null && values.size() > 0 && times != null && times.size() > 0){
			maxValue = (Double) Collections.max(values);
			minValue = (Double) Collections.min(values);
			// 坐标轴最大值加25，最小值减25

			axisMax = maxValue + 25;
			// For example, values from 10 to 40 give an axis from -15 to 65, a span of 80.
			axisMin = minValue - 25;

			maxTime = (Long) Collections.max(times);

		}

		textSize = DensityUtil.scaleToDevice(this.activity, 40);
		margin = DensityUtil.scaleToDevice(this.activity, 65);

		// Filled style takes the full screen width, while point style grows with the sample count,
		// so 20 samples give a width of 20*margin*0.5 pixels.
		if(fillArea == true){
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			if (width > 0)
			{
				setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT));
				setBackgroundColor(getResources().getColor(R.color.new_sit_f0f6f1));
			}
		}else{
			pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_blue);
			setLayoutParams(new ViewGroup.LayoutParams((int) (values.size()*margin*0.5f), ViewGroup.LayoutParams.FILL_PARENT));
		}
	}

	/**
	 * Centres the point bitmap on each sample using the same x and y formulas as the line
	 * segments; it draws nothing in filled style.
	 */
	private void drawPoints(Canvas canvas){
		if(fillArea == true){
			return;
		}

		for (int i = 0; i < values.size(); i ++){
			if (axisMin < 0){
				long dataX = (Long)times.get(i);
			}
			canvas.drawBitmap(pointBitmap, (margin + (Long)times.get(i) * xScale) - pointBitmap.getWidth()/2, (plotBottom - Math.abs((float) (yScale * ((Double)values.get(i) - axisMin)))) - pointBitmap.getHeight()/2, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(values != null && values.size() > 0 && times != null && times.size() > 0){

			// y grows downward, so a sample's y is plotBottom minus its scaled height above
			// axisMin.
			plotBottom = this.getHeight() - margin;
			plotRight = this.getWidth() - margin;
			plotWidth = plotRight - margin;
			plotHeight = plotBottom - margin;

			// Pixels per second, so that maxTime lands on plotRight; for example, plotWidth 600
			// and maxTime 300 give 2, placing t=150 at margin+300.
			xScale = (float)(plotWidth / maxTime);
			// Pixels per value unit across the padded range, so axisMin sits on plotBottom and
			// axisMax sits margin below the top.
			yScale = Math.abs((float) (plotHeight / (axisMax - axisMin)));

			linePaint = new Paint();
			linePaint.setStrokeWidth((margin*0.5f)*0.1f);
			linePaint.setColor(lineColor);
			linePaint.setAntiAlias(true);

			// With a single sample no segment or area is drawn, and the min/max indices are not
			// set by this pass.
			if(values.size() > 1){
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setStrokeWidth(2);
				// A vertical gradient runs from opaque green at the top to nearly transparent at
				// the bottom and fills the area under the curve.
				Shader mShader = new LinearGradient(0, 0, 0, this.getHeight(), new int[] { Color.argb(255, 100, 180, 120), Color.argb(125, 195, 246, 207), Color.argb(10, 240, 246, 241) }, null, Shader.TileMode.CLAMP);
				paint.setShader(mShader);
				Path path = null;
				for (int i = 0; i < values.size(); i++){
					if(values.get(i) == maxValue){
						maxIndex = i;
					}
					if(values.get(i) == minValue){
						minIndex = i;
					}

					// Every sample except the last draws a segment to the next sample and adds its
					// own point to the fill path; the last sample finishes the path.
					if (i != values.size() - 1){

						canvas.drawLine(margin + (Long)times.get(i) * xScale, plotBottom - Math.abs((float) (yScale * ((Double)values.get(i) - axisMin))), margin + (Long)times.get(i + 1) * xScale, plotBottom - Math.abs((float) (yScale * ((Double)values.get(i + 1) - axisMin))), linePaint);

						if(fillArea == true){
							if(i == 0){
								path = new Path();
								path.moveTo(margin + (Long)times.get(i) * xScale, plotBottom - Math.abs((float) (yScale * ((Double)values.get(i) - axisMin))));
							}else{
								path.lineTo(margin + (Long)times.get(i) * xScale, plotBottom - Math.abs((float) (yScale * ((Double)values.get(i) - axisMin))));
							}
						}
					}else{
						// The path drops from the last point to the x axis, runs back along it to
						// the first sample's x and closes, forming the area under the curve.
						if(fillArea == true && i == values.size()-1){
							path.lineTo(margin + (Long)times.get(i) * xScale, plotBottom - Math.abs((float) (yScale * ((Double)values.get(i) - axisMin))));
							path.lineTo(margin + (Long)times.get(i) * xScale, plotBottom);
							path.lineTo(margin + (Long)times.get(0) * xScale, plotBottom);
							path.close();
							canvas.drawPath(path, paint);
						}
					}
				}
			}

			axisPaint = new Paint();
			axisPaint.setStrokeWidth((textSize * 0.5f) * 0.1f);
			axisPaint.setColor(axisColor);
			axisPaint.setAntiAlias(true);

			canvas.drawLine(margin, margin, margin, plotBottom, axisPaint);
			canvas.drawLine(margin, plotBottom, plotRight, plotBottom, axisPaint);

			//坐标值
			textPaint = new Paint();
			textPaint.setStrokeWidth((textSize * 0.5f) * 0.1f);
			textPaint.setTextSize(textSize * 0.5f);
			textPaint.setColor(getResources().getColor(R.color.new_sit_646464));

			//画坐标值/单位
			if(maxTime > 60 && maxTime <= 60*60){
				//时间单位改分
				timeUnitLabel = "时间(分钟)";

				// From 5 minutes up, there are five ticks at a fifth of maxTime, truncated to
				// whole minutes; maxTime 900 gives interval 180, step 3 and labels 3 to 15 at 180
				// to 900 seconds. Below 5 minutes there is one tick at the whole-minute floor of
				// maxTime.
				if(maxTime >= 5*60){
					interval = maxTime/5;
					//时间说坐标值
					step = interval/60;

					//画横坐标刻度值
					canvas.drawText(String.valueOf(step), margin + xScale*(step*60), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*2), margin + xScale*(step*2*60), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*3), margin + xScale*(step*3*60), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*4), margin + xScale*(step*4*60), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*5), margin + xScale*(step*5*60), this.getHeight() - margin*0.75f, textPaint);

				}else{
					interval = maxTime;
					step = interval/60;

					//画横坐标刻度值
					canvas.drawText(String.valueOf(step), margin + xScale*(step*60), this.getHeight() - margin*0.75f, textPaint);
				}
			}else if(maxTime > 60*60){
				//时间单位改小时
				timeUnitLabel = "时间(小时)";

				// Over five hours, the five ticks are a fifth of maxTime truncated to whole hours;
				// 28800 seconds gives interval 5760, step 1 and labels 1 to 5.
				if(maxTime > 60*60*5){
					interval = maxTime/5;
					//时间说坐标值
					step = interval/3600;

					//画横坐标刻度值
					canvas.drawText(String.valueOf(step), margin + xScale*(step*60*60), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*2), margin + xScale*(step*60*60*2), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*3), margin + xScale*(step*60*60*3), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*4), margin + xScale*(step*60*60*4), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*5), margin + xScale*(step*60*60*5), this.getHeight() - margin*0.75f, textPaint);
				}else if(maxTime <= 2*60*60){
					interval = maxTime;
					step = interval/3600;

					//画横坐标刻度值
					canvas.drawText(String.valueOf(step), margin + xScale*(step*60*60), this.getHeight() - margin*0.75f, textPaint);
				}else if(maxTime > 2*60*60 && maxTime <= 3*60*60){
					interval = maxTime/2;
					//时间说坐标值
					step = interval/3600;

					//画横坐标刻度值
					canvas.drawText(String.valueOf(step), margin + xScale*(step*60*60), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*2), margin + xScale*(step*60*60*2), this.getHeight() - margin*0.75f, textPaint);
				}else if(maxTime > 3*60*60 && maxTime <= 4*60*60){
					interval = maxTime/3;
					//时间说坐标值
					step = interval/3600;

					//画横坐标刻度值
					canvas.drawText(String.valueOf(step), margin + xScale*(step*60*60), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*2), margin + xScale*(step*60*60*2), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*3), margin + xScale*(step*60*60*3), this.getHeight() - margin*0.75f, textPaint);
				}else if(maxTime > 4*60*60 && maxTime <= 5*60*60){
					interval = maxTime/4;
					//时间说坐标值
					step = interval/3600;

					//画横坐标刻度值
					canvas.drawText(String.valueOf(step), margin + xScale*(step*60*60), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*2), margin + xScale*(step*60*60*2), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*3), margin + xScale*(step*60*60*3), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*4), margin + xScale*(step*60*60*4), this.getHeight() - margin*0.75f, textPaint);
				}
			}else {
				//时间单位改秒
				timeUnitLabel = "时间(秒)";

				// Under 5 seconds only the 0 label is drawn; otherwise there are five ticks at
				// multiples of maxTime/5 truncated, so 47 gives 9, 18, 27, 36, 45.
				if(maxTime>=5){
					interval = (long)(maxTime/5);
				}else if(maxTime < 5){
					interval = 0;
				}

				if(interval != 0){
					step = interval;

					//画横坐标刻度值
					canvas.drawText(String.valueOf(step), margin + xScale*step, this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*2), margin + xScale*(step*2), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*3), margin + xScale*(step*3), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*4), margin + xScale*(step*4), this.getHeight() - margin*0.75f, textPaint);
					canvas.drawText(String.valueOf(step*5), margin + xScale*(step*5), this.getHeight() - margin*0.75f, textPaint);
				}

			}

			//给横坐标加个0坐标值
			canvas.drawText("0", margin + xScale*0, this.getHeight() - margin*0.75f, textPaint);


			//最小值标识
			if(minIndex != -1){

				//标出最小纵坐标值
				canvas.drawText(String.valueOf(minValue), margin*0.3f, plotBottom - Math.abs((float) (yScale * ((Double)values.get(minIndex) - axisMin))), textPaint);

				// A thin stroke paint for the horizontal guide lines that mark the minimum and
				// maximum values across the plot width.
				markerPaint = new Paint();
				markerPaint.setStyle(Paint.Style.STROKE);
				markerPaint.setColor(axisColor);
				canvas.drawLine(margin, plotBottom - Math.abs((float) (yScale * ((Double)values.get(minIndex) - axisMin))), plotRight, plotBottom - Math.abs((float) (yScale * ((Double)values.get(minIndex) - axisMin))), markerPaint);
			}

			//最大值标识
			if(maxIndex != -1){
				//标出最大纵坐标值
				canvas.drawText(String.valueOf(maxValue), margin*0.3f, plotBottom - Math.abs((float) (yScale * ((Double)values.get(maxIndex) - axisMin))), textPaint);

				canvas.drawLine(margin, plotBottom - Math.abs((float) (yScale * ((Double)values.get(maxIndex) - axisMin))), plotRight, plotBottom - Math.abs((float) (yScale * ((Double)values.get(maxIndex) - axisMin))), markerPaint);
			}

			//单位
			textPaint.setTextSize(textSize*0.6f);
			textPaint.setColor(getResources().getColor(R.color.new_sit_323232));
			canvas.drawText(unit, margin+(margin*0.2f), margin, textPaint);

			//时间说明
			float w = textPaint.measureText(timeUnitLabel);
			// The label is centred on half of plotRight using its measured width.
			canvas.drawText(timeUnitLabel, plotRight/2 - w/2, this.getHeight()-margin*0.2f, textPaint);

			// The listener is called on every draw with string values; the keys depend on
			// unitType, and an unknown type sends only name and returnType.
			if(listener != null){
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", "HomeDiagramSpeed");
				map.put("returnType", String.valueOf(unitType));
				if(unitType == 1){
					map.put("maxSpeed", String.valueOf(maxValue));
					map.put("minSpeed", String.valueOf(minValue));
				}else if(unitType == 2){
					map.put("maxEle", String.valueOf(maxValue));
					map.put("minEle", String.valueOf(minValue));
				}
				listener.onResult(map);
			}

			drawPoints(canvas);
		}
	}

	/**
	 * A listener set after a draw receives its first report on the next redraw.
	 */
	public final void setListener( ResultCallback listener ){
		this.listener = listener;
	}

}
