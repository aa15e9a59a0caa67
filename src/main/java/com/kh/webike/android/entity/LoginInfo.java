/*
 * Carries the account and password typed at login. Only setters exist, so nothing reads the values
 * back through this class.
 */
package com.kh.webike.android.entity;

/**
 * <p>
 * 登录时输入的账号（邮箱或手机号）和密码
 * </p>
 */
public final class LoginInfo
{
	private String account;
	private String password;

	/**
	 * 设置账号
	 * @param account
	 */
	public void setAccount(String account)
	{
		this.account = account;
	}

	/**
	 * 设置密码
	 * @param password
	 */
	public void setPassword(String password)
	{
		this.password = password;
	}
}
