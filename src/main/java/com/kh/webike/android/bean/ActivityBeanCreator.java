/*
 * Rebuilds an ActivityBean from a Parcel for Android's Parcelable machinery. It assigns the bean's
 * fields directly and passes its three image byte arrays through setters. A Parcel carries no
 * field names, so createFromParcel only works if the values were written in exactly this order and
 * with these types. Any mismatch shifts every later read.
 */
package com.kh.webike.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ActivityBeanCreator implements Parcelable.Creator
{
	

	@Override
	public Object[] newArray(int size)
	{
		// The runtime type is ActivityBean[], so a caller may cast the returned Object[] to
		// ActivityBean[]. A size of 0 gives an empty array.
		return new ActivityBean[size];
	}

	@Override
	public Object createFromParcel(Parcel source)
	{
		ActivityBean bean = new ActivityBean();
		// recordId is the first value and an int. The rest are mostly strings, with msgCount,
		// sort, isUpPosition and watchProtect read as ints at their own positions in between.
		bean.recordId = source.readInt();
		bean.activityId = source.readString();
		bean.activityName = source.readString();
		bean.activityDesc = source.readString();
		bean.activityType = source.readString();
		bean.status = source.readString();
		bean.popenTime = source.readString();
		bean.pcloseTime = source.readString();
		bean.participantLimit = source.readString();
		bean.onlineUsers = source.readString();
		bean.channelToUser = source.readString();
		bean.userCount = source.readString();
		bean.channelId = source.readString();
		bean.joinType = source.readString();
		bean.allowSearch = source.readString();
		bean.startingPoint = source.readString();
		bean.destination = source.readString();
		bean.password = source.readString();
		bean.plan = source.readString();
		bean.planTrackType = source.readString();
		bean.showTrack = source.readString();
		bean.audiencePassword = source.readString();
		bean.reserved = source.readString();
		bean.region = source.readString();
		bean.ownerUpPos = source.readString();
		bean.onlineAudiences = source.readString();
		bean.maxAudiences = source.readString();
		bean.editTime = source.readString();
		bean.type = source.readString();
		bean.isAudiencePassword = source.readString();
		bean.localType = source.readString();
		bean.channelToUserName = source.readString();
		bean.channelToUserTime = source.readString();
		bean.channelName = source.readString();
		bean.groupName = source.readString();
		bean.loginTime = source.readString();
		bean.msgCount = source.readInt();
		bean.localUserId = source.readString();
		bean.sort = source.readInt();
		bean.isUpPosition = source.readInt();
		bean.clubId = source.readString();
		bean.watchProtect = source.readInt();
		bean.startGps = source.readString();
		bean.startGpsTime = source.readString();
		bean.oldGps = source.readString();
		bean.nowGps = source.readString();
		bean.distance = source.readString();
		bean.allGpsTime = source.readString();
		bean.extra = source.readString();
		// The byte arrays come last. createByteArray gives null when a null array was written, so
		// these setters can receive null.
		bean.setAvatarBytes(source.createByteArray());
		bean.setThumbBytes(source.createByteArray());
		bean.setMapBytes(source.createByteArray());
		return bean;
	}
}
