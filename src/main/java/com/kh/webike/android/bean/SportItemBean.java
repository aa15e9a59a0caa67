/*
 * Carries one sport entry's title, subtitle, type, category and tag as plain strings, plus a
 * numeric id; every setter stores its value as given, with no checks.
 */
package com.kh.webike.android.bean;

public final class SportItemBean {
	
	/**
	 * Starts at -1 until setId is called, so -1 marks an item with no id assigned; the class has
	 * no getter for it.
	 */
	private int id = -1;
	private String title;
	private String subtitle;
	private String type;
	private String category;
	private String tag;
	
	public final String getTitle() {
		return title;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getSubtitle() {
		return subtitle;
	}
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public final String getType() {
		return type;
	}
	public final void setType(String type) {
		this.type = type;
	}
	public final String getCategory() {
		return category;
	}
	public final void setCategory(String category) {
		this.category = category;
	}
	public final String getTag() {
		return tag;
	}
	public final void setTag(String tag) {
		this.tag = tag;
	}
	
}
