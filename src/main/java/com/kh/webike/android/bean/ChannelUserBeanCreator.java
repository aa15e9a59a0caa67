/*
 * Reads a ChannelUserBean back from a Parcel, assigning its package-private fields directly;
 * newArray returns a typed ChannelUserBean array. The reads mirror ChannelUserBean.writeToParcel
 * one for one, so a field added there needs a read here at the same position.
 */
package com.kh.webike.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelUserBeanCreator implements Parcelable.Creator
{
	
	@Override
	public Object[] newArray(int size)
	{
		return new ChannelUserBean[size];
	}

	@Override
	public Object createFromParcel(Parcel source)
	{
		ChannelUserBean bean = new ChannelUserBean();
		bean.id = source.readInt();
		bean.userId = source.readString();
		bean.userName = source.readString();
		bean.channelId = source.readString();
		bean.channelLoginTime = source.readString();
		bean.channelOwner = source.readString();
		// read in the same order as writeToParcel
		bean.photo = source.createByteArray();
		bean.editTime = source.readString();
		bean.smallPhoto = source.createByteArray();
		return bean;
	}
}
