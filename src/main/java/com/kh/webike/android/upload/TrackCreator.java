/*
 * Rebuilds a Track from a Parcel: sixteen strings are read into its fields, then a byte array,
 * which is exposed again as an input stream.
 */
package com.kh.webike.android.upload;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;

final class TrackCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		// Parcel values carry no names, so these reads must stay in the order the parcel was
		// written; swapping two lines would put each value in the other field.
		Track w = new Track();
		w.title = in.readString();
		w.description = in.readString();
		w.category = in.readString();
		w.tag = in.readString();
		w.startTime = in.readString();
		w.endTime = in.readString();
		w.distance = in.readString();
		w.duration = in.readString();
		w.averageSpeed = in.readString();
		w.maxSpeed = in.readString();
		w.startLatitude = in.readString();
		w.startLongitude = in.readString();
		w.endLatitude = in.readString();
		w.endLongitude = in.readString();
		w.altitude = in.readString();
		w.remark = in.readString();
		// createByteArray allocates an array of the length stored in the parcel and it is kept
		// in the static Track.fileBytes.
		Track.fileBytes = in.createByteArray();
		w.fileStream = new ByteArrayInputStream(Track.fileBytes);
		return w;
	}

	@Override
	public final Object[] newArray(int size) {
		return new Track[size];
	}
	
}
