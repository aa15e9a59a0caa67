/*
 * Rebuilds a WayPointPlacemark from a Parcel by reading title and description back in the order
 * writeToParcel wrote them, then attaching the detail and track left in its static fields.
 */
package com.kh.webike.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PlacemarkCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		WayPointPlacemark placemark = new WayPointPlacemark();
		placemark.title = in.readString();
		placemark.description = in.readString();
		// Must run after the matching writeToParcel, since another placemark written in between
		// replaces these static fields.
		placemark.detail = WayPointPlacemark.sharedDetail;
		placemark.track = WayPointPlacemark.sharedTrack;
		return placemark;
	}

	@Override
	public final Object[] newArray(int size) {
		return new WayPointPlacemark[size];
	}
}
