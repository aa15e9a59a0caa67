package com.kh.webike.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only title and description travel inside the parcel. Detail and track pass through the static
 * fields below, so the receiving side gets the same objects by reference.
 */
public class WayPointPlacemark implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PlacemarkCreator();
	static PlacemarkInfo sharedDetail;
	static Track sharedTrack;
	PlacemarkInfo detail;
	String title = "";
	String description = "";
	Track track;

	/**
	 * @return the detail
	 */
	public final PlacemarkInfo getDetail() {
		return detail;
	}

	/**
	 * @param track
	 *            the track to set
	 */
	public final void setTrack(Track track) {
		this.track = track;
	}

	/**
	 * @param detail
	 *            the detail to set
	 */
	public final void setDetail(PlacemarkInfo detail) {
		this.detail = detail;
	}

	public final void setTitle(String title) {
		// A null title is stored as null and replaces the "" default.
		this.title = (title != null ? new String(title) : null);
	}

	/**
	 * @return the track
	 */
	public final Track getTrack() {
		return track;
	}

	public final void setDescription(String description) {
		this.description = (description != null ? new String(description) : null);
	}

	@Override
	public Object clone() {
		// The clone gets its own title and description but shares detail and track with the
		// source.
		WayPointPlacemark target = new WayPointPlacemark();
		target.setTitle(title);
		target.setDescription(description);
		target.detail = detail;
		target.track = track;
		return target;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(description);
		// detail and track are not parcelled; they are handed over through static fields
		sharedDetail = detail;
		// Any later writeToParcel overwrites these two fields before an earlier parcel is read
		// back, and the creator then picks up the newer values.
		sharedTrack = track;
	}
}
