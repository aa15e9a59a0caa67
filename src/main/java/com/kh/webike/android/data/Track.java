/*
 * Collects a track's points and summary values. addPoint stores a clone of each Tag, so later
 * changes to the caller's Tag do not reach the list. It returns false for null or when cloning or
 * adding throws. Start time, end time and altitude keep null as null, while speed, heading,
 * accuracy and battery turn null into "0".
 */
package com.kh.webike.android.data;

import java.util.LinkedList;
import java.util.List;

public final class Track {
	private List<Tag> points = new LinkedList<Tag>();
	private String startTime;
	private String endTime;
	private String altitude;
	private String speed;
	private String heading;
	private String accuracy;
	private String battery;
	private int segmentCount;
	private Attribute summary;
	private String name;

	/**
	 * @return the points
	 */
	public final List<Tag> getPoints() {
		// Returns the live list, so callers can change the points without going through addPoint.
		return points;
	}

	/**
	 * @param segmentCount
	 *            the segmentCount to set
	 */
	public final void setSegmentCount(int segmentCount) {
		this.segmentCount = segmentCount;
	}

	/**
	 * @param summary
	 *            the summary to set
	 */
	public final void setSummary(Attribute summary) {
		this.summary = summary;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Example: addPoint(null) returns false and leaves the list unchanged; a Tag with code "A"
	 * adds a separate Tag with the same code.
	 */
	public final boolean addPoint(Tag tag) {
		boolean result = false;
		if (tag != null) {
			try {
				result = points.add((Tag) tag.clone());
			} catch (Exception ex) {
				result = false;
			}
		}
		return result;
	}

	public final void setStartTime(String startTime) {
		this.startTime = (startTime != null ? new String(startTime) : null);
	}

	public final void setEndTime(String endTime) {
		this.endTime = (endTime != null ? new String(endTime) : null);
	}

	public final void setAltitude(String altitude) {
		this.altitude = (altitude != null ? new String(altitude) : null);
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

	public final void setBattery(String battery) {
		this.battery = (battery != null ? new String(battery) : "0");
	}
}
