/*
 * Keeps a folder's placemarks in a LinkedList. KmlDocumentHandler appends to the very list that
 * getPlacemarks returns.
 */
package com.kh.webike.android.data;

import java.util.LinkedList;
import java.util.List;

/**
 * One Folder of a chg or KML document: the placemarks it holds, in document order.
 */
public final class KmlFolder {

	private List<WayPointPlacemark> placemarks = new LinkedList<WayPointPlacemark>();

	public final List<WayPointPlacemark> getPlacemarks() {
		return placemarks;
	}
}
