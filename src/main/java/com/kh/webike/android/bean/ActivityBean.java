/*
 * Holds one activity record as a flat set of fields, most of them strings even where they carry
 * counts, times or flags, plus three image byte arrays and an in-memory Bitmap. Callers fill it
 * through setters and read it back through getters. clone builds a field-by-field copy, and
 * writeToParcel flattens it so Android can pass it between components through the static CREATOR.
 * The order of writes in writeToParcel is the parcel layout, so the reading side must read the
 * same types in the same order. The Bitmap goes into neither the copy nor the parcel, and copies
 * always get reserved set to "0".
 */
package com.kh.webike.android.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements Parcelable, which needs describeContents, writeToParcel and a public static CREATOR
 * field, all defined below.
 */
public class ActivityBean implements Parcelable {

  String editTime;

  /**
   * Lives only in memory: clone does not copy it and writeToParcel never writes it, so a copy
   * starts with null here until setBitmap is called.
   */
  private Bitmap bitmap = null;

  /**
   * This array and the next two are kept by reference: the setters store the caller's array, and
   * clone gives the copy the same array, so changing the contents through one bean shows in the
   * other.
   */
  private byte[] avatarBytes;

  private byte[] thumbBytes;

  private byte[] mapBytes;

  /**
   * Starts at -1 until setRecordId assigns a value; it is the first value written to the parcel
   * and is printed as ID by toString.
   */
  int recordId = -1;

  String activityId;

  String activityName;

  String activityDesc;

  String activityType;

  String status;

  String popenTime;

  String pcloseTime;

  String participantLimit;

  String onlineUsers;

  String channelToUser;

  /**
   * Defaults to "0" instead of null; it is copied and parceled like the other strings, but
   * toString leaves it out.
   */
  String userCount = "0";

  String channelId;

  String joinType;

  String allowSearch;

  String startingPoint;

  String destination;

  String password;

  String plan;

  String planTrackType;

  String showTrack;

  String audiencePassword;

  /**
   * Has no getter or setter: it stays null until resetReserved sets "0", clone always puts "0" in
   * the copy, and writeToParcel writes whatever is here, null included.
   */
  String reserved;

  String region;

  String ownerUpPos;

  String onlineAudiences;

  String maxAudiences;

  String type;

  String isAudiencePassword;

  /**
   * Defaults to "0", like clubId, distance, allGpsTime and extra below, so these fields are never
   * null unless a setter is given null.
   */
  String localType = "0";

  String channelToUserName;

  String channelToUserTime;

  String channelName;

  String groupName;

  String loginTime;

  /**
   * Stored as an int, unlike most counters here, so the parcel writes it with writeInt, not
   * writeString.
   */
  int msgCount = 0;

  String localUserId;

  /**
   * sort, isUpPosition and watchProtect are ints with a default of 0 and are parceled with
   * writeInt in that order.
   */
  int sort = 0;

  int isUpPosition = 0;

  String clubId = "0";

  int watchProtect = 0;

  String startGps;

  String startGpsTime;

  String oldGps;

  String nowGps;

  /**
   * Distance and total GPS time (next field) are strings with "0" defaults; they are written to
   * the parcel right after the four GPS strings.
   */
  String distance = "0";

  String allGpsTime = "0";

  /**
   * Defaults to "0"; it is the last string in the parcel, right before the arrays, and toString
   * leaves it out.
   */
  String extra = "0";

  /**
   * Shared literal "0" that clone uses to reset reserved in the copy; resetReserved sets the same
   * value directly.
   */
  public static String zeroValue() {
    return "0";
  }

  public final String getEditTime() {
    return editTime;
  }

  public final void setParticipantLimit(final String participantLimit) {
    this.participantLimit = participantLimit;
  }

  public final int getRecordId() {
    return recordId;
  }

  public final void setOnlineUsers(final String onlineUsers) {
    this.onlineUsers = onlineUsers;
  }

  public final String getActivityId() {
    return activityId;
  }

  public final void setChannelToUser(final String channelToUser) {
    this.channelToUser = channelToUser;
  }

  public final String getActivityName() {
    return activityName;
  }

