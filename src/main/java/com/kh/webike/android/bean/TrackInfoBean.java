/*
 * Holds a named track sample with time, longitude, latitude, altitude, bearing and speed, all kept
 * as caller-formatted strings with no parsing or checks. The id can be set through setId, but
 * there is no getter for it.
 */
package com.kh.webike.android.bean;

public final class TrackInfoBean {
	
	/**
	 * -1 marks an instance whose id has not been set.
	 */
	private int id = -1;
	private String name;
	private String time;
	private String lon;
	private String lat;
	private String altitude;
	/**
	 * Bearing is kept as text alongside speed, and neither is converted to a number here.
	 */
	private String bearing;
	private String speed;
	
	public final String getName() {
		return name;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getTime() {
		return time;
	}
	public final void setTime(String time) {
		this.time = time;
	}
	public final String getLon() {
		return lon;
	}
	public final void setLon(String lon) {
		this.lon = lon;
	}
	public final String getLat() {
		return lat;
	}
	public final void setLat(String lat) {
		this.lat = lat;
	}
	public final String getAltitude() {
		return altitude;
	}
	public final void setAltitude(String altitude) {
		this.altitude = altitude;
	}
	public final String getBearing() {
		return bearing;
	}
	public final void setBearing(String bearing) {
		this.bearing = bearing;
	}
	public final String getSpeed() {
		return speed;
	}
	public final void setSpeed(String speed) {
		this.speed = speed;
	}
	
}
