package com.kh.webike.android.channel;

import java.util.List;

/**
 * 频道分类列表
 *
 */
public final class ChannelList
{
    /**
     * 标题
     */
    private String title;
    
    /**
     * 子标题
     */
    private String subtitle;
    
    /**
     * 内容项
     */
    private List items;
    
    /**
     * 联接地址
     */
    private String url;

    /**
     * @return items
     */
    public final List getItems()
    {
        // Returns the same list passed to setItems, or null if none was set. The list is raw and
        // unchecked.
        return items;
    }

    /**
     * @param title 标题 Sets title
     */
    public final void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * @param items 内容项 Sets items
     */
    public final void setItems(List items)
    {
        // Kept by reference, so the caller's later edits show through getItems.
        this.items = items;
    }

    /**
     * @return subtitle
     */
    public final String getSubtitle()
    {
        return subtitle;
    }

    /**
     * @param subtitle 子标题 Sets subtitle
     */
    public final void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    /**
     * @param url 联接地址 Sets url
     */
    public final void setUrl(String url)
    {
        // Stored as a plain String. It is not checked as a URL.
        this.url = url;
    }

}
