package com.kh.webike.android.data;

import java.util.LinkedList;
import java.util.List;

public final class Collection {
	private String title;
	private String subtitle;
	private String note;
	private List<KmlFolder> items;

	/**
	 * Every field starts as an empty string or an empty list, so the getters return non-null
	 * values until a setter is passed null.
	 */
	public Collection() {
		this.title = "";
		this.subtitle = "";
		this.note = "";
		this.items = new LinkedList<KmlFolder>();
	}

	/**
	 * @return the items
	 */
	public final List<KmlFolder> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public final void setItems(List<KmlFolder> items) {
		// The list is kept by reference, not copied. Null is accepted and then returned by
		// getItems.
		this.items = items;
	}


	/**
	 * @param title
	 *            the title to set
	 */
	public final void setTitle(String title) {
		this.title = (title != null ? new String(title) : null);
	}

	/**
	 * @param subtitle
	 *            the subtitle to set
	 */
	public final void setSubtitle(String subtitle) {
		this.subtitle = (subtitle != null ? new String(subtitle) : null);
	}

	/**
	 * @param note
	 *            the note to set
	 */
	public final void setNote(String note) {
		this.note = (note != null ? new String(note) : null);
	}
}
