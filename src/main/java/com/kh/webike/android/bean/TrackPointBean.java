/*
 * Carries one track point together with its track context: position, plot offsets, time and speed
 * readings, elevation, distance, total time, track name, sport and type, start and end times,
 * pause, count and status counters, and user and activity ids. Nearly every value is a String held
 * exactly as set, with no parsing, so formats and units are up to the callers. toString gives a
 * labelled, newline-separated dump of a subset of these fields.
 */
package com.kh.webike.android.bean;

public final class TrackPointBean {
	
	/**
	 * Stays -1 until setId runs; toString prints it through String.valueOf, so an unset point
	 * shows as ID:-1.
	 */
	private int id = -1;
	private String popString;
	private String lon;
	private String lat;
	/**
	 * trackX and trackY default to the text "0" rather than null, so their getters return "0" for
	 * a point whose offsets were never set.
	 */
	private String trackX = "0";
	private String trackY = "0";
	/**
	 * trackTime and trackSpeed are stored separately from startTime, endTime and speed; each field
	 * has its own setter, and nothing keeps them in step.
	 */
	private String trackTime;
	private String trackSpeed;
	private String ele;
	private String distance;
	private String allTime;
	private String trackName;
	private String sportType;
	private String startTime;
	private String endTime;
	private String hms;
	private String speed;
	private String bearing;
	private String type;
	private String altitude;
	private String accuracy;
	/**
	 * The three extra slots default to the text "0" and are not printed by toString.
	 */
	private String extra1 = "0";
	private String extra2 = "0";
	private String extra3 = "0";
	/**
	 * An int rather than a boolean; it starts at 0, and toString prints the number as it is.
	 */
	private int isPause = 0;
	private int count = 0;
	private int status = 0;
	/**
	 * Explicitly null, which matches the default for an unset String; remark is not part of
	 * toString.
	 */
	private String remark = null;
	private String userId;
	private String trackActivityId;
	
	public final String getAllTime() {
		return allTime;
	}
	
	public final String getTrackName() {
		return trackName;
	}
	
	public final String getSportType() {
		return sportType;
	}

	public final String getType() {
		return type;
	}
	
	public final String getAltitude() {
		return altitude;
	}
	
	@Override
	public final String toString() {
		// Each line is a label, a value and "\n"; string concatenation turns a null field into the
		// text "null", so an unset lat prints as lat:null.
		StringBuffer sb = new StringBuffer();
		sb.append("ID:" + String.valueOf(id)).append("\n");
		sb.append("popstring:" + popString).append("\n");
		sb.append("lon:" + lon).append("\n");
		sb.append("lat:" + lat).append("\n");
		sb.append("trackx:" + trackX).append("\n");
		sb.append("tracky:" + trackY).append("\n");
		sb.append("tracktime:" + trackTime).append("\n");
		sb.append("trackspeed:" + trackSpeed).append("\n");
		sb.append("ele:" + ele).append("\n");
		sb.append("distance:" + distance).append("\n");
		sb.append("alltime:" + allTime).append("\n");
		sb.append("trackname:" + trackName).append("\n");
		sb.append("sporttype:" + sportType).append("\n");
		// type and sportType are separate fields and both are printed; speed, bearing, altitude,
		// accuracy, hms, status, count, remark and the extras are left out.
		sb.append("type:" + type).append("\n");
		sb.append("isPause:" + String.valueOf(isPause)).append("\n");
		sb.append("starttime:" + startTime).append("\n");
		sb.append("endtime:" + endTime).append("\n");
		sb.append("userid:" + userId).append("\n");
		sb.append("trackActivityId:" + trackActivityId).append("\n");
		// The result always ends with a newline after the trackActivityId line.
		return sb.toString();
	}
	
	public final void setStatus(int status) {
		this.status = status;
	}
	
	public final void setAltitude(String altitude) {
		this.altitude = altitude;
	}
	
	public final String getHms() {
		return hms;
	}
	
	public final void setCount(int count) {
		this.count = count;
	}
	
	public final void setHms(String hms) {
		this.hms = hms;
	}
	
	public final String getBearing() {
		return bearing;
	}
	
	public final void setIsPause(int isPause) {
		this.isPause = isPause;
	}
	
	public final void setBearing(String bearing) {
		this.bearing = bearing;
	}
	
	public final String getAccuracy() {
		return accuracy;
	}
	
	public final void setId(int id) {
		this.id = id;
	}
	
	public final void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}
	
	public final String getSpeed() {
		return speed;
	}
	
	public final void setSpeed(String speed) {
		this.speed = speed;
	}
	
	public final int getStatus() {
		return status;
	}
	
	public final void setRemark(String remark) {
		this.remark = remark;
	}
	
	public final String getRemark() {
		return remark;
	}
	
	public final void setExtra1(String extra1) {
		this.extra1 = extra1;
	}
	
	public final int getCount() {
		return count;
	}
	
	public final void setExtra2(String extra2) {
		this.extra2 = extra2;
	}
	
	public final String getExtra1() {
		return extra1;
	}
	
	public final void setExtra3(String extra3) {
		this.extra3 = extra3;
	}
	
	public final String getExtra2() {
		return extra2;
	}
	
	public final void setTrackActivityId(String trackActivityId) {
		this.trackActivityId = trackActivityId;
	}
	
	public final String getExtra3() {
		return extra3;
	}
	
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	
	public final String getTrackActivityId() {
		return trackActivityId;
	}
	
	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public final String getUserId() {
		return userId;
	}
	
	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public final String getStartTime() {
		return startTime;
	}
	
	public final void setPopString(String popString) {
		this.popString = popString;
	}
	
	public final String getEndTime() {
		return endTime;
	}
	
	public final void setLon(String lon) {
		this.lon = lon;
	}
	
	public final int getIsPause() {
		return isPause;
	}
	
	public final void setLat(String lat) {
		this.lat = lat;
	}
	
	public final int getId() {
		return id;
	}
	
	public final void setTrackX(String trackX) {
		this.trackX = trackX;
	}
	
	public final String getPopString() {
		return popString;
	}
	
	public final void setTrackY(String trackY) {
		this.trackY = trackY;
	}
	
	public final String getLon() {
		return lon;
	}
	
	public final void setTrackTime(String trackTime) {
		this.trackTime = trackTime;
	}
	
	public final void setTrackSpeed(String trackSpeed) {
		this.trackSpeed = trackSpeed;
	}
	
	public final String getLat() {
		return lat;
	}
	
	public final String getTrackX() {
		return trackX;
	}
	
	public final void setEle(String ele) {
		this.ele = ele;
	}
	
	public final String getTrackY() {
		return trackY;
	}
	
	public final void setDistance(String distance) {
		this.distance = distance;
	}
	
	public final String getTrackTime() {
		return trackTime;
	}
	
	public final void setAllTime(String allTime) {
		this.allTime = allTime;
	}
	
	public final String getTrackSpeed() {
		return trackSpeed;
	}
	
	public final void setTrackName(String trackName) {
		this.trackName = trackName;
	}
	
	public final String getEle() {
		return ele;
	}
	
	public final void setSportType(String sportType) {
		this.sportType = sportType;
	}
	
	public final String getDistance() {
		return distance;
	}
	
	public final void setType(String type) {
		this.type = type;
	}
	
}
