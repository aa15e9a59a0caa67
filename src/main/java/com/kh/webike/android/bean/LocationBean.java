/*
 * Holds a place's name, description and coordinates; setters store values unchecked, so any range
 * or null passes straight through to the getters.
 */
package com.kh.webike.android.bean;

public final class LocationBean {

	private String name;
	private String description;
	/**
	 * Coordinates are doubles and read 0.0 until set.
	 */
	private double latitude;
	private double longitude;

	public final double getLatitude() {
		return latitude;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final String getName() {
		return name;
	}

	public final String getDescription() {
		return description;
	}

}
