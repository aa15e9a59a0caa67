package com.kh.webike.android.bean;

/**
 * <p>
 * 全局配置
 * </p>
 * 
 */

public final class SettingBean
{
	/**
	 * ID
	 */
	private int id = -1;
	/**
	 * 标识
	 */
	private String name;
	/**
	 * 值
	 */
	private String value = "1";
	/**
	 * id starts at -1 until setId is called. value defaults to "1", so a new SettingBean reads as
	 * "1" before any setValue.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 设置标识
	 * @param name
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * 获取标识
	 * @return
	 */
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * 设置值
	 * @param value
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * 获取值
	 * @return
	 */
	public String getValue()
	{
		return this.value;
	}
	
	
}
