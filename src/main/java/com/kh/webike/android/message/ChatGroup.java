package com.kh.webike.android.message;

import java.util.List;

/**
 * 聊天群组类
 *
 */
public final class ChatGroup
{

	/**
	 * 群组标识
	 */
	private String id;
	/**
	 * 群组名称
	 */
	private String name;
	/**
	 * 群组成员
	 */
	private List members;

	/**
	 * Getter for name
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Setter for id
	 * @param id the id to set
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Setter for members
	 * @param members the members to set
	 */
	public void setMembers(List members)
	{
		// The list is stored by reference, not copied, so later changes through either reference
		// are shared.
		this.members = members;
	}

	/**
	 * Getter for members
	 * @return the members
	 */
	public List getMembers()
	{
		return members;
	}

	/**
	 * Setter for name
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}
}
