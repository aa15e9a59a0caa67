/*
 * Reads the named track's points from the user manager on a worker thread, thins them, converts
 * each to a map LatLng and collects their bounds. Results go to pendingPoints and bounds on the
 * activity, followed by message 1 to mapHandler; an empty or missing list, or any outer exception,
 * sends -1.
 */
package com.kh.webike.android.activity;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

final class TrackLoadTask2 implements Runnable
{

	final ActivityMyTrackMapV2Activity activity;

	TrackLoadTask2(ActivityMyTrackMapV2Activity paramActivityMyTrackMapV2Activity)
	{
		this.activity = paramActivityMyTrackMapV2Activity;
	}

	@Override
	public final void run()
	{
		LatLng point = null;
		try
		{
			this.activity.listCache = this.activity.app.getUserManager().listByName(this.activity.trackName);
			if ((this.activity.listCache != null) && (this.activity.listCache.size() > 0))
			{
				// Thin long tracks down to roughly 800 points
				if (this.activity.listCache.size() > 800)
				{
					// Keeps every i-th point: 2000 points give i = 2 and keep 1000, while 1599
					// points give i = 1 and keep all.
					int i = this.activity.listCache.size() / 800;
					List localArrayList = new ArrayList();
					for (int j = 0; j < this.activity.listCache.size(); j++) {
						if (j % i == 0) {
							localArrayList.add((TrackPointBean)this.activity.listCache.get(j));
						}
					}
					this.activity.listCache = null;
					this.activity.listCache = localArrayList;
				}
				this.activity.pendingPoints = new ArrayList();
				LatLngBounds.Builder localBuilder = new LatLngBounds.Builder();
				for (int k = 0; k < this.activity.listCache.size(); k++)
				{
					try
					{
						// Only beans with lat, lon, trackX and trackY all present build a new
						// LatLng; a parse error is printed and the loop goes on.
						if ((!TextUtils.isEmpty(((TrackPointBean)this.activity.listCache.get(k)).getLat())) && (!TextUtils.isEmpty(((TrackPointBean)this.activity.listCache.get(k)).getLon())))
						{
						if ((!TextUtils.isEmpty(((TrackPointBean)this.activity.listCache.get(k)).getTrackX())) && (!TextUtils.isEmpty(((TrackPointBean)this.activity.listCache.get(k)).getTrackY())))
						{
								// Latitude is lat plus trackY and longitude is lon plus trackX,
								// each passed through NumberUtil.round with 6: lat "30.1" and
								// trackY "0.0025" give 30.1025.
								point = new LatLng(NumberUtil.round(6,Double.parseDouble(((TrackPointBean)this.activity.listCache.get(k)).getLat()) + Double.parseDouble(((TrackPointBean)this.activity.listCache.get(k)).getTrackY())), NumberUtil.round(6, Double.parseDouble(((TrackPointBean)this.activity.listCache.get(k)).getLon()) + Double.parseDouble(((TrackPointBean)this.activity.listCache.get(k)).getTrackX())));
						}
						}
					}
					catch (Exception localException2)
					{
						localException2.printStackTrace();
					}
					if (point != null)
					{
						this.activity.pendingPoints.add(point);
						localBuilder.include(point);
					}
				}
				// The bounds cover every point added to pendingPoints.
				this.activity.bounds = localBuilder.build();
				this.activity.mapHandler.sendEmptyMessage(1);
				return;
			}
			else
			{
				this.activity.mapHandler.sendEmptyMessage(-1);
				return;
			}
		}
		catch (Exception localException1)
		{
			localException1.printStackTrace();
			this.activity.mapHandler.sendEmptyMessage(-1);
		}
	}
}
