/*
 * Holds one tracked record: start and end times, a position, altitude, speed and accuracy, plus a
 * status, count, flag, remark and owning user id. Every value except the id and the three counters
 * is a String, so numbers go in and come out in whatever text form the caller supplies; nothing is
 * parsed or validated here.
 */
package com.kh.webike.android.bean;

public final class TrackDetailBean {
	
	/**
	 * Stays -1 until setId is called, marking a record that has no id yet.
	 */
	private int id = -1;
	private String startTime;
	/**
	 * Like count and flag, starts at 0 until its setter runs.
	 */
	private int status = 0;
	private String endTime;
	private int count = 0;
	/**
	 * Longitude and latitude are kept as text, not as doubles as in LocationBean.
	 */
	private String lon;
	private int flag = 0;
	private String lat;
	private String altitude;
	private String speed;
	private String accuracy;
	private String remark;
	private String userId;
	
	public final int getId() {
		return id;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public final String getStartTime() {
		return startTime;
	}
	public final void setStatus(int status) {
		this.status = status;
	}
	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public final String getEndTime() {
		return endTime;
	}
	public final void setCount(int count) {
		this.count = count;
	}
	public final void setLon(String lon) {
		this.lon = lon;
	}
	public final String getLon() {
		return lon;
	}
	public final void setFlag(int flag) {
		this.flag = flag;
	}
	public final void setLat(String lat) {
		this.lat = lat;
	}
	public final String getLat() {
		return lat;
	}
	public final void setAltitude(String altitude) {
		this.altitude = altitude;
	}
	public final String getAltitude() {
		return altitude;
	}
	public final void setSpeed(String speed) {
		this.speed = speed;
	}
	public final String getSpeed() {
		return speed;
	}
	public final void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}
	public final String getAccuracy() {
		return accuracy;
	}
	public final void setRemark(String remark) {
		this.remark = remark;
	}
	public final String getRemark() {
		return remark;
	}
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	public final int getStatus() {
		return status;
	}
	public final int getCount() {
		return count;
	}
	public final int getFlag() {
		return flag;
	}
	public final String getUserId() {
		return userId;
	}
	
}
