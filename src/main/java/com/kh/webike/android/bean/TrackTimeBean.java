/*
 * Describes one recorded ride track, with its times, speeds, start and end positions, upload and
 * sync state and local file paths, and passes between Android components as a Parcelable. Fields
 * are package-private so the creator in the same package can fill them directly, and writeToParcel
 * fixes the order that reader must follow. A group of summary getters reads other fields, so
 * setting one of those fields also changes what a summary getter returns. clone returns an
 * independent copy because every field is a String or an int.
 */
package com.kh.webike.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recorded track, passed as a Parcelable. Apart from trackTimeId and isUpload, every value
 * is kept as a String, including speeds, coordinates and times. Nothing here parses or validates
 * them.
 */
public class TrackTimeBean implements Parcelable {

	String startTime;//开始时间
	String endTime;//结束时间	
	String totalTime;//总时间	
	String averageSpeed;//平均速度	
	String maxSpeed;//最大速度	
	String localType;//本地类型	
	String startLatitude;//开始纬度	
	String startLongitude;//开始经度	
	String endLatitude;//结束纬度	
	String endLongitude;//结束经度	
	String startAddress;//开始地点	
	String endAddress;//结束地点	
	String weather;//天气	
	String remark;//备注信息	
	String createTime;//创建时间	
	String updateTime;//更新时间	
	String status;//状态	
	String type;//类型	
	String title;	
	String description;	
	String imageUrl;//封面	
	String thumbUrl;//封面的缩略图	
	String uploadState;//上传状态	
	String syncState;//同步状态	
	String serverId;//服务器端的id
	
	
	/**
	 * Stays -1 until setTrackTimeId is called. It is the first value written to the Parcel.
	 */
	int trackTimeId = -1;
	/**
	 * coverPath, filePath and extra start null. writeString accepts null, so a bean can be
	 * parcelled before they are set.
	 */
	String coverPath = null;//封面图
	String filePath = null;//文件路径
	/**
	 * Starts at 0 and changes only through setIsUpload. It is not derived from any other field.
	 */
	int isUpload = 0;//是否已上传
	String extra = null;
	
	
	
