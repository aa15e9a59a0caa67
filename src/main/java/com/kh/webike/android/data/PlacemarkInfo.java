/*
 * Carries one placemark's details as plain fields: times, motion readings, photo, name, index,
 * description, encoded text and a list of Tag points. The time and measurement setters copy the
 * string, and every one except setStartTime turns a null argument into "0". clone builds a new
 * instance field by field, routing the measurement values through those setters, so nulls there
 * come out normalised in the copy.
 */
package com.kh.webike.android.data;

import java.util.LinkedList;
import java.util.List;

public final class PlacemarkInfo {
	private String startTime;
	private String endTime;
	private String altitude;
	private String speed;
	private String heading;
	private String accuracy;
	private String bearing;
	private String distance;
	private String photo;
	private String name;
	private int index;
	private String description;
	/**
	 * The placemark's encoded position offset (see util/LocationCodec).
	 */
	private String text;
	/**
	 * Starts empty; setPoints replaces the reference itself, so the caller's list is held rather
	 * than copied.
	 */
	private List<Tag> points = new LinkedList<Tag>();

	public final String getName() {
		return name;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	/**
	 * @param index
	 *            the index to set
	 */
	public final void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @param points
	 *            the points to set
	 */
	public final void setPoints(List<Tag> points) {
		this.points = points;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setStartTime(String startTime) {
		// Unlike the other time and measurement setters, a null here stays null instead of
		// becoming "0".
		this.startTime = (startTime != null ? new String(startTime) : null);
	}

	@Override
	public final Object clone() {
		PlacemarkInfo info = new PlacemarkInfo();
		info.name = this.name;
		info.description = this.description;
		info.text = this.text;
		info.index = this.index;
		// Because these go through the setters, a null endTime in the source becomes "0" in the
		// copy, while a null startTime stays null.
		info.setStartTime(startTime);
		info.setEndTime(endTime);
		info.setAltitude(altitude);
		info.setSpeed(speed);
		info.setHeading(heading);
		info.setAccuracy(accuracy);
		info.setBearing(bearing);
		info.setDistance(distance);
		info.photo = photo;
		// The points list is shared, not copied: a Tag added through either instance shows up in
		// both.
		info.points = points;
		return info;
	}

	public final void setEndTime(String endTime) {
		this.endTime = (endTime != null ? new String(endTime) : "0");
	}

	public final void setAltitude(String altitude) {
		this.altitude = (altitude != null ? new String(altitude) : "0");
	}

	public final void setSpeed(String speed) {
		this.speed = (speed != null ? new String(speed) : "0");
	}

	public final void setHeading(String heading) {
		this.heading = (heading != null ? new String(heading) : "0");
	}

	public final void setAccuracy(String accuracy) {
		this.accuracy = (accuracy != null ? new String(accuracy) : "0");
	}

	public final void setBearing(String bearing) {
		this.bearing = (bearing != null ? new String(bearing) : "0");
	}

	public final void setDistance(String distance) {
		this.distance = (distance != null ? new String(distance) : "0");
	}

	/**
	 * @param photo
	 *            the photo to set
	 */
	public final void setPhoto(String photo) {
		this.photo = photo;
	}
}
