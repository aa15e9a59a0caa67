/*
 * Holds one user's membership in a channel, with two photo byte arrays, and travels between
 * Android components as a Parcelable. writeToParcel and ChannelUserBeanCreator.createFromParcel
 * must agree on field order, so both change together. clone copies the bean field by field, and
 * toString gives a one-line-per-field debug text.
 */
package com.kh.webike.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelUserBean implements Parcelable{
	/**
	 * ID
	 */
	int id;
	/**
	 * 用户ID，用户名
	 */
	String userId;
	String userName;
	/**
	 * 频道ID
	 */
	String channelId = "0";
	/**
	 * 频道登录时间
	 */
	String channelLoginTime;
	
	/**
	 * 频道所有者
	 */
	String channelOwner;
	/**
	 * 头像照片
	 */
	byte[] photo;
	/**
	 * 小尺寸头像
	 */
	byte[] smallPhoto;
	
	/**
	 * 编辑时间
	 */
	String editTime;

	public ChannelUserBean() {
		
	}

	
	public String getChannelId() {
		return channelId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setSmallPhoto(byte[] smallPhoto) {
		this.smallPhoto = smallPhoto;
	}

	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public byte[] getSmallPhoto() {
		return smallPhoto;
	}

	public String getEditTime() {
		return editTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getId() {
		return id;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}


	@Override
	protected Object clone()
	{
		// Builds a new bean instead of calling super.clone. The photo and smallPhoto arrays are
		// shared with the source, not copied, so changing their bytes shows in both beans.
		ChannelUserBean cloned = new ChannelUserBean();
		cloned.id = id;
		cloned.userId = userId;
		cloned.userName = userName;

		cloned.channelId = this.channelId;
		cloned.channelLoginTime = this.channelLoginTime;
		cloned.channelOwner = this.channelOwner;
		cloned.photo = this.photo;
		cloned.editTime = this.editTime;
		cloned.smallPhoto = this.smallPhoto;
		return cloned;
	}
	/**
	 * Parcel code looks this field up by name to rebuild beans.
	 */
	public static final Parcelable.Creator CREATOR = new ChannelUserBeanCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	public String getUserId() {
		return userId;
	}

	public void setChannelLoginTime(String channelLoginTime) {
		this.channelLoginTime = channelLoginTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setChannelOwner(String channelOwner) {
		this.channelOwner = channelOwner;
	}

	public String getChannelLoginTime() {
		return channelLoginTime;
	}

	public String getChannelOwner() {
		return channelOwner;
	}

	public byte[] getPhoto() {
		return photo;
	}
	
	
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("id:");
		str.append(this.id);
		str.append("\n");
		str.append("userid:");
		str.append(this.userId);
		str.append("\n");
		str.append("username:");
		str.append(this.userName);
		str.append("\n");
		str.append("channelLoginTime:");
		str.append(this.channelLoginTime);
		str.append("\n");
		str.append("channelOwner:");
		str.append(this.channelOwner);
		str.append("\n");
		// Only whether each photo is present is printed, not its bytes. channelId is not printed
		// at all.
		if(this.photo != null){
			str.append("有图");
		} else {
            str.append("没有图");
		}
		str.append("\n");
		if(this.smallPhoto != null){
			str.append("有小图");
		} else {
            str.append("没有小图");
		}
		str.append("\n");
		str.append("editTime:");
		str.append(this.editTime);
		return str.toString();
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.userId);
		dest.writeString(this.userName);
		dest.writeString(this.channelId);
		dest.writeString(this.channelLoginTime);
		dest.writeString(this.channelOwner);
		// editTime sits between the two arrays. writeByteArray accepts a null array, and the
		// reader gets it back as null.
		dest.writeByteArray(this.photo);
		dest.writeString(this.editTime);
		dest.writeByteArray(this.smallPhoto);
	}

	
	
}
