package com.kh.webike.android.channel;

/**
 * 频道文章信息
 * 
 */
public final class ChannelArticle
{
    /**
     * 文章标题
     */
    private String title;

    /**
     * 作者名
     */
    private String author;

    /**
     * 日期
     */
    private String date;

    /**
     * 类别
     */
    private String category;

    /**
     * 概要信息
     */
    private String summary;

    /**
     * 标签
     */
    private String tag;

    /**
     * 来源
     */
    private String source;

    /**
     * 链接网址
     */
    private String linkUrl;

    /**
     * 图像网址
     */
    private String imageUrl;

    /**
     * @return title
     */
    public final String getTitle()
    {
        // Getters here return null until the matching setter has been called. No default values
        // are assigned.
        return title;
    }

    /**
     * @param imageUrl Sets imageUrl
     */
    public final void setImageUrl(String imageUrl)
    {
        // Stored as a plain String. The URL is not validated.
        this.imageUrl = imageUrl;
    }

    /**
     * @return author
     */
    public final String getAuthor()
    {
        return author;
    }

    /**
     * @param title Sets title
     */
    public final void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * @return date
     */
    public final String getDate()
    {
        // The date is kept as a String in whatever format the caller supplies, and it is not
        // parsed.
        return date;
    }

    /**
     * @param author Sets author
     */
    public final void setAuthor(String author)
    {
        this.author = author;
    }

    /**
     * @return summary
     */
    public final String getSummary()
    {
        return summary;
    }

    /**
     * @param date Sets date
     */
    public final void setDate(String date)
    {
        this.date = date;
    }

    /**
     * @return source
     */
    public final String getSource()
    {
        return source;
    }

    /**
     * @param category Sets category
     */
    public final void setCategory(String category)
    {
        // There is no getter for category in this class. The value is only stored.
        this.category = category;
    }

    /**
     * @param summary Sets summary
     */
    public final void setSummary(String summary)
    {
        this.summary = summary;
    }

    /**
     * @param linkUrl Sets linkUrl
     */
    public final void setLinkUrl(String linkUrl)
    {
        // Stored as given, with no URL validation. There is no getter for linkUrl in this class.
        this.linkUrl = linkUrl;
    }

    /**
     * @param tag Sets tag
     */
    public final void setTag(String tag)
    {
        // Stored as given. There is no getter for tag in this class.
        this.tag = tag;
    }

    /**
     * @param source Sets source
     */
    public final void setSource(String source)
    {
        this.source = source;
    }

}
