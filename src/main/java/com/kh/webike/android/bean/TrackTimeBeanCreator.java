/*
 * Rebuilds TrackTimeBean instances from a Parcel: createFromParcel assigns each value straight
 * into the bean's fields, so those fields must be visible within this package.
 */
package com.kh.webike.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class TrackTimeBeanCreator implements Parcelable.Creator {

	@Override
	public final Object[] newArray(int size) {
		// The raw Creator interface types this as Object[], but the array is a TrackTimeBean[] of
		// the requested size with every slot null.
		return new TrackTimeBean[size];
	}

	@Override
	public final Object createFromParcel(final Parcel source) {
		final TrackTimeBean data = new TrackTimeBean();
		// Parcel reads are positional, so this order (an int, strings, an int, then a final
		// string) must match the order the values were written, or every later field receives
		// shifted data.
		data.trackTimeId = source.readInt();
		data.startTime = source.readString();
		data.endTime = source.readString();
		data.totalTime = source.readString();
		data.averageSpeed = source.readString();
		data.maxSpeed = source.readString();
		data.localType = source.readString();
		data.startLatitude = source.readString();
		data.startLongitude = source.readString();
		data.endLatitude = source.readString();
		data.endLongitude = source.readString();
		data.startAddress = source.readString();
		data.endAddress = source.readString();
		data.weather = source.readString();
		data.remark = source.readString();
		data.createTime = source.readString();
		data.updateTime = source.readString();
		data.status = source.readString();
		data.type = source.readString();
		data.title = source.readString();
		data.description = source.readString();
		data.imageUrl = source.readString();
		data.thumbUrl = source.readString();
		data.uploadState = source.readString();
		data.syncState = source.readString();
		data.serverId = source.readString();
		data.coverPath = source.readString();
		data.filePath = source.readString();
		data.isUpload = source.readInt();
		data.extra = source.readString();
		return data;
	}

}
