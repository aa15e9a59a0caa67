/*
 * Rebuilds a UserPosition from a Parcel. It reads five strings in the order writeToParcel writes
 * them: province, city, district, street, postcode. Changing one order without the other shifts
 * every field.
 */
package com.kh.webike.android.message;

import android.os.Parcel;
import android.os.Parcelable;

final class UserPositionCreator implements Parcelable.Creator
{

	/**
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public final Object createFromParcel(final Parcel source)
	{
		UserPosition up = new UserPosition();
		
		up.province = source.readString();
		up.city = source.readString();
		up.district = source.readString();
		up.street = source.readString();
		up.postcode = source.readString();
		
		return up;
	}

	/**
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public final Object[] newArray(final int size)
	{
		return new UserPosition[size];
	}

}
