package com.kh.webike.android.bean;

/**
 * <p>
 * 群组
 * </p>
 * 
 */

public final class GroupInfoBean
{
	/**
	 * ID
	 */
	private int id = -1;
	/**
	 * 群名
	 */
	private String name;
	/**
	 * 群头像
	 */
	private String avatar;
	/**
	 * 群描述
	 */
	private String description;
	/**
	 * 创建者
	 */
	private String owner;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 更新时间
	 */
	private String updateTime;
	/**
	 * 俱乐部ID
	 */
	private int clubId;
	
	/**
	 * id starts at -1 until it is set here.
	 */
	public void setId(int id) {
		this.id = id;
	}

	
	
	/**
	 * @return the owner
	 */
	public String getOwner()
	{
		return owner;
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime()
	{
		return createTime;
	}

	/**
	 * 设置俱乐部ID
	 * @param clubId
	 */
	public void setClubId(int clubId)
	{
		// clubId starts at 0 and changes only through this setter. Nothing here derives it from
		// other data.
		this.clubId = clubId;
	}


	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	/**
	 * @return the updateTime
	 */
	public String getUpdateTime()
	{
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}
	/**
	 * @return the clubId
	 */
	public int getClubId()
	{
		return clubId;
	}
	/**
	 * 设置群名
	 * @param name
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * 获取群名
	 * @return
	 */
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * 群头像
	 * @param avatar
	 */
	public void setAvatar(String avatar)
	{
		// avatar is a String, unlike the byte[] photos held by ChannelUserBean and
		// CurrentUserBean.
		this.avatar = avatar;
	}
	
	/**
	 * 群头像
	 * @return
	 */
	public String getAvatar()
	{
		return this.avatar;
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
	
	
}
