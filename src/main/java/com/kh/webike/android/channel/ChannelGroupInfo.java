package com.kh.webike.android.channel;

import java.util.List;

/**
 * A named category with a description, an image URL and a raw item list. All fields stay null
 * until they are set.
 */
public final class ChannelGroupInfo
{
    /**
     * 分类名称
     */
    private String name;

    /**
     * 描述
     */
    private String description;

    /**
     * 图像网址
     */
    private String imageUrl;

    /**
     * 项列表
     */
    private List items;

    /**
     * @return name
     */
    public final String getName()
    {
        return name;
    }

    /**
     * @param name Sets name
     */
    public final void setName(String name)
    {
        this.name = name;
    }

    /**
     * @param items Sets items
     */
    public final void setItems(List items)
    {
        // Keeps the caller's list by reference, so later edits to it show through getItems.
        this.items = items;
    }

    /**
     * @return items
     */
    public final List getItems()
    {
        // Returns the same list instance, or null if none was set.
        return items;
    }

    /**
     * @param description 描述 Sets description
     */
    public final void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @param imageUrl Sets imageUrl
     */
    public final void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

   
}
