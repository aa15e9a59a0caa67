package com.kh.webike.android.channel;

import java.util.List;

/**
 * 频道头条信息(如文章，图片新闻等)
 * 
 */
public final class ChannelSection
{
    /**
     * 项列表
     */
    private List items;

    /**
     * 标题
     */
    private String title;

    /**
     * 更多内容项链接
     */
    private String url;

    /**
     * 子标题
     */
    private String subtitle;

    /**
     * @return subtitle
     */
    public final String getSubtitle()
    {
        // Returns null until setSubtitle has been called.
        return subtitle;
    }

    /**
     * @param title Sets title
     */
    public final void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * @param items Sets items
     */
    public final void setItems(List items)
    {
        // Keeps the caller's list by reference, and it is raw and unchecked.
        this.items = items;
    }

    /**
     * @return items
     */
    public final List getItems()
    {
        // Returns the list passed to setItems itself, or null if none was set.
        return items;
    }

    /**
     * @param subtitle Sets subtitle
     */
    public final void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    /**
     * @param moreUrl 更多内容项链接 Sets moreUrl
     */
    public final void setUrl(String moreUrl)
    {
        // The parameter is named moreUrl, but the value lands in the url field.
        this.url = moreUrl;
    }

}
