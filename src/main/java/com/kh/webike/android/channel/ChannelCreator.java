/*
 * Rebuilds a Channel from a Parcel by reading its fields one after another in a fixed order. id,
 * autoOpen, isPublic, loginType, unreadCount, activityPasswordFlag and activityCount are read as
 * ints and the rest as strings. Each read must match the type and position of the write side, or
 * every later field picks up wrong values. The logo bytes come last and are read only into an
 * array the new Channel already holds.
 */
package com.kh.webike.android.channel;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelCreator implements Parcelable.Creator
{

    /**
     * {@inheritDoc}
     * 
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    public final Object createFromParcel(Parcel source)
    {
        
        Channel channel=new Channel();
        channel.id = source.readInt();
        channel.sessionId = source.readString();
        channel.userId = source.readString();
        channel.type = source.readString();
        channel.createTime = source.readString();
        channel.editTime = source.readString();
        channel.channelId = source.readString();
        channel.channelName = source.readString();
        channel.channelStatus = source.readString();
        channel.autoOpen = source.readInt();
        channel.openTime = source.readString();
        channel.closeTime = source.readString();
        channel.presetOpenTime = source.readString();
        channel.presetCloseTime = source.readString();
        channel.participantLimit = source.readString();
        channel.password = source.readString();
        channel.owner = source.readString();
        channel.onlineUser = source.readString();
        channel.loginTime = source.readString();
        channel.isPublic = source.readInt();
        channel.channelDescription = source.readString();
        channel.loginType = source.readInt();
        channel.joinerId = source.readString();
        channel.channel2User = source.readString();
        channel.unreadCount = source.readInt();
        channel.activityPasswordFlag = source.readInt();
        channel.groupName = source.readString();
        channel.activityPassword = source.readString();
        channel.channel2UserName = source.readString();
        channel.channel2UserTime = source.readString();
        channel.activityCount = source.readInt();
        // readByteArray copies into the array it is given rather than allocating one, so nothing
        // is consumed when the fresh Channel's logo array is null or empty.
        if(channel.getLogoImage()!=null && channel.getLogoImage().length>0)
        {
            source.readByteArray(channel.getLogoImage());
        }
        return channel;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    public final Object[] newArray(int size)
    {
        // Entries of the returned array are null until filled.
        return new Channel[size];
    }

}
