package com.kh.webike.android.channel;

import java.util.List;

/**
 * 频道详情信息对象
 * 
 */
public final class ChannelDetail
{
    /**
     * 标题
     */
    private String channelTitle;
    
    /**
     * 频道name
     */
    private String channelName;

    /**
     * 标识key
     */
    private String channelKey;
    
    /**
     * 日期
     */
    private String channelDate;
    
    /**
     * 项目列表
     */
    private List channelItems;

    /**
     * @param title Sets channelTitle
     */
    public final void setChannelTitle(String title)
    {
        // The title is stored as given, null included.
        channelTitle = title;
    }

    /**
     * @return channelTitle
     */
    public final String getChannelTitle()
    {
        return channelTitle;
    }

    /**
     * @return channelItems
     */
    public final List getChannelItems()
    {
        // Returns the same List instance passed to setChannelItems, or null if it was never set.
        // The list is raw, so element types are not checked.
        return channelItems;
    }

    /**
     * @param items Sets channelItems
     */
    public final void setChannelItems(List items)
    {
        // Keeps the caller's list by reference, so later changes to it show through
        // getChannelItems.
        this.channelItems = items;
    }

    /**
     * @return channelName
     */
    public final String getChannelName()
    {
        return channelName;
    }

    /**
     * @param name Sets channelName
     */
    public final void setChannelName(String name)
    {
        channelName = name;
    }

    /**
     * @param date Sets channelDate
     */
    public final void setChannelDate(String date)
    {
        // The date is kept as a String in whatever format the caller supplies. No parsing or
        // validation happens here.
        this.channelDate = date;
    }

    /**
     * @return channelKey
     */
    public final String getChannelKey()
    {
        return channelKey;
    }

    /**
     * @param key Sets channelKey
     */
    public final void setChannelKey(String key)
    {
        channelKey = key;
    }
    
    
}
