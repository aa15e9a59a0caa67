/*
 * Rebuilds a Waypoint from a Parcel by reading nine strings, then the image bytes, then remark, in
 * the order Waypoint.writeToParcel writes them.
 */
package com.kh.webike.android.upload;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;

final class WaypointCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		Waypoint w = new Waypoint();
		w.title = in.readString();
		w.description = in.readString();
		w.latitude = in.readString();
		w.longitude = in.readString();
		w.address = in.readString();
		w.time = in.readString();
		w.altitude = in.readString();
		w.category = in.readString();
		w.tag = in.readString();
		Waypoint.imageBytes = in.createByteArray();
		// createByteArray returns null when a null array was written, and in that case no stream
		// is created.
		w.imageStream = Waypoint.imageBytes != null ? new ByteArrayInputStream(Waypoint.imageBytes) : null;
		w.remark = in.readString();

		return w;
	}

	@Override
	public final Object[] newArray(int size) {
		return new Waypoint[size];
	}
	
}
