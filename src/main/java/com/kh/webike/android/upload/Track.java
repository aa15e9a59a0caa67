/*
 * Holds the text fields of a track to upload, all starting as empty strings, plus a stream for the
 * track file. writeToParcel writes the sixteen strings in declaration order, then reads the stream
 * into the shared static byte array and writes that array. If the read fails, an empty array is
 * written instead, so every parcel ends with a byte array.
 */
package com.kh.webike.android.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.kh.webike.android.util.FileUtils;

import java.io.InputStream;

/**
 * A track to upload, beside Waypoint. Parcel order must match TrackCreator: sixteen strings, then
 * the file bytes.
 */
public class Track implements Parcelable {
	String title = "";
	String description = "";
	String category = "";
	String tag = "";
	String startTime = "";
	String endTime = "";
	String distance = "";
	String duration = "";
	String averageSpeed = "";
	String maxSpeed = "";
	String startLatitude = "";
	String startLongitude = "";
	String endLatitude = "";
	String endLongitude = "";
	String altitude = "";
	String remark = "";
	/**
	 * Static, like Waypoint.imageBytes: each write overwrites it, and TrackCreator reads into it.
	 */
	static byte[] fileBytes;
	/**
	 * Read to its end during writeToParcel; it is not closed there.
	 */
	InputStream fileStream = null;

	public static final Parcelable.Creator CREATOR = new TrackCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		out.writeString(description);
		out.writeString(category);
		out.writeString(tag);
		out.writeString(startTime);
		out.writeString(endTime);
		out.writeString(distance);
		out.writeString(duration);
		out.writeString(averageSpeed);
		out.writeString(maxSpeed);
		out.writeString(startLatitude);
		out.writeString(startLongitude);
		out.writeString(endLatitude);
		out.writeString(endLongitude);
		out.writeString(altitude);
		out.writeString(remark);
		// Any exception while reading leaves an empty array, so the parcel write still completes
		// and keeps its trailing array.
		try {
			fileBytes = FileUtils.readAllBytes(fileStream);
		} catch (Exception e) {
			fileBytes = new byte[0];
		}
		out.writeByteArray(fileBytes);
	}

}
