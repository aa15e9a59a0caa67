/*
 * Item tap handler for MapTypeDialog. It stores the choice through MapTypeDao by setting every
 * stored entry's note to "0" and the tapped entry's note to "1". It then dismisses the dialog and,
 * when the host is one of three known map screens, asks that screen to apply the new type.
 */
package com.kh.webike.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.kh.webike.android.activity.ActivityMyTrackMapV2Activity;
import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.activity.MyTrackResultMapV2Activity;
import com.kh.webike.android.bean.TrackSegmentBean;
import com.kh.webike.android.database.MapTypeDao;

import java.util.List;

final class MapTypeItemClickListener implements AdapterView.OnItemClickListener {

	private final MapTypeDialog dialog;
	
	MapTypeItemClickListener(MapTypeDialog pDialog){
		this.dialog = pDialog;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 把全部的點擊狀態寫成 0
		MapTypeDao mapTypeDao = new MapTypeDao(dialog.activity);

		TrackSegmentBean selTrack= (TrackSegmentBean) dialog.mapTypes.get(position);
		List<TrackSegmentBean> tracks = mapTypeDao.getAll();
		for (TrackSegmentBean track : tracks) {
			track.setNote("0");
			mapTypeDao.update(track);
		}

		// 紀錄被點擊
		selTrack.setNote("1");

		// Written after the reset loop, so this "1" is the last write for the tapped entry and is
		// not overwritten with "0".
		mapTypeDao.update(selTrack);

		dialog.dialog.dismiss();
		if (dialog.activity instanceof ActivityMyTrackMapV2Activity) {
			((ActivityMyTrackMapV2Activity) dialog.activity).updateMapType();
		}
		if (dialog.activity instanceof MyTrackResultMapV2Activity) {
			((MyTrackResultMapV2Activity) dialog.activity).applyMapTypeSetting();
		}
		if (dialog.activity instanceof ActivityUserPositionActivity) {
			((ActivityUserPositionActivity) dialog.activity).applyMapType();
		}
		
		mapTypeDao.close();
	}
}
