package com.kh.webike.android.bean;

/**
 * <p>
 * 频道
 * </p>
 * 
 */

public final class ChannelInfoBean
{
	/**
	 * ID
	 */
	private int id = -1;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 电话
	 */
	private String phone;
	/**
	 * 邮件
	 */
	private String email;
	/**
	 * 网站
	 */
	private String website;
	/**
	 * 描述
	 */
	private String description;
	/**
	 * 开始时间
	 */
	private String startTime;
	/**
	 * 结束时间
	 */
	private String endTime;
	/**
	 * 大图
	 */
	private String imageUrl;
	/**
	 * 小图
	 */
	private String thumbUrl;
	/**
	 * 分类
	 */
	private String category;
	/**
	 * Tag标签
	 */
	private String tag;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 更新时间
	 */
	private String updateTime;
	
	
	/**
	 * id starts at -1 and stays there until setId is called. Every other field is a String, stored
	 * and returned exactly as passed, and null is allowed everywhere.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 设置名称
	 * @param name
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * 获取名称
	 * @return
	 */
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * 设置地址
	 * @param address
	 */
	public void setAddress(String address)
	{
		this.address = address;
	}

	/**
	 * 获取地址
	 * @return
	 */
	public String getAddress()
	{
		return this.address;
	}
	
	/**
	 * 设置电话
	 * @param phone
	 */
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	
	/**
	 * 获取电话
	 * @return
	 */
	public String getPhone()
	{
		return this.phone;
	}

	/**
	 * 设置邮箱
	 * @param email
	 */
	public void setEmail(String email)
	{
		this.email = email;
	}

	/**
	 * 获取邮箱
	 * @return
	 */
	public String getEmail()
	{
		return this.email;
	}

	/**
	 * 设置网址
	 * @param website
	 */
	public void setWebsite(String website)
	{
		this.website = website;
	}
	
	/**
	 * 获取网址
	 * @return
	 */
	public String getWebsite()
	{
		return this.website;
	}
	
	/**
	 * 设置描述
	 * @param description
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	/**
	 * 获取描述
	 * @return
	 */
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * 设置开始时间
	 * @param startTime
	 */
	public void setStartTime(String startTime)
	{
		// startTime and endTime are plain strings. Nothing here compares them or checks that the
		// start comes before the end.
		this.startTime = startTime;
	}
	
	/**
	 * 获取开始时间
	 * @return
	 */
	public String getStartTime()
	{
		return this.startTime;
	}

	/**
	 * 设置结束时间
	 * @param endTime
	 */
	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}
	
	/**
	 * 获取结束时间
	 * @return
	 */
	public String getEndTime()
	{
		return this.endTime;
	}
	
	/**
	 * 设置大图
	 * @param imageUrl
	 */
	public void setImageUrl(String imageUrl)
	{
		// imageUrl and thumbUrl are independent, so setting one never fills in the other.
		this.imageUrl = imageUrl;
	}
	
	/**
	 * 获取大图
	 * @return
	 */
	public String getImageUrl()
	{
		return this.imageUrl;
	}

	/**
	 * 设置小图
	 * @param thumbUrl
	 */
	public void setThumbUrl(String thumbUrl)
	{
		this.thumbUrl = thumbUrl;
	}
	
	/**
	 * 获取小图
	 * @return
	 */
	public String getThumbUrl()
	{
		return this.thumbUrl;
	}
	
	/**
	 * 设置类型
	 * @param category
	 */
	public void setCategory(String category)
	{
		this.category = category;
	}
	
	/**
	 * 获取类型
	 * @return
	 */
	public String getCategory()
	{
		return this.category;
	}
	
	/**
	 * 设置标签
	 * @param tag
	 */
	public void setTag(String tag)
	{
		this.tag = tag;
	}
	
	/**
	 * 获取标签
	 * @return
	 */
	public String getTag()
	{
		return this.tag;
	}

	/**
	 * 设置创建时间
	 * @param createTime
	 */
	public void setCreateTime(String createTime)
	{
		// createTime and updateTime change only when set explicitly. No other setter touches them.
		this.createTime = createTime;
	}
	
	/**
	 * 获取创建时间
	 * @return
	 */
	public String getCreateTime()
	{
		return this.createTime;
	}
	
	/**
	 * 设置更新时间
	 * @param updateTime
	 */
	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}
	
	/**
	 * 获取更新时间
	 * @return
	 */
	public String getUpdateTime()
	{
		return this.updateTime;
	}
}