  public final void setChannelId(final String channelId) {
    this.channelId = channelId;
  }

  public final String getActivityDesc() {
    return activityDesc;
  }

  public final void setJoinType(final String joinType) {
    this.joinType = joinType;
  }

  public final String getActivityType() {
    return activityType;
  }

  public final void setAllowSearch(final String allowSearch) {
    this.allowSearch = allowSearch;
  }

  public final String getStatus() {
    return status;
  }

  public final void setStartingPoint(final String startingPoint) {
    this.startingPoint = startingPoint;
  }

  public final String getPopenTime() {
    return popenTime;
  }

  public final void setDestination(final String destination) {
    this.destination = destination;
  }

  public final String getPcloseTime() {
    return pcloseTime;
  }

  public final void setPassword(final String password) {
    this.password = password;
  }

  public final String getParticipantLimit() {
    return participantLimit;
  }

  public final void setPlan(final String plan) {
    this.plan = plan;
  }

  public final String getOnlineUsers() {
    return onlineUsers;
  }

  public final void setPlanTrackType(final String planTrackType) {
    this.planTrackType = planTrackType;
  }

  public final String getChannelToUser() {
    return channelToUser;
  }

  public final void setShowTrack(final String showTrack) {
    this.showTrack = showTrack;
  }

  /**
   * Getter for channelId; it has a different name from its setter, setChannelId.
   */
  public final String getChannelIdValue() {
    return channelId;
  }

  public final void setAudiencePassword(final String audiencePassword) {
    this.audiencePassword = audiencePassword;
  }

  public final String getJoinType() {
    return joinType;
  }

  public final void setRegion(final String region) {
    this.region = region;
  }

  public final String getAllowSearch() {
    return allowSearch;
  }

  public final void setOwnerUpPos(final String ownerUpPos) {
    this.ownerUpPos = ownerUpPos;
  }

  public final String getStartingPoint() {
    return startingPoint;
  }

  public final void setOnlineAudiences(final String onlineAudiences) {
    this.onlineAudiences = onlineAudiences;
  }

  public final String getDestination() {
    return destination;
  }

  public final void setMaxAudiences(final String maxAudiences) {
    this.maxAudiences = maxAudiences;
  }

  public final String getPassword() {
    return password;
  }

  public final String getPlan() {
    return plan;
  }

  public final String getPlanTrackType() {
    return planTrackType;
  }

  public final String getShowTrack() {
    return showTrack;
  }

  public final String getAudiencePassword() {
    return audiencePassword;
  }

  /**
   * The only way to change reserved on an existing bean; after this call the next writeToParcel
   * writes "0" instead of null.
   */
  public final void resetReserved() {
    reserved = "0";
  }

  public final String getRegion() {
    return region;
  }

  public final String getOwnerUpPos() {
    return ownerUpPos;
  }

  public final String getExtra() {
    return extra;
  }

  public final void setWatchProtect(final int watchProtect) {
    this.watchProtect = watchProtect;
  }

