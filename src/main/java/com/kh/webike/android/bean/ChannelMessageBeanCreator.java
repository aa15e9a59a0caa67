/*
 * Rebuilds a ChannelMessageBean from a Parcel by reading its fields back in a fixed order, mixing
 * ints and strings, with msgBlob as a byte array in the middle. The writer must use the same order
 * and types, or every later value shifts.
 */
package com.kh.webike.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelMessageBeanCreator implements Parcelable.Creator
{

	
	@Override
	public Object[] newArray(int size)
	{
		return new ChannelMessageBean[size];
	}

	@Override
	public Object createFromParcel(Parcel source)
	{
		ChannelMessageBean bean = new ChannelMessageBean();
		bean.recordId = source.readInt();
		bean.msgId = source.readInt();
		bean.userId = source.readInt();
		bean.msgTime = source.readString();
		bean.channelId = source.readInt();
		bean.activityId = source.readInt();
		bean.type = source.readInt();
		bean.msgTxt = source.readString();
		bean.msgBlob = source.createByteArray();
		bean.userName = source.readString();
		bean.status = source.readInt();
		bean.dealMsg = source.readString();
		bean.recipientId = source.readInt();
		return bean;
	}
}
