package com.kh.webike.android.bean;

/**
 * <p>
 * 用户的一些设置基本信息
 * </p>
 * 
 */

public final class UserSettingsBean
{
	/**
	 * 项目类型
	 */
	private int type = -1;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 副标题
	 */
	private String subtitle;
	/**
	 * 图标
	 */
	private String iconUrl;
	/**
	 * 值
	 */
	private String value;
	/**
	 * 配置项标识
	 */
	private String code;
	/**
	 * 图标的显示文字
	 */
	private String label;
	/**
	 * 跳转的地址
	 */
	private String linkUrl;
	
	/**
	 * 数量
	 */
	private int count = 0;
	/**
	 * 级别
	 */
	private int level = 0;
	
	/**
	 * 附属文字信息
	 */
	private  String note;

	/**
	 * @return the type
	 */
	public int getType()
	{
		// type starts at -1, and count and level start at 0. Every other field is null until set,
		// and no setter validates or trims its value.
		return type;
	}

	
	/**
	 * 获取值
	 * @return the value
	 */
	public String getValue()
	{
		return value;
	}
	/**
	 * 设置值
	 * @param value the value to set
	 */
	public void setValue(String value)
	{
		// value is kept as a String whatever the item's type. Reading it as a number is left to
		// the caller.
		this.value = value;
	}


	/**
	 * 获取配置项标识
	 * @return the code
	 */
	public String getCode()
	{
		return code;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type)
	{
		// Any int is accepted, including negatives.
		this.type = type;
	}

	/**
	 * 设置配置项标识
	 * @param code the code to set
	 */
	public void setCode(String code)
	{
		this.code = code;
	}


	/**
	 * 获取级别
	 */
	public int getLevel()
	{
		return level;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(int count)
	{
		this.count = count;
	}


	/**
	 * 设置图标的显示文字
	 * @param label the label to set
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * 获取图标的显示文字
	 * @return the label
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	/**
	 * @param level the level to set
	 */
	public void setLevel(int level)
	{
		this.level = level;
	}

	/**
	 * 设置副标题
	 * @param subtitle the subtitle to set
	 */
	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	/**
	 * 获取标题
	 * @return the title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * 设置图标
	 * @param iconUrl the iconUrl to set
	 */
	public void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
	}

	/**
	 * 获取副标题
	 * @return the subtitle
	 */
	public String getSubtitle()
	{
		return subtitle;
	}

	/**
	 * 设置跳转的链接地址
	 * @param linkUrl the linkUrl to set
	 */
	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}

	/**
	 * 获取图标
	 * @return the iconUrl
	 */
	public String getIconUrl()
	{
		return iconUrl;
	}

	
	public void  setNote(String note)
	{
		this.note = note;
	}

	/**
	 * 获取跳转的地址
	 * @return the linkUrl
	 */
	public String getLinkUrl()
	{
		return linkUrl;
	}

	/**
	 * 获取数量
	 */
	public int getCount()
	{
		return count;
	}
	
	/**
	 * 获取附属文字信息
	 * @return
	 */
	public String getNote()
	{
		return this.note;
	}
}
