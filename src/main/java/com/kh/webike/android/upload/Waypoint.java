/*
 * A parcelable waypoint whose string fields and image bytes travel through a Parcel.
 * WaypointCreator reads them back in the order writeToParcel writes them, with the image before
 * remark. id and uploadId are not written.
 */
package com.kh.webike.android.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.kh.webike.android.util.FileUtils;

import java.io.InputStream;

public class Waypoint implements Parcelable {
	String title = "";
	String description = "";
	String latitude = "";
	String longitude = "";
	String address = "";
	String time = "";
	String altitude = "";
	String category = "";
	String tag = "";
	/**
	 * Static, so every Waypoint shares it; it holds the bytes from the latest write or read.
	 */
	static byte[] imageBytes;
	InputStream imageStream = null;
	String remark = "";
	private String id = "";
	private String uploadId = "";

	public static final Parcelable.Creator CREATOR = new WaypointCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		out.writeString(description);
		out.writeString(latitude);
		out.writeString(longitude);
		out.writeString(address);
		out.writeString(time);
		out.writeString(altitude);
		out.writeString(category);
		out.writeString(tag);
		try {
			imageBytes = FileUtils.readAllBytes(imageStream);
		} catch (Exception e) {
			// On failure a null array is written, which the creator reads back as a null image
			// stream.
			imageBytes = null;
		}
		out.writeByteArray(imageBytes);
		out.writeString(remark);
	}

}
