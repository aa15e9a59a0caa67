/*
 * Rebuilds a BandContent from a Parcel by reading sixteen strings, from title through remark, in a
 * fixed order. newArray supplies typed arrays for the same creator.
 */
package com.kh.webike.android.channel;

import android.os.Parcel;
import android.os.Parcelable;

final class BandContentCreator implements Parcelable.Creator
{

    /**
     * {@inheritDoc}
     * 
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    public final Object createFromParcel(Parcel source)
    {
        // Reads are positional, so their order must match the order the strings were written, or
        // every later value lands in the wrong field.
        BandContent content = new BandContent();
        
        content.title = source.readString();
        content.bandId = source.readString();
        content.ownerId = source.readString();
        content.createTime = source.readString();
        content.updateTime = source.readString();
        content.endTime = source.readString();
        content.status = source.readString();
        content.memberCount = source.readString();
        content.category = source.readString();
        content.description = source.readString();
        content.imageUrl = source.readString();
        content.location = source.readString();
        content.startDate = source.readString();
        content.summary = source.readString();
        content.iconUrl = source.readString();
        content.remark = source.readString();
        
        return content; 
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    public final Object[] newArray(int size)
    {
        // Entries of the returned array are null until filled.
        return new BandContent[size];
    }

}
