package com.kh.webike.android.channel;

import java.util.List;

/**
 * 频道的分组信息
 * 
 */
public final class ChannelGroup
{
    /**
     * 标题
     */
    private String title;

    /**
     * 副标题
     */
    private String subtitle;

    /**
     * 分组信息
     */
    private List entries;

    /**
     * @return entries
     */
    public final List getEntries()
    {
        // Returns the caller's list by reference, or null if it was never set. The raw List
        // carries no element type.
        return entries;
    }

    /**
     * @param title Sets title
     */
    public final void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * @param entries 结果集 Sets entries
     */
    public final void setEntries(List entries)
    {
        // No copy is made, so later changes to the passed list are seen by getEntries.
        this.entries = entries;
    }

    /**
     * @return subtitle
     */
    public final String getSubtitle()
    {
        return subtitle;
    }

    /**
     * @param subtitle Sets subtitle
     */
    public final void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

}
