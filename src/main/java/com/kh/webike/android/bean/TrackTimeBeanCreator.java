package com.kh.webike.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TrackTimeBean from a Parcel by assigning fields directly, which is why it must stay
 * in the bean's package.
 */
final class TrackTimeBeanCreator implements Parcelable.Creator {

	@Override
	public final Object[] newArray(int size) {
		// Returns a TrackTimeBean array, so casting the result to that array type does not fail.
		return new TrackTimeBean[size];
	}

	@Override
	public final Object createFromParcel(final Parcel source) {
		final TrackTimeBean data = new TrackTimeBean();
		data.id = source.readInt();
		data.text1 = source.readString();
		data.text2 = source.readString();
		data.text3 = source.readString();
		data.text4 = source.readString();
		data.text5 = source.readString();
		data.text6 = source.readString();
		data.text7 = source.readString();
		data.text8 = source.readString();
		data.text9 = source.readString();
		data.text10 = source.readString();
		data.text11 = source.readString();
		data.text12 = source.readString();
		data.text13 = source.readString();
		data.text14 = source.readString();
		data.text15 = source.readString();
		data.text16 = source.readString();
		data.text17 = source.readString();
		data.text18 = source.readString();
		data.text19 = source.readString();
		data.text20 = source.readString();
		data.text21 = source.readString();
		data.text22 = source.readString();
		data.text23 = source.readString();
		data.text24 = source.readString();
		data.text25 = source.readString();
		data.text26 = source.readString();
		data.text27 = source.readString();
		data.flag = source.readInt();
		data.text28 = source.readString();
		return data;
	}

}
