package com.kh.webike.android.channel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * webike频道对象信息类
 * @ClassName: Channel
 */
public class Channel implements Parcelable {
	
	/**
	 * getLogoImage returns this array itself, not a copy, so writing into it changes the object's
	 * logo.
	 */
	private byte[] logoImage;
	
	String channelName; // 频道名称 

	String channelStatus; // Channel状态，1：开启
	
	String channel2User;
	
	String type; //类型：1：standard, 2: fixed
	
	String activityPassword; // 活动密码
	
	int autoOpen; // 是否自动开启
	
	int unreadCount = 0;
	
	String createTime; // Template创建时间
	String editTime; // Template更新时间
	String openTime; // Template开启时间
	String closeTime; // Template关闭时间
	String presetOpenTime; // Template设置频道开启时间
	String presetCloseTime; // Template设置频道关闭时间
	String channelId; // 频道Id
	String groupName; // 所属分组
	String owner; // 所有者
	String joinerId; // 1：现在加入 2：原来加入过
	String participantLimit; // 参与人数上限
	String onlineUser; // Template网络登陆用户数
	String password; // 频道密码
	String loginTime; // 登陆时间
	String channel2UserName;
	String channel2UserTime;
	int isPublic; // 是否频道标记公共或者私有
	String channelDescription; // Template频道描述
	int loginType; // 登陆方式:1：密码 2申请 3密码也可以申请
	String sessionId;
	String userId;
	
	/**
	 * toString reads 0 as no activity password and 1 as having one. Any other value prints only
	 * the line break.
	 */
	int activityPasswordFlag = 0;
	/**
	 * Starts at -1 rather than 0. clone and the parcel carry it unchanged.
	 */
	int activityCount = -1;
	int id;
	
	public final String getPresetCloseTime() {
		return presetCloseTime;
	}

	public final String getParticipantLimit() {
		return participantLimit;
	}

	public final String getPassword() {
		return password;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final String getUserId() {
		return userId;
	}

	public final String getLoginTime() {
		return loginTime;
	}
	
	public final int getActivityCount() {
		return activityCount;
	}

	public final void setActivityCount(int activityCount) {
		this.activityCount = activityCount;
	}
	
	public final void setChannel2UserTime(String channel2UserTime) {
		this.channel2UserTime = channel2UserTime;
	}

	public final String getChannel2UserTime() {
		return channel2UserTime;
	}
	
	public final void setActivityPasswordFlag(int activityPasswordFlag) {
		this.activityPasswordFlag = activityPasswordFlag;
	}

	public final void setChannel2UserName(String channel2UserName) {
		this.channel2UserName = channel2UserName;
	}

	public final String getChannel2UserName() {
		return channel2UserName;
	}

	public final void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public final void setActivityPassword(String activityPassword) {
		this.activityPassword = activityPassword;
	}

	@Override
	protected Object clone() {
		// Built with new rather than super.clone(), so Cloneable is not needed. Every field is
		// copied one by one, and a field added to the class must be added here or the copy keeps
		// its field default.
		Channel result = new Channel();
		result.id = this.id;
		result.sessionId = this.sessionId;
		result.userId = this.userId;
		result.type = this.type;
		result.createTime = this.createTime;
		result.editTime = this.editTime;
		result.channelId = this.channelId;
		result.channelName = this.channelName;
		result.channelStatus = this.channelStatus;
		result.autoOpen = this.autoOpen;
		result.openTime = this.openTime;
		result.closeTime = this.closeTime;
		result.presetOpenTime = this.presetOpenTime;
		result.presetCloseTime = this.presetCloseTime;
		result.participantLimit = this.participantLimit;
		result.password = this.password;
		result.owner = this.owner;
		result.onlineUser = this.onlineUser;
		result.loginTime = this.loginTime;
		result.isPublic = this.isPublic;
		result.channelDescription = this.channelDescription;
		result.loginType = this.loginType;
		result.joinerId = this.joinerId;
		result.channel2User = this.channel2User;
		result.unreadCount = this.unreadCount;
		result.activityPasswordFlag = this.activityPasswordFlag;
		result.groupName = this.groupName;
		result.activityPassword = this.activityPassword;
		// Copies the reference, so the copy and the original share one byte array.
		result.logoImage = this.logoImage;
		result.channel2UserName = this.channel2UserName;
		result.channel2UserTime = this.channel2UserTime;
		result.activityCount = this.activityCount;
		return result;
	}

	
	/**
	 * 返回活动密码
	 * 
	 * @return 活动密码
	 */
	public final String getActivityPassword() {
		return activityPassword;
	}

	/**
	 * 设置ID
	 * 
	 * @param id
	 *            ID
	 */
	public final void setId(int id) {
		this.id = id;
	}

	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because nothing written holds a file descriptor.
		return 0;
	}
	
