package com.kh.webike.android.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable band record. Every field is held as a String, including memberCount and the times.
 */
public class BandContent implements Parcelable {
	String bandId;
	String title;
	String category;
	String description;
	String location;
	String startDate;
	String iconUrl;
	String remark;
	String summary;
	String ownerId;
    String createTime;
    String updateTime;
    String endTime;
    String memberCount;
    String imageUrl;
    
    /**
     * Starts as "0" rather than null, so a new object carries a value here until a setter replaces
     * it.
     */
    String status = "0";
    
    /**
     * 密码
     */
    private String password;
    
    public final String getStatus() {
		return status;
	}
	public final void setStatus(String status) {
		this.status = status;
	}
	public final String getPassword() {
		return password;
	}
	public final void setPassword(String password) {
		this.password = password;
	}
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getBandId() {
		return bandId;
	}
	public final void setBandId(String bandId) {
		this.bandId = bandId;
	}
	public final String getOwnerId() {
		return ownerId;
	}
	public final void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public final String getCreateTime() {
		return createTime;
	}
	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public final String getUpdateTime() {
		return updateTime;
	}
	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public final String getEndTime() {
		return endTime;
	}
	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public final String getMemberCount() {
		return memberCount;
	}
	public final void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}
	public final String getCategory() {
		return category;
	}
	public final void setCategory(String category) {
		this.category = category;
	}
	public final String getImageUrl() {
		return imageUrl;
	}
	public final void setDescription(String description) {
		this.description = description;
	}
	public final String getLocation() {
		return location;
	}
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public final String getStartDate() {
		return startDate;
	}
	public final void setLocation(String location) {
		this.location = location;
	}
	public final String getIconUrl() {
		return iconUrl;
	}
	public final void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public final void setSummary(String summary) {
		this.summary = summary;
	}
	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public final void setRemark(String remark) {
		this.remark = remark;
	}
	@Override
	protected Object clone() {
		// Built with new rather than super.clone(), so the class needs no Cloneable. A field not
		// copied below keeps its field default in the copy, which for status is "0".
		BandContent content = new BandContent();
		content.summary = this.summary;
		content.iconUrl = this.iconUrl;
		content.startDate = this.startDate;
		content.title = this.title;
		content.updateTime = this.updateTime;
		content.endTime = this.endTime;
		content.status = this.status;
		content.createTime = this.createTime;
		content.bandId = this.bandId;
		content.location = this.location;
		content.ownerId = this.ownerId;
		content.category = this.category;
		content.memberCount = this.memberCount;
		content.description = this.description;
		content.remark = this.remark;
		content.imageUrl = this.imageUrl;
		return content;
	}
	@Override
	public int describeContents() {
		// Returns 0 because only strings are written and none of them is a file descriptor.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Parcels are read back in sequence, so CREATOR has to read these sixteen strings in
		// exactly this order. A new field must go in at the same place on both sides.
		out.writeString(title);
		out.writeString(bandId);
		out.writeString(ownerId);
		out.writeString(createTime);
		out.writeString(updateTime);
		out.writeString(endTime);
		out.writeString(status);
		out.writeString(memberCount);
		out.writeString(category);
		out.writeString(description);
		out.writeString(imageUrl);
		out.writeString(location);
		out.writeString(startDate);
		out.writeString(summary);
		out.writeString(iconUrl);
		out.writeString(remark);
	}

	public static final Parcelable.Creator CREATOR = new BandContentCreator();
}
