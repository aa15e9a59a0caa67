/*
 * Holds the profile and session details of the logged-in user as plain fields with getters and
 * setters; no setter checks or converts its input. Several fields start with non-null defaults (id
 * -1, sex -1, isPublic -1, isAdmin "0", loginMode "0", signInIdType "2"), so a fresh bean can be
 * read before anything is set. toString renders most fields as labelled lines for debugging.
 */
package com.kh.webike.android.bean;

/**
 * <p>
 * 当前登录用户的信息
 * </p>
 * 
 */

public final class CurrentUserBean
{
	/**
	 * Stays -1 until setId is called. The int fields type, status and isLogin start at 0 instead.
	 */
	private int id = -1;
	private String userId;
	private String sessionId;
	private String userName;
	private String nickname;
	/**
	 * The admin flag is kept as a String. getIsAdmin returns "0" until setIsAdmin is called, and a
	 * null passed in stays null.
	 */
	private String isAdmin = "0";
	private int sex = -1;
	private String email;
	private int isPublic = -1;
	/**
	 * Both photo arrays are stored and returned as the same object the caller passed, with no
	 * copy. A caller that changes those bytes changes this bean's photo too.
	 */
	private byte[] photo;
	private byte[] smallPhoto;
	private String signature;
	private String message;
	private String region;
	private String country;
	private String birth;
	private int type;
	/**
	 * Kept as a String. setSignInIdType replaces it outright, so passing null removes the "2"
	 * default.
	 */
	private String signInIdType = "2";
	private String loginMode = "0";
	private int status;
	private String phone;
	private String other;
	/**
	 * An int that starts at 0. Only setIsLogin changes it; nothing in this bean updates it on its
	 * own.
	 */
	private int isLogin;
	private String lastLoginTime;
	private String userType;
	private String editTime;
	/**
	 * Not included in toString, unlike sessionId.
	 */
	private String token;
	private String thirdPartyId;
	
	public int getIsLogin() {
		return isLogin;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	public void setSmallPhoto(byte[] smallPhoto) {
		this.smallPhoto = smallPhoto;
	}

	/**
	 * 获取登录方式
	 * @return
	 */
	public String getLoginMode()
	{
		// Returns "0" unless setLoginMode has been called.
		return loginMode;
	}
	
	/**
	 * @param sex the sex to set
	 */
	public void setSex(int sex)
	{
		this.sex = sex;
	}

	/**
	 * 设置登录方式
	 * @param loginMode the loginMode to set
	 */
	public void setLoginMode(String loginMode)
	{
		this.loginMode = loginMode;
	}
	
	/**
	 * 设置头像
	 * @param photo the photo to set
	 */
	public void setPhoto(byte[] photo)
	{
		this.photo = photo;
	}

	/**
	 * @return the token
	 */
	public String getToken()
	{
		return token;
	}

	public void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return the thirdPartyId
	 */
	public String getThirdPartyId()
	{
		return thirdPartyId;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type)
	{
		this.type = type;
	}

	public void setThirdPartyId(String thirdPartyId) {
		this.thirdPartyId = thirdPartyId;
	}

	/**
	 * @return the signInIdType
	 */
	public String getSignInIdType()
	{
		return signInIdType;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status)
	{
		this.status = status;
	}

	/**
	 * 设置登录时的ID类型
	 * @param signInIdType 默认为2
	 */
	public void setSignInIdType(String signInIdType)
	{
		this.signInIdType = signInIdType;
	}

	/**
	 * @return the editTime
	 */
	public String getEditTime()
	{
		return editTime;
	}

	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}

	/**
	 * @param editTime the editTime to set
	 */
	public void setEditTime(String editTime)
	{
		this.editTime = editTime;
	}

	/**
	 * @return the userType
	 */
	public String getUserType()
	{
		return userType;
	}

	/**
	 * @param userType the userType to set
	 */
	public void setUserType(String userType)
	{
		this.userType = userType;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	/**
	 * 获取小尺寸头像
	 * @return the smallPhoto
	 */
	public byte[] getSmallPhoto()
	{
		return smallPhoto;
	}

	/**
	 * 设置Session会话ID
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	/**
	 * 获取使用的头像
	 * @return
	 */
	public byte[] getPhoto()
	{
		return this.photo;
	}
	
	/**
	 * Returns -1 for a bean whose id was never set.
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置用户名
	 * @param userName
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	/**
	 * 获取用户ID
	 * @return
	 */
	public String getUserId()
	{
		return this.userId;
	}
	
	/**
	 * 设置昵称
	 * @param nickname
	 */
	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}
	
