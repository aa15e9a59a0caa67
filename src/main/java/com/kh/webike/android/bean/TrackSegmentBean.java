/*
 * Describes a track segment by id, title, start and end times and a note, each stored as set and
 * returned unchanged.
 */
package com.kh.webike.android.bean;

public final class TrackSegmentBean {
	
	/**
	 * Unlike the ids in the other beans, this one has no -1 initializer, so an unset id reads as
	 * 0.
	 */
	private int id;
	private String title;
	private String startTime;
	private String endTime;
	private String note;
	
	public final int getId() {
		return id;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getTitle() {
		return title;
	}
	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public final String getStartTime() {
		return startTime;
	}
	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public final String getEndTime() {
		return endTime;
	}
	public final void setNote(String note) {
		this.note = note;
	}
	public final String getNote() {
		return note;
	}
	
}
