/*
 * Loads a stored track and prepares it for the map: points, bounds and kilometre marker icons,
 * reporting 1 on success or -1 on failure through the activity's handler. run reads the track XML
 * into activity.pointList and records the start and end beans. It keeps only complete, unpaused
 * points and converts each to a LatLng by adding the trackY/trackX offsets. While walking the
 * points it builds markerBitmaps and markerPositions in parallel at distance intervals chosen from
 * the total distance. Results are written into fields of the activity that the exporters later
 * read.
 */
package com.kh.webike.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.kh.webike.android.R;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.NumberUtil;
import com.kh.webike.android.util.TrackExporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class TrackLoader implements Runnable {

	final MyTrackResultMapV2Activity activity;

	TrackLoader(MyTrackResultMapV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Cleared first, so a failed load never leaves the previous track's points behind.
		activity.pointList = null;
		try {
			File xmlFile = new File(activity.context.getFilesDir().getAbsolutePath() + File.separator + "my" + File.separator + "track" + File.separator + activity.trackName + ".xml");
			if (xmlFile.exists()) {
				activity.pointList = TrackExporter.readTrackFile(xmlFile);
				if (activity.pointList != null && activity.pointList.size() > 0) {
					List<TrackPointBean> pointList = new ArrayList<TrackPointBean>();
					for (TrackPointBean trackPointBean : ((List<TrackPointBean>) activity.pointList)) {
						if (!TextUtils.isEmpty(trackPointBean.getStartTime())) {
							activity.startPointBean = trackPointBean;
						}
						if (!TextUtils.isEmpty(trackPointBean.getEndTime())) {
							activity.endPointBean = trackPointBean;
						}
						// Only points with speed, latitude, longitude and altitude, and not
						// flagged as paused (isPause 1), are kept for display and export.
						if (!TextUtils.isEmpty(trackPointBean.getSpeed()) && !TextUtils.isEmpty(trackPointBean.getLat()) && !TextUtils.isEmpty(trackPointBean.getLon()) && !TextUtils.isEmpty(trackPointBean.getAltitude()) && trackPointBean.getIsPause() != 1) {
							pointList.add(trackPointBean);
						}
					}
					activity.pointList = pointList;

					if (activity.pointList != null && activity.pointList.size() > 0) {
						activity.trackPoints = new ArrayList<LatLng>();
						final LatLngBounds.Builder b = new LatLngBounds.Builder();
						// The last kept point's distance field is taken as the total track
						// distance in metres and drives the mark spacing below.
						double z = Double.parseDouble(activity.pointList.get(activity.pointList.size() - 1).getDistance());
						long v = (long) z;
						long x = 0;
						// Mark spacing and tolerance depend on the total track distance
						int max = 100;
						long interval = 1000;
						// Example: a 50 000 m track falls in the second tier, giving a mark every
						// 5000 m with 200 m tolerance; over 200 000 m gives 50 000 m spacing.
						if (v <= 20000) {
							max = 100;
							interval = 1000;
						} else if (v > 20000 && v <= 100000) {
							max = 200;
							interval = 5000;
						} else if (v > 100000 && z <= 200000) {
							max = 400;
							interval = 10000;
						} else if (v > 200000) {
							max = 999;
							interval = 50000;
						}

						for (int i = 0; i < activity.pointList.size(); i++) {
							try {
								// Points without lat/lon or either offset are skipped, so
								// trackPoints can be shorter than pointList.
								if (TextUtils.isEmpty(activity.pointList.get(i).getLat()) || TextUtils.isEmpty(activity.pointList.get(i).getLon()) || TextUtils.isEmpty(activity.pointList.get(i).getTrackX()) || TextUtils.isEmpty(activity.pointList.get(i).getTrackY())) {
									continue;
								}
								// The displayed position is the stored coordinate plus the
								// trackY/trackX offset, rounded to 6 decimal places.
								LatLng l = new LatLng(NumberUtil.round(6, Double.parseDouble(activity.pointList.get(i).getLat()) + Double.parseDouble(activity.pointList.get(i).getTrackY())), NumberUtil.round(6, Double.parseDouble(activity.pointList.get(i).getLon()) + Double.parseDouble(activity.pointList.get(i).getTrackX())));

								if (activity.trackPoints == null) {
									activity.trackPoints = new ArrayList<LatLng>();
								}
								activity.trackPoints.add(l);
								b.include(l);

								if (activity.markerBitmaps == null) {
									activity.markerBitmaps = new ArrayList<Bitmap>();
								}
								if (activity.markerPositions == null) {
									activity.markerPositions = new ArrayList<LatLng>();
								}
								// x counts passed intervals. With interval 1000 and x at 1, a
								// point at 1020 m raises x to 2. The remainder 1020-2000 is at
								// most max and 1020/1000 is above 0, so a mark labelled 1 is
								// added. After a jump from x 3 to 5500 m, x becomes 5, and 500
								// exceeds max 100, so no mark is added there.
								v = (long) Double.parseDouble(activity.pointList.get(i).getDistance());
								if (v > interval * x) {
									if (v - interval * x > interval) {
										x += (v - interval * x) / interval;
									} else {
										x += 1;
									}
									// The v/1000 test stops a mark before the first full
									// kilometre.
									if (v - interval * x <= max && v / 1000 > 0) {
										Bitmap bitmap = BitmapFactory.decodeResource(activity.context.getResources(), R.drawable.track_km_mark_img);
										// The label is the kilometre count of the boundary just
										// passed, interval/1000 times (x-1).
										String mark = String.valueOf(interval / 1000 * (x - 1));
										if (bitmap != null) {
											// Draw the kilometre label onto a copy of the mark icon
											int w = bitmap.getWidth(), h = bitmap.getHeight();
											Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
											Canvas canvasTemp = new Canvas(icon);
											Paint p = new Paint();
											p.setDither(true);
											p.setFilterBitmap(true);
											Rect src = new Rect(0, 0, w, h);
											Rect dst = new Rect(0, 0, w, h);
											canvasTemp.drawBitmap(bitmap, src, dst, p);

											Paint pText = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
											pText.setTextSize(20);
											pText.setTypeface(Typeface.DEFAULT_BOLD);
											pText.setColor(Color.argb(255, 50, 55, 80));

											// Centres the text horizontally and puts its baseline
											// 10 px below the icon's middle.
											int i1 = h / 2 + 10;
											float it = (w - pText.measureText(mark)) / 2.0F;
											canvasTemp.drawText(mark, it, i1, pText);
											canvasTemp.save(Canvas.ALL_SAVE_FLAG);
											canvasTemp.restore();
											activity.markerBitmaps.add(icon);
										} else {
											// A null entry keeps markerBitmaps aligned
											// index-for-index with markerPositions when the
											// drawable fails to decode.
											activity.markerBitmaps.add(null);
										}
										activity.markerPositions.add(l);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (activity.trackPoints != null && activity.trackPoints.size() > 0) {

							// Start and end positions are set only with more than two points and
							// only if not already set.
							if (activity.trackPoints.size() > 2) {
								if (activity.startLatLng == null) {
									activity.startLatLng = activity.trackPoints.get(0);
								}
								if (activity.endLatLng == null) {
									activity.endLatLng = activity.trackPoints.get(activity.trackPoints.size() - 1);
								}
							}

							// The bounds cover every added point; message 1 tells the handler the
							// map data is ready.
							activity.trackBounds = b.build();
							activity.handler.sendEmptyMessage(1);
						} else {
							activity.handler.sendEmptyMessage(-1);
						}
					} else {
						activity.handler.sendEmptyMessage(-1);
					}
				} else {
					activity.handler.sendEmptyMessage(-1);
				}
			} else {
				activity.handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(-1);
		}
	}
}