	/**
	 * 获取会话ID
	 * @return
	 */
	public String getSessionId()
	{
		return this.sessionId;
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
	 * 获取用户名
	 * @return
	 */
	public String getUserName()
	{
		return this.userName;
	}
	
	/**
	 * 设置签名
	 * @param signature
	 */
	public void setSignature(String signature)
	{
		this.signature = signature;
	}
	
	/**
	 * 获取昵称
	 * @return
	 */
	public String getNickname()
	{
		return this.nickname;
	}

	/**
	 * 设置留言
	 * @param message
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}

	/**
	 * 获取性别
	 * @return 默认为-1
	 */
	public int getSex()
	{
		return this.sex;
	}
	
	/**
	 * 设置地区
	 * @param region
	 */
	public void setRegion(String region)
	{
		this.region = region;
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
	 * 设置国家
	 * @param country
	 */
	public void setCountry(String country)
	{
		this.country = country;
	}
	
	/**
	 * Returns -1 until setIsPublic is called.
	 */
	public int getIsPublic() {
		return isPublic;
	}

	/**
	 * 设置生日
	 * @param birth
	 */
	public void setBirth(String birth)
	{
		this.birth = birth;
	}
	
	/**
	 * 获取签名
	 * @return
	 */
	public String getSignature()
	{
		return this.signature;
	}

	/**
	 * 设置手机号
	 * @param phone
	 */
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	
	/**
	 * 获取留言
	 * @return
	 */
	public String getMessage()
	{
		return this.message;
	}
	
	/**
	 * 设置其他资料
	 * @param other
	 */
	public void setOther(String other)
	{
		this.other = other;
	}

	/**
	 * 获取地区
	 * @return
	 */
	public String getRegion()
	{
		return this.region;
	}
	
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	/**
	 * 获取国家
	 * @return
	 */
	public String getCountry()
	{
		return this.country;
	}
	
	/**
	 * 获取生日
	 * @return
	 */
	public String getBirth()
	{
		return this.birth;
	}
	
	/**
	 * 获取用户的类型
	 * @return
	 */
	public int getType()
	{
		// Returns 0 until setType is called, because the field has no explicit default.
		return this.type;
	}
	
	/**
	 * 获取使用状态
	 * @return
	 */
	public int getStatus()
	{
		return this.status;
	}

	/**
	 * 获取手机号
	 * @return
	 */
	public String getPhone()
	{
		return this.phone;
	}

	/**
	 * 获取其他资料
	 * @return
	 */
	public String getOther()
	{
		return this.other;
	}

	@Override
	public String toString()
	{
		// Each field is appended as a label, its value and a newline. String.valueOf turns a null
		// field into the text "null". The directly appended userType, editTime and thirdPartyId
		// print "null" the same way, because StringBuffer.append does so for a null String.
		StringBuffer strs = new StringBuffer();
		// The heading has no newline after it, so the ID label follows on the same line, e.g.
		// "CurrentUserBean信息ID:-1" for a fresh bean.
		strs.append("CurrentUserBean信息");
		
		strs.append("ID:");
		strs.append(String.valueOf(this.id));
		strs.append("\n");
		
		strs.append("userid:");
		strs.append(String.valueOf(this.userId));
		strs.append("\n");
		
		strs.append("sessionid:");
		strs.append(String.valueOf(this.sessionId));
		strs.append("\n");
		
		strs.append("username:");
		strs.append(String.valueOf(this.userName));
		strs.append("\n");
		
		strs.append("nickname:");
		strs.append(String.valueOf(this.nickname));
		strs.append("\n");
		
		strs.append("sex:");
		strs.append(String.valueOf(this.sex));
		strs.append("\n");
		
		strs.append("email:");
		strs.append(String.valueOf(this.email));
		strs.append("\n");
		
		strs.append("ispublic:");
		strs.append(String.valueOf(this.isPublic));
		strs.append("\n");
		
		strs.append("photo:");
		// Photos print only their length, e.g. 2048 for a 2048-byte array, or the text
		// photo==null. The bytes themselves are never printed.
		if(this.photo == null)
		{
			strs.append("photo==null");
		}
		else
		{
			strs.append(String.valueOf(this.photo.length));
		}
		strs.append("\n");
		
		strs.append("smallPhoto:");
		if(this.smallPhoto == null)
		{
			strs.append("smallPhoto==null");
		}
		else
		{
			strs.append(String.valueOf(this.smallPhoto.length));
		}
		strs.append("\n");
		
		strs.append("signature:");
		strs.append(String.valueOf(this.signature));
		strs.append("\n");
		
		strs.append("message:");
		strs.append(String.valueOf(this.message));
		strs.append("\n");
		
		strs.append("region:");
		strs.append(String.valueOf(this.region));
		strs.append("\n");
		
		strs.append("country:");
		strs.append(String.valueOf(this.country));
		strs.append("\n");
		
		strs.append("birth:");
		strs.append(String.valueOf(this.birth));
		strs.append("\n");
		
		strs.append("type:");
		strs.append(String.valueOf(this.type));
		strs.append("\n");
		
		strs.append("status:");
		strs.append(String.valueOf(this.status));
		strs.append("\n");
		
		strs.append("phone:");
		strs.append(String.valueOf(this.phone));
		strs.append("\n");
		
		strs.append("other:");
		strs.append(String.valueOf(this.other));
		strs.append("\n");
		strs.append("islogin:");
		strs.append(String.valueOf(this.isLogin));
		strs.append("\n");
		strs.append("lastlogintime:");
		strs.append(String.valueOf(this.lastLoginTime));
		strs.append("\n");
		strs.append("Usertype:");
		strs.append(this.userType);
		strs.append("\n");
		strs.append("edittime:");
		strs.append(this.editTime);
		strs.append("\n");
		strs.append("thirdpartyid:");
		strs.append(this.thirdPartyId);
		strs.append("\n");
		strs.append("signinidtype:");
		// The last entry has no trailing newline. isAdmin, loginMode and token are never printed.
		strs.append(this.signInIdType);
		
		return strs.toString();
	}
}
