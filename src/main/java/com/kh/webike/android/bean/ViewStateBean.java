package com.kh.webike.android.bean;

/**
 * <p>
 * 控件的基本属性
 * </p>
 * 
 */

public final class ViewStateBean
{
	/**
	 * -1 marks a width, height or offset that has not been set. 0 is a real value, so test for -1
	 * rather than 0.
	 */
	private int width = -1;
	private int height = -1;
	private int offsetX = -1;
	private int offsetY = -1;
	/**
	 * The texts stay null until they are set.
	 */
	private String title = null;
	private String subtitle = null;
	private String footer = null;
	
	/**
	 * @return the width
	 */
	public int getWidth()
	{
		return width;
	}
	/**
	 * @param width the width to set
	 */
	public void setWidth(int width)
	{
		this.width = width;
	}
	/**
	 * @return the height
	 */
	public int getHeight()
	{
		return height;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(int height)
	{
		this.height = height;
	}
	/**
	 * @return the offsetX
	 */
	public int getOffsetX()
	{
		return offsetX;
	}
	/**
	 * @param offsetX the offsetX to set
	 */
	public void setOffsetX(int offsetX)
	{
		this.offsetX = offsetX;
	}
	/**
	 * @return the offsetY
	 */
	public int getOffsetY()
	{
		return offsetY;
	}
	/**
	 * @param offsetY the offsetY to set
	 */
	public void setOffsetY(int offsetY)
	{
		this.offsetY = offsetY;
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
	 * 设置标题
	 * @param title the title to set
	 */
	public void setTitle(String title)
	{
		this.title = title;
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
	 * 设置副标题
	 * @param subtitle the subtitle to set
	 */
	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
	
	/**
	 * 获得注释
	 * @return the footer
	 */
	public String getFooter()
	{
		return footer;
	}
	
	/**
	 * 设置控件的注释
	 * @param footer the footer to set
	 */
	public void setFooter(String footer)
	{
		// footer is stored as given, and passing null clears it.
		this.footer = footer;
	}
	
	
}