	public final void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public final void setChannel2User(String channel2User) {
		this.channel2User = channel2User;
	}

	public final byte[] getLogoImage() {
		return logoImage;
	}
	
	public final int getActivityPasswordFlag() {
		return activityPasswordFlag;
	}
	
	public final void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}

	public final void setJoinerId(String joinerId) {
		this.joinerId = joinerId;
	}

	public final String getGroupName() {
		return groupName;
	}

	public final void setAutoOpen(int autoOpen) {
		this.autoOpen = autoOpen;
	}

	public final void setChannelDescription(String channelDescription) {
		this.channelDescription = channelDescription;
	}

	public final int getUnreadCount() {
		return unreadCount;
	}

	public final void setOnlineUser(String onlineUser) {
		this.onlineUser = onlineUser;
	}

	public final String getChannel2User() {
		return channel2User;
	}

	public final void setOwner(String owner) {
		this.owner = owner;
	}

	public final String getJoinerId() {
		return joinerId;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final int getId() {
		return id;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final int getLoginType() {
		return loginType;
	}

	public final void setEditTime(String editTime) {
		this.editTime = editTime;
	}

	public final String getChannelDescription() {
		return channelDescription;
	}

	public final void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public final int getIsPublic() {
		return isPublic;
	}

	public final void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public final String getOnlineUser() {
		return onlineUser;
	}

	public final void setChannelStatus(String channelStatus) {
		this.channelStatus = channelStatus;
	}

	public final String getOwner() {
		return owner;
	}

	public final void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public final String getType() {
		return type;
	}

	public final void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setPresetOpenTime(String presetOpenTime) {
		this.presetOpenTime = presetOpenTime;
	}

	public final String getEditTime() {
		return editTime;
	}

	public final void setPresetCloseTime(String presetCloseTime) {
		this.presetCloseTime = presetCloseTime;
	}

	public final String getChannelId() {
		return channelId;
	}

	public final void setParticipantLimit(String participantLimit) {
		this.participantLimit = participantLimit;
	}

	public final String getChannelName() {
		return channelName;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getChannelStatus() {
		return channelStatus;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final int getAutoOpen() {
		return autoOpen;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getOpenTime() {
		return openTime;
	}

	public final void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public final String getCloseTime() {
		return closeTime;
	}

	public final String getPresetOpenTime() {
		return presetOpenTime;
	}

	/**
	 * 返回频道信息
	 */
	@Override
	public String toString() {
		// Multi-line dump with one field per line, each coded value followed by a readable label.
		// Codes outside the listed ones print 未知, or for joinerId and activityPasswordFlag nothing
		// before the next line break.
		StringBuffer buf = new StringBuffer();
		buf.append("ID:" + this.id);
		buf.append("\n");
		buf.append("sessionid:" + this.sessionId);
		buf.append("\n");
		buf.append("userid:" + this.userId);
		buf.append("\n");
		buf.append("type:" + this.type);
		buf.append("\n");
		// isEmpty runs before equals, so a null type falls to the unknown branch instead of
		// throwing.
		if (!TextUtils.isEmpty(this.type) && this.type.equals("2")) {
			buf.append("频道类型：永久频道");
		} else if (!TextUtils.isEmpty(this.type) && this.type.equals("1")) {
			buf.append("频道类型：标准频道");
		} else {
			buf.append("频道类型：未知");
		}

		buf.append("\n");
		buf.append("createTime:" + this.createTime);
		buf.append("\n");
		buf.append("editTime:" + this.editTime);
		buf.append("\n");
		buf.append("channelId:" + this.channelId);
		buf.append("\n");
		buf.append("channelName:" + this.channelName);
		buf.append("\n");
		buf.append("channelStatus:" + this.channelStatus);
		buf.append("\n");
		if (!TextUtils.isEmpty(this.channelStatus)
				&& this.channelStatus.equals("1")) {
			buf.append("频道状态：打开");
		} else {
			buf.append("频道状态：未知");
		}

		buf.append("\n");
		buf.append("ifautoOpen:" + this.autoOpen);
		buf.append("\n");
		buf.append("openTime:" + this.openTime);
		buf.append("\n");
		buf.append("closeTime:" + this.closeTime);
		buf.append("\n");
		buf.append("presetOpenTime:" + this.presetOpenTime);
		buf.append("\n");
		buf.append("presetCloseTime:" + this.presetCloseTime);
		buf.append("\n");
		buf.append("participantLimit:" + this.participantLimit); // Template设置频道参加人数上限
		buf.append("\n");
		buf.append("password:" + this.password);// Template频道密码
		buf.append("\n");
		buf.append("owner:" + this.owner); // Template所有者
		buf.append("\n");
		buf.append("onlineuser:" + this.onlineUser); // Template在线用户
		buf.append("\n");
		buf.append("logintime:" + this.loginTime); // Template登陆时间
		buf.append("\n");
		buf.append("isPublic:" + this.isPublic); // Template是否公开

		buf.append("\n");
		buf.append("channelDescription:" + this.channelDescription); // Template频道description

		buf.append("\n");
		buf.append("loginType:" + loginType); // Template登录方式 1：密码 2申请
												// 3密码也可以申请
		buf.append("\n");
		if (loginType == 3) {
			buf.append("登录方式:密码、申请");
		} else if (loginType == 1) {
			buf.append("登录方式:密码");
		} else if (loginType == 2) {
			buf.append("登录方式:申请");
		} else {
			buf.append("登录方式:未知");
		}
		buf.append("\n");
		buf.append("joinerId:" + joinerId);
		buf.append("\n");
		// A null or empty joinerId counts as never joined. Values other than "1" and "2" add
		// nothing before the line break.
		if (TextUtils.isEmpty(joinerId)) {
			buf.append("没有加入过");
		} else if (joinerId.equals("1")) {
			buf.append("现在加入的频道");
		} else if (joinerId.equals("2")) {
			buf.append("原来加入过的频道");
		}
		buf.append("\n");
		buf.append("channel2user:" + channel2User);
		buf.append("\n");
		buf.append("频道未读消息数:" + unreadCount);
		buf.append("\n");
		if (activityPasswordFlag == 0) {
			buf.append("没有活动密码");
		} else if (activityPasswordFlag == 1) {
			buf.append("有活动密码");
		}
		buf.append("\n");
		// With no group name only the line break is written, which leaves an empty line.
		if (!TextUtils.isEmpty(groupName)) {
			buf.append("频道所属分组:");
			buf.append(groupName);
		}
		buf.append("\n");
		buf.append("activitypassword:");
		buf.append(activityPassword);
		buf.append("\n");
		// Only the byte count is printed, never the logo bytes.
		if (logoImage == null) {
			buf.append("LogoImg==null");
		} else {
			buf.append("LogoImg.size:" + logoImage.length);
		}

		buf.append("\n");
		buf.append("channel2username:" + channel2UserName);
		buf.append("\n");
		buf.append("channel2usertime:" + channel2UserTime);
		buf.append("\n");

		buf.append("activitycount:" + activityCount);
		buf.append("\n");
		return buf.toString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// CREATOR reads these back in this exact order, so each int or string must be read with
		// the matching type at the same position. Reordering or inserting a write shifts every
		// later field.
		out.writeInt(id);
		out.writeString(sessionId);
		out.writeString(userId);
		out.writeString(type);
		out.writeString(createTime);
		out.writeString(editTime);
		out.writeString(channelId);
		out.writeString(channelName);
		out.writeString(channelStatus);
		out.writeInt(autoOpen);
		out.writeString(openTime);
		out.writeString(closeTime);
		out.writeString(presetOpenTime);
		out.writeString(presetCloseTime);
		out.writeString(participantLimit);
		out.writeString(password);
		out.writeString(owner);
		out.writeString(onlineUser);
		out.writeString(loginTime);
		out.writeInt(isPublic);
		out.writeString(channelDescription);
		out.writeInt(loginType);
		out.writeString(joinerId);
		// channel2User goes through writeSerializable, not writeString, so the matching read at
		// this position has to be readSerializable.
		out.writeSerializable(channel2User);
		out.writeInt(unreadCount);
		out.writeInt(activityPasswordFlag);
		out.writeString(groupName);
		out.writeString(activityPassword);
		if((logoImage!=null )&&(logoImage.length > 0)){
			out.writeByteArray(logoImage);
		}
		out.writeString(channel2UserName);
		out.writeString(channel2UserTime);
		out.writeInt(activityCount);
	}

	public static final Parcelable.Creator CREATOR = new ChannelCreator();
}