  public final void setBitmap(final Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public final void setExtra(final String extra) {
    this.extra = extra;
  }

  public final void setAvatarBytes(final byte[] avatarBytes) {
    this.avatarBytes = avatarBytes;
  }

  public final String getOnlineAudiences() {
    return onlineAudiences;
  }

  public final String getMaxAudiences() {
    return maxAudiences;
  }

  public final void setIsUpPosition(final int isUpPosition) {
    this.isUpPosition = isUpPosition;
  }

  public final void setUserCount(final String userCount) {
    this.userCount = userCount;
  }

  public final void setThumbBytes(final byte[] thumbBytes) {
    this.thumbBytes = thumbBytes;
  }

  public final byte[] getAvatarBytes() {
    return avatarBytes;
  }

  public final String getUserCount() {
    return userCount;
  }

  public final void setSort(final int sort) {
    this.sort = sort;
  }

  public final void setStartGpsTime(final String startGpsTime) {
    this.startGpsTime = startGpsTime;
  }

  public final void setMapBytes(final byte[] mapBytes) {
    this.mapBytes = mapBytes;
  }

  /**
   * Builds a new bean through the no-argument constructor and copies fields one by one instead of
   * calling super.clone, so any field added to the class must also be added here, or the copy
   * keeps that field's default.
   */
  @Override
  protected Object clone() {
    final ActivityBean acb = new ActivityBean();
    acb.recordId = recordId;
    acb.activityId = activityId;
    acb.activityName = activityName;
    acb.activityDesc = activityDesc;
    acb.activityType = activityType;
    acb.status = status;
    acb.popenTime = popenTime;
    acb.pcloseTime = pcloseTime;
    acb.participantLimit = participantLimit;
    acb.onlineUsers = onlineUsers;
    acb.channelToUser = channelToUser;

    // userCount is copied between channelToUser and channelId, the same place it takes in the
    // parcel layout.
    acb.userCount = userCount;

    acb.channelId = channelId;
    acb.joinType = joinType;
    acb.allowSearch = allowSearch;
    acb.startingPoint = startingPoint;
    acb.destination = destination;
    acb.password = password;
    acb.plan = plan;
    acb.planTrackType = planTrackType;
    acb.showTrack = showTrack;
    acb.audiencePassword = audiencePassword;

    // The copy never inherits reserved: it gets "0" whatever this bean holds, including null.
    acb.reserved = ActivityBean.zeroValue();

    acb.region = region;
    acb.ownerUpPos = ownerUpPos;
    acb.onlineAudiences = onlineAudiences;
    acb.maxAudiences = maxAudiences;
    acb.editTime = editTime;
    acb.type = type;
    acb.isAudiencePassword = isAudiencePassword;
    acb.localType = localType;
    acb.channelToUserName = channelToUserName;
    acb.channelToUserTime = channelToUserTime;
    acb.channelName = channelName;
    acb.groupName = groupName;
    acb.loginTime = loginTime;
    acb.msgCount = msgCount;
    acb.localUserId = localUserId;

    // Array references are copied, not the bytes, so both beans share one buffer for each image.
    acb.avatarBytes = avatarBytes;
    acb.thumbBytes = thumbBytes;
    acb.mapBytes = mapBytes;
    acb.sort = sort;
    acb.isUpPosition = isUpPosition;
    acb.clubId = clubId;
    acb.watchProtect = watchProtect;

    acb.startGps = startGps;
    acb.startGpsTime = startGpsTime;
    acb.oldGps = oldGps;
    acb.nowGps = nowGps;

    acb.distance = distance;
    acb.allGpsTime = allGpsTime;

    acb.extra = extra;

    // bitmap is the only field not set on the copy, so its getBitmap returns null.
    return acb;
  }

  public final String getStartGpsTime() {
    return startGpsTime;
  }

  public final void setMsgCount(final int msgCount) {
    this.msgCount = msgCount;
  }

  public final void setStartGps(final String startGps) {
    this.startGps = startGps;
  }

  /**
   * Returning 0 tells Android that the flattened form holds no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public final String getStartGps() {
    return startGps;
  }

  public final void setRecordId(final int recordId) {
    this.recordId = recordId;
  }

  public final void setOldGps(final String old) {
    oldGps = old;
  }

  public final String getOldGps() {
    return oldGps;
  }

  public final void setNowGps(final String now) {
    nowGps = now;
  }

  public final String getNowGps() {
    return nowGps;
  }

  public final void setDistance(final String distance) {
    this.distance = distance;
  }

  public final String getDistance() {
    return distance;
  }

  public final void setAllGpsTime(final String allGpsTime) {
    this.allGpsTime = allGpsTime;
  }

  public final String getAllGpsTime() {
    return allGpsTime;
  }

  public final void setClubId(final String id) {
    clubId = id;
  }

  public final Bitmap getBitmap() {
    return bitmap;
  }

  public final void setLocalUserId(final String id) {
    localUserId = id;
  }

  public final String getClubId() {
    return clubId;
  }

  public final void setLoginTime(final String loginTime) {
    this.loginTime = loginTime;
  }

  public final int getWatchProtect() {
    return watchProtect;
  }

  public final void setChannelToUserTime(
      final String channelToUserTime) {
    this.channelToUserTime = channelToUserTime;
  }

  public final int getIsUpPosition() {
    return isUpPosition;
  }

  public final void setChannelName(final String channelName) {
    this.channelName = channelName;
  }

  /**
   * Autoboxes the int, so the result is never null; compare two results with equals or intValue,
   * because == on Integer objects compares references.
   */
  public final Integer getSort() {
    return sort;
  }

  public final void setGroupName(final String groupName) {
    this.groupName = groupName;
  }

  public final String getLocalUserId() {
    return localUserId;
  }

  public final void setChannelToUserName(
      final String channelToUserName) {
    this.channelToUserName = channelToUserName;
  }

  public final String getLoginTime() {
    return loginTime;
  }

  public final void setLocalType(final String localType) {
    this.localType = localType;
  }

  public final int getMsgCount() {
    return msgCount;
  }

  public final void setIsAudiencePassword(final String isAudiencePassword) {
    this.isAudiencePassword = isAudiencePassword;
  }

  public final void setType(final String type) {
    this.type = type;
  }

  public final byte[] getThumbBytes() {
    return thumbBytes;
  }

  public final void setEditTime(final String editTime) {
    this.editTime = editTime;
  }

  public final byte[] getMapBytes() {
    return mapBytes;
  }

  public final String getChannelToUserTime() {
    return channelToUserTime;
  }

  public final void setActivityId(final String activityId) {
    this.activityId = activityId;
  }

  public final String getChannelName() {
    return channelName;
  }

  public final void setActivityName(final String activityName) {
    this.activityName = activityName;
  }

  public final String getGroupName() {
    return groupName;
  }

  public final void setActivityDesc(final String activityDesc) {
    this.activityDesc = activityDesc;
  }

  public final String getChannelToUserName() {
    return channelToUserName;
  }

  public final void setActivityType(final String activityType) {
    this.activityType = activityType;
  }

  /**
   * Builds one key:value line per field, with lower-cased keys and a few empty lines between
   * groups. A null string prints as the text null, e.g. activityname:null, and allowaudiencemsg is
   * always printed as 0 with no field behind it. userCount, reserved, extra, bitmap and the three
   * byte arrays are not printed.
   */
  @Override
  public String toString() {
    return new StringBuffer()
    .append("ID:" + recordId).append("\n")
    .append("activityid:" + activityId).append("\n")
    .append("activityname:" + activityName).append("\n")
    .append("activitydesc:" + activityDesc).append("\n")
    .append("activitytype:" + activityType).append("\n")
    .append("status:" + status).append("\n")
    .append("popentime:" + popenTime).append("\n")
    .append("pclosetime:" + pcloseTime).append("\n")
    .append("participantlimit:" + participantLimit).append("\n")
    .append("onlineusers:" + onlineUsers).append("\n")
    .append("channeltouser:" + channelToUser).append("\n")
    .append("channelid:" + channelId).append("\n")
    .append("jointype:" + joinType).append("\n")
    .append("allowsearch:" + allowSearch).append("\n")
    .append("startingpoint:" + startingPoint).append("\n")
    .append("destination:" + destination).append("\n")
    .append("password:" + password).append("\n")
    .append("\n")
    .append("plan:" + plan).append("\n")
    .append("plantracktype:" + planTrackType).append("\n")
    .append("\n")
    .append("showtrack:" + showTrack).append("\n")
    .append("audiencepassword:" + audiencePassword).append("\n")
    .append("allowaudiencemsg:0").append("\n")
    .append("region:" + region).append("\n")
    .append("owneruppos:" + ownerUpPos).append("\n")
    .append("\n")
    .append("onlineaudiences:" + onlineAudiences).append("\n")
    .append("maxaudiences:" + maxAudiences).append("\n")
    .append("edittime:" + editTime).append("\n")
    .append("type:" + type).append("\n")
    .append("isaudiencepassword:" + isAudiencePassword).append("\n")
    .append("localtype:" + localType).append("\n")
    .append("channeltousername:" + channelToUserName).append("\n")
    .append("channeltousertime:" + channelToUserTime).append("\n")
    .append("channelname:" + channelName).append("\n")
    .append("groupname:" + groupName).append("\n")
    .append("logintime:" + loginTime).append("\n")
    .append("msgcount:" + msgCount).append("\n")
    .append("localuserid:" + localUserId).append("\n")
    .append("sort:" + sort).append("\n")
    .append("isupposition:" + isUpPosition).append("\n")
    .append("clubid:" + clubId).append("\n")
    .append("watchprotect:" + watchProtect).append("\n")
    .append("startgps:" + startGps).append("\n")
    .append("startgpstime:" + startGpsTime).append("\n")
    .append("oldgps:" + oldGps).append("\n")
    .append("nowgps:" + nowGps).append("\n")
    .append("distance:" + distance).append("\n")
    .append("allgpstime:" + allGpsTime).append("\n").toString();
  }

  public final String getIsAudiencePassword() {
    return isAudiencePassword;
  }

  public final String getType() {
    return type;
  }

  /**
   * Writes the fields in a fixed order that is the parcel's layout: ints with writeInt, strings
   * with writeString, and the three arrays last. The reading side must read the same types in the
   * same sequence, so inserting, removing or reordering a write here without the matching change
   * there shifts every later value. bitmap is never written.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(recordId);
    parcel.writeString(activityId);
    parcel.writeString(activityName);
    parcel.writeString(activityDesc);
    parcel.writeString(activityType);
    parcel.writeString(status);
    parcel.writeString(popenTime);
    parcel.writeString(pcloseTime);
    parcel.writeString(participantLimit);
    parcel.writeString(onlineUsers);
    parcel.writeString(channelToUser);

    // userCount comes between channelToUser and channelId, so a reader must consume it there and
    // not at the end.
    parcel.writeString(userCount);

    parcel.writeString(channelId);
    parcel.writeString(joinType);
    parcel.writeString(allowSearch);
    parcel.writeString(startingPoint);
    parcel.writeString(destination);
    parcel.writeString(password);
    parcel.writeString(plan);
    parcel.writeString(planTrackType);
    parcel.writeString(showTrack);
    parcel.writeString(audiencePassword);

    // reserved is written even while it is still null; writeString accepts null and the reader
    // gets null back.
    parcel.writeString(reserved);

    parcel.writeString(region);
    parcel.writeString(ownerUpPos);
    parcel.writeString(onlineAudiences);
    parcel.writeString(maxAudiences);
    parcel.writeString(editTime);
    parcel.writeString(type);
    parcel.writeString(isAudiencePassword);
    parcel.writeString(localType);
    parcel.writeString(channelToUserName);
    parcel.writeString(channelToUserTime);
    parcel.writeString(channelName);
    parcel.writeString(groupName);
    parcel.writeString(loginTime);
    // msgCount sits among the strings as an int; reading it with readString would misalign
    // everything after it.
    parcel.writeInt(msgCount);
    parcel.writeString(localUserId);

    // sort, isUpPosition and watchProtect are written as ints, with the clubId string between
    // isUpPosition and watchProtect.
    parcel.writeInt(sort);
    parcel.writeInt(isUpPosition);
    parcel.writeString(clubId);
    parcel.writeInt(watchProtect);

    parcel.writeString(startGps);
    parcel.writeString(startGpsTime);
    parcel.writeString(oldGps);
    parcel.writeString(nowGps);
    parcel.writeString(distance);
    parcel.writeString(allGpsTime);

    // extra is the last string; the byte arrays follow it in the order avatar, thumb, map.
    parcel.writeString(extra);

    // A null array is written as length -1, so the reader can tell which arrays were set.
    parcel.writeByteArray(avatarBytes);
    parcel.writeByteArray(thumbBytes);
    parcel.writeByteArray(mapBytes);
  }

  /**
   * Android looks up this public static field by name when it rebuilds a bean from a parcel; it is
   * declared with the raw Parcelable.Creator type, so what it returns is typed as Object to
   * callers.
   */
  public static final Parcelable.Creator CREATOR = new ActivityBeanCreator();

  public final String getLocalType() {
    return localType;
  }

  public final void setStatus(final String status) {
    this.status = status;
  }

  public final void setPopenTime(final String popenTime) {
    this.popenTime = popenTime;
  }

  public final void setPcloseTime(final String pcloseTime) {
    this.pcloseTime = pcloseTime;
  }
}
