package com.kh.webike.android.bean;

import java.util.List;

/**
 * <p>
 * 项目列表信息
 * </p>
 * 
 */

public final class ItemListBean
{
	private String title;
	private String subtitle;
	/**
	 * A raw List with no element type. It is null until setItems is called.
	 */
	private List items;
	/**
	 * @return the items
	 */
	public List getItems()
	{
		return items;
	}
	/**
	 * 设置标题
	 * @param title the title to set
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}
	/**
	 * @param items the items to set
	 */
	public void setItems(List items)
	{
		// Keeps the caller's list itself, so later changes to that list show through getItems.
		this.items = items;
	}
	
	/**
	 * 获取副标题
	 * @return
	 */
	public String getSubtitle()
	{
		return subtitle;
	}
	
	/**
	 * 设置副标题
	 * @param subtitle the subtitle to set
	 */
	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
	
	
}
