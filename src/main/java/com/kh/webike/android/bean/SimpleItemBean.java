package com.kh.webike.android.bean;

/**
 * <p>
 * 简单项目
 * </p>
 * 
 */

public final class SimpleItemBean
{
	/**
	 * ID
	 */
	private int id;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 代号
	 */
	private String code;
	/**
	 * id defaults to 0 here, not -1 as in several other beans, so 0 cannot mark an unset id.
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
	 * 设置代号
	 * @param code
	 */
	public void setCode(String code)
	{
		this.code = code;
	}

	/**
	 * 获取代号
	 * @return
	 */
	public String getCode()
	{
		return this.code;
	}
	
}
