/*
 * Holds one channel message: ids and codes as ints, text, time and user name as strings, and an
 * optional binary payload in msgBlob. The constructor sets status and recipientId to 0 and dealMsg
 * to "0", while channelId and activityId start at -1. clone copies every field and shares the blob
 * array, and writeToParcel flattens all thirteen fields in a fixed order that the reading side
 * must follow.
 */
package com.kh.webike.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelMessageBean implements Parcelable {
  int recordId;

  int msgId;

  int userId;

  String msgTime;

  /**
   * Starts at -1, as does activityId, so it differs from 0 until setChannelId assigns a value.
   */
  int channelId = -1;

  int activityId = -1;

  int type;

  String msgTxt;

  /**
   * May be null: toString then prints msgBlob==null, and writeByteArray records the null so it can
   * be told apart from an empty array.
   */
  byte[] msgBlob;

  String userName;

  int status;

  String dealMsg;

  int recipientId;

  /**
   * Sets three fields explicitly; other ints stay 0 and strings stay null, apart from the two ids
   * that start at -1.
   */
  public ChannelMessageBean() {
    status = 0;
    dealMsg = "0";
    recipientId = 0;
  }

  public final int getRecipientId() {
    return recipientId;
  }

  public final void setRecipientId(final int recipientId) {
    this.recipientId = recipientId;
  }

  public final void setDealMsg(final String dealMsg) {
    this.dealMsg = dealMsg;
  }

  public final void setMsgBlob(final byte[] msgBlob) {
    this.msgBlob = msgBlob;
  }

  public final String getDealMsg() {
    return dealMsg;
  }

  public final void setActivityId(final int activityId) {
    this.activityId = activityId;
  }

  public final void setMsgTime(final String msgTime) {
    this.msgTime = msgTime;
  }

  public final int getActivityId() {
    return activityId;
  }

  public final void setStatus(final int status) {
    this.status = status;
  }

  public final void setMsgTxt(final String msgTxt) {
    this.msgTxt = msgTxt;
  }

  /**
   * Field-by-field copy through the constructor; msgBlob is assigned, not duplicated, so both
   * messages share one array and a change to its bytes shows in both.
   */
  @Override
  protected Object clone() {
    final ChannelMessageBean tmb = new ChannelMessageBean();
    tmb.recordId = recordId;
    tmb.msgId = msgId;
    tmb.userId = userId;
    tmb.msgTime = msgTime;
    tmb.channelId = channelId;
    tmb.activityId = activityId;
    tmb.type = type;
    tmb.msgTxt = msgTxt;
    tmb.msgBlob = msgBlob;
    tmb.userName = userName;
    tmb.status = status;
    tmb.dealMsg = dealMsg;
    tmb.recipientId = recipientId;
    return tmb;
  }

  public final int getStatus() {
    return status;
  }

  public final void setUserId(final int userId) {
    this.userId = userId;
  }

  public final void setUserName(final String userName) {
    this.userName = userName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public final int getUserId() {
    return userId;
  }

  public final void setRecordId(final int recordId) {
    this.recordId = recordId;
  }

  public final int getRecordId() {
    return recordId;
  }

  public final void setMsgId(final int msgId) {
    this.msgId = msgId;
  }

  public final int getMsgId() {
    return msgId;
  }

  public final void setChannelId(final int channelId) {
    this.channelId = channelId;
  }

  public final String getMsgTime() {
    return msgTime;
  }

  public final void setType(final int type) {
    this.type = type;
  }

  public final int getChannelId() {
    return channelId;
  }

  public final int getType() {
    return type;
  }

  public final String getMsgTxt() {
    return msgTxt;
  }

  public final byte[] getMsgBlob() {
    return msgBlob;
  }

  public final String getUserName() {
    return userName;
  }

  /**
   * Prints the blob's length instead of its bytes, e.g. a 3-byte blob prints msgBlob.length:3.
   */
  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("ID:");
    sb.append(String.valueOf(recordId));
    sb.append("\n");
    sb.append("msgId:");
    sb.append(String.valueOf(msgId));
    sb.append("\n");
    sb.append("userId:");
    sb.append(String.valueOf(userId));
    sb.append("\n");
    sb.append("msgTime:");
    sb.append(msgTime);
    sb.append("\n");
    sb.append("channelId:");
    sb.append(String.valueOf(channelId));
    sb.append("\n");
    sb.append("activityId:");
    sb.append(String.valueOf(activityId));
    sb.append("\n");
    sb.append("type:");
    sb.append(String.valueOf(type));
    sb.append("\n");
    sb.append("msgTxt:");
    sb.append(msgTxt);
    sb.append("\n");

    if (null != msgBlob) {
      sb.append("msgBlob.length:");
      sb.append(String.valueOf(msgBlob.length));
      sb.append("\n");
    } else {
      sb.append("msgBlob==null");
      sb.append("\n");
    }

    sb.append("userName:").append(userName).append("\n");
    sb.append("status:").append(String.valueOf(status)).append("\n");
    sb.append("dealmsg:").append(String.valueOf(dealMsg)).append("\n");
    sb.append("recipientid:").append(String.valueOf(recipientId)).append("\n");
    return sb.toString();
  }

  /**
   * Writes the fields in declaration order, with the blob right after msgTxt; the reader must read
   * the same types in that order, or every later value shifts.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(recordId);
    parcel.writeInt(msgId);
    parcel.writeInt(userId);
    parcel.writeString(msgTime);
    parcel.writeInt(channelId);
    parcel.writeInt(activityId);
    parcel.writeInt(type);
    parcel.writeString(msgTxt);
    parcel.writeByteArray(msgBlob);
    parcel.writeString(userName);
    parcel.writeInt(status);
    parcel.writeString(dealMsg);
    parcel.writeInt(recipientId);
  }

  /**
   * Android finds this public static field by name when it rebuilds a message from a parcel.
   */
  public static final Parcelable.Creator CREATOR = new ChannelMessageBeanCreator();
}