	/**
	 * Leaves all String fields null, trackTimeId at -1 and isUpload at 0.
	 */
	public TrackTimeBean() {
		
	}
	public String getStartTime() {
		return startTime;
	}
	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setAverageSpeed(String averageSpeed) {
		this.averageSpeed = averageSpeed;
	}
	public String getTotalTime() {
		return totalTime;
	}
	public String getAverageSpeed() {
		return averageSpeed;
	}
	public int getIsUpload() {
		return isUpload;
	}
	public void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getExtra() {
		return extra;
	}
	public void setTrackTimeId(int trackTimeId) {
		this.trackTimeId = trackTimeId;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
	public String getCoverPath() {
		return coverPath;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public String getServerId() {
		return serverId;
	}
	public void setLocalType(String localType) {
		this.localType = localType;
	}
	public String getLocalType() {
		return localType;
	}
	public void setStartLatitude(String startLatitude) {
		this.startLatitude = startLatitude;
	}
	public String getStartLatitude() {
		return startLatitude;
	}
	public void setStartLongitude(String startLongitude) {
		this.startLongitude = startLongitude;
	}
	public String getStartLongitude() {
		return startLongitude;
	}
	public void setEndLatitude(String endLatitude) {
		this.endLatitude = endLatitude;
	}
	public String getEndLatitude() {
		return endLatitude;
	}
	public void setEndLongitude(String endLongitude) {
		this.endLongitude = endLongitude;
	}
	public String getEndLongitude() {
		return endLongitude;
	}
	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}
	public String getStartAddress() {
		return startAddress;
	}
	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}
	public String getEndAddress() {
		return endAddress;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public String getWeather() {
		return weather;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemark() {
		return remark;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setUploadState(String uploadState) {
		this.uploadState = uploadState;
	}
	public String getUploadState() {
		return uploadState;
	}
	public void setSyncState(String syncState) {
		this.syncState = syncState;
	}
	public String getSyncState() {
		return syncState;
	}
	/**
	 * The file name is stored in the maxSpeed field. setFileName and getFileName therefore share
	 * it with the fifth string that clone and writeToParcel carry, and no separate fileName field
	 * exists.
	 */
	public void setFileName(String maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	public String getFileName() {
		return maxSpeed;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public int getTrackTimeId() {
		return trackTimeId;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/*
	 * The summary values under the names that util/TrackExporter writes them by; each reads the
	 * field that holds that tracktimedb column (see database/TrackTimeDb).
	 */
	public String getAvgVelocity() {
		// getAvgVelocity returns endAddress, so setEndAddress also sets the average velocity this
		// bean reports. The same pairing holds for each getter below and the field it returns,
		// e.g. getGradient and serverId.
		return endAddress;
	}
	public String getAvgMoveVelocity() {
		// filePath backs both getFilePath and getAvgMoveVelocity.
		return filePath;
	}
	public String getMaxVelocity() {
		// createTime and updateTime also back getMaxVelocity and getMoveTime, besides their own
		// getters.
		return createTime;
	}
	public String getMoveTime() {
		return updateTime;
	}
	public String getAscendingElevation() {
		return status;
	}
	public String getDescendingElevation() {
		return type;
	}
	public String getMaxElevation() {
		return title;
	}
	public String getMinElevation() {
		return description;
	}
	public String getAscendingTime() {
		return imageUrl;
	}
	public String getDescendingTime() {
		return thumbUrl;
	}
	public String getAscendingVelocity() {
		// uploadState and syncState double as the ascending and descending velocity. isUpload is a
		// separate int and takes no part in this.
		return uploadState;
	}
	public String getDescendingVelocity() {
		return syncState;
	}
	public String getGradient() {
		return serverId;
	}
	
	
	@Override
	protected Object clone()
	{
		// All thirty fields are copied. Strings are immutable, so sharing them leaves the copy
		// independent of this bean.
		TrackTimeBean cloned = new TrackTimeBean();
		cloned.trackTimeId = this.trackTimeId;
		cloned.startTime = this.startTime;
		cloned.endTime = this.endTime;
		cloned.totalTime = this.totalTime;
		cloned.averageSpeed = this.averageSpeed;
		cloned.maxSpeed = this.maxSpeed;
		cloned.localType = this.localType;
		cloned.startLatitude = this.startLatitude;
		cloned.startLongitude = this.startLongitude;
		cloned.endLatitude = this.endLatitude;
		cloned.endLongitude = this.endLongitude;
		cloned.startAddress = this.startAddress;
		cloned.endAddress = this.endAddress;
		cloned.weather = this.weather;
		cloned.remark = this.remark;
		cloned.createTime = this.createTime;
		cloned.updateTime = this.updateTime;
		cloned.status = this.status;
		cloned.type = this.type;
		cloned.title = this.title;
		cloned.description = this.description;
		cloned.imageUrl = this.imageUrl;
		cloned.thumbUrl = this.thumbUrl;
		cloned.uploadState = this.uploadState;
		cloned.syncState = this.syncState;
		cloned.serverId = this.serverId;
		cloned.coverPath = this.coverPath;
		cloned.filePath = this.filePath;
		cloned.isUpload = this.isUpload;
		cloned.extra = this.extra;
		return cloned;
	}
	/**
	 * Parcel code looks this field up by name. Its reads must follow writeToParcel's order
	 * exactly.
	 */
	public static final Parcelable.Creator CREATOR = new TrackTimeBeanCreator();
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// trackTimeId goes first as an int. Then come twenty-seven strings from startTime through
		// filePath, and last isUpload and extra.
		dest.writeInt(this.trackTimeId);
		dest.writeString(this.startTime);
		dest.writeString(this.endTime);
		dest.writeString(this.totalTime);
		dest.writeString(this.averageSpeed);
		dest.writeString(this.maxSpeed);
		dest.writeString(this.localType);
		dest.writeString(this.startLatitude);
		dest.writeString(this.startLongitude);
		dest.writeString(this.endLatitude);
		dest.writeString(this.endLongitude);
		dest.writeString(this.startAddress);
		dest.writeString(this.endAddress);
		dest.writeString(this.weather);
		dest.writeString(this.remark);
		dest.writeString(this.createTime);
		dest.writeString(this.updateTime);
		dest.writeString(this.status);
		dest.writeString(this.type);
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeString(this.imageUrl);
		dest.writeString(this.thumbUrl);
		dest.writeString(this.uploadState);
		dest.writeString(this.syncState);
		dest.writeString(this.serverId);
		dest.writeString(this.coverPath);
		dest.writeString(this.filePath);
		// isUpload is the only int after the strings. Moving it changes the position of
		// everything read after it.
		dest.writeInt(this.isUpload);
		// extra is the last value. Appending a new field after it keeps every existing position
		// unchanged.
		dest.writeString(this.extra);
	}

	
	
}
