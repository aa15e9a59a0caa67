/*
 * SAX calls startElement, characters and endElement in document order. The handler keeps the open
 * folder, placemark, placemark detail and track in fields, so each nested element attaches to
 * whatever is open at that moment. The fields are not reset between parses, so each stream needs a
 * fresh handler, and getDocument is read after parsing ends.
 */
package com.kh.webike.android.f;

import android.text.TextUtils;

import com.kh.webike.android.data.Collection;
import com.kh.webike.android.data.KmlFolder;
import com.kh.webike.android.data.PlacemarkInfo;
import com.kh.webike.android.data.Tag;
import com.kh.webike.android.data.Track;
import com.kh.webike.android.data.WayPointPlacemark;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This SAX handler reads a chg document (the track file TrackExporter writes, and the doc.chg of a
 * .chz archive) into a Collection: one KmlFolder per Folder and one WayPointPlacemark per
 * Placemark. A placemark's guid (the encoded offset) becomes its detail text, and the text of each
 * LineString's locations element (KML's coordinates is read the same way) becomes one Tag of the
 * placemark's track, one "lon,lat,..." line per point. Tag names are compared ignoring case.
 */
public final class KmlDocumentHandler extends DefaultHandler {
	/**
	 * Cleared at every start and end tag, so at an end tag it holds only the text since the last
	 * tag boundary. Example: text that comes before a child element is lost.
	 */
	private StringBuilder text;
	private Collection document;
	private KmlFolder folder;
	private WayPointPlacemark placemark;
	private PlacemarkInfo detail;
	/**
	 * Each of these is null while no such element is open. Closing a Placemark clears placemark,
	 * detail and track together.
	 */
	private Track track;

	public KmlDocumentHandler() {
		this.text = new StringBuilder();
		this.document = null;
		this.folder = null;
		this.placemark = null;
		this.detail = null;
		this.track = null;
	}

	/**
	 * Returns null when the stream held no Document, Folder or Placemark element.
	 */
	public final Collection getDocument() {
		return this.document;
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// One text node may arrive in several chunks, so chunks are appended rather than assigned.
		this.text.append(ch, start, length);
	}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// A parser that is not namespace aware reports the tag in name only.
		String tag = TextUtils.isEmpty(localName) ? name : localName;
		if (tag.equalsIgnoreCase("Document")) {
			// A second Document element starts a new Collection and drops everything read before
			// it.
			this.document = new Collection();
		} else if (tag.equalsIgnoreCase("Folder")) {
			// Folders are not nested: an inner Folder replaces the open one. After it closes, a
			// later placemark of the outer folder gets a new folder of its own.
			this.folder = new KmlFolder();
			addFolder(this.folder);
		} else if (tag.equalsIgnoreCase("Placemark")) {
			// A placemark outside any Folder gets a folder of its own.
			if (this.folder == null) {
				// This folder stays open after the placemark ends, so later loose placemarks share
				// it.
				this.folder = new KmlFolder();
				addFolder(this.folder);
			}
			this.placemark = new WayPointPlacemark();
			this.detail = new PlacemarkInfo();
			this.placemark.setDetail(this.detail);
			this.folder.getPlacemarks().add(this.placemark);
		} else if (tag.equalsIgnoreCase("LineString")) {
			// All LineStrings of one placemark share its track, one Tag each.
			if (this.placemark != null && this.track == null) {
				this.track = new Track();
				this.placemark.setTrack(this.track);
			}
		}
		this.text.setLength(0);
	}

	@Override
	public final void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		String tag = TextUtils.isEmpty(localName) ? name : localName;
		String value = this.text.toString().trim();
		if (tag.equalsIgnoreCase("Folder")) {
			this.folder = null;
		} else if (tag.equalsIgnoreCase("Placemark")) {
			this.placemark = null;
			this.detail = null;
			this.track = null;
		} else if (tag.equalsIgnoreCase("name")) {
			// A name inside a placemark titles it, and one directly under the document titles the
			// Collection. A name inside a folder but outside any placemark is dropped.
			if (this.placemark != null) {
				this.placemark.setTitle(value);
				this.detail.setName(value);
			} else if (this.folder == null && this.document != null) {
				this.document.setTitle(value);
			}
		} else if (tag.equalsIgnoreCase("description")) {
			if (this.placemark != null) {
				this.placemark.setDescription(value);
				this.detail.setDescription(value);
			} else if (this.folder == null && this.document != null) {
				this.document.setSubtitle(value);
			}
		} else if (tag.equalsIgnoreCase("version")) {
			if (this.document != null) {
				this.document.setNote(value);
			}
		} else if (tag.equalsIgnoreCase("guid")) {
			if (this.detail != null) {
				this.detail.setText(value);
			}
		} else if (tag.equalsIgnoreCase("startTime")) {
			if (this.detail != null) {
				this.detail.setStartTime(value);
			}
		} else if (tag.equalsIgnoreCase("endTime")) {
			if (this.detail != null) {
				this.detail.setEndTime(value);
			}
		} else if (tag.equalsIgnoreCase("distance")) {
			if (this.detail != null) {
				this.detail.setDistance(value);
			}
		} else if (tag.equalsIgnoreCase("locations") || tag.equalsIgnoreCase("coordinates")) {
			// The trimmed text is stored whole as one Tag's code, not split into points. Empty
			// text, or a LineString outside any placemark, adds nothing.
			if (this.track != null && !TextUtils.isEmpty(value)) {
				Tag points = new Tag();
				points.setCode(value);
				this.track.addPoint(points);
			}
		}
		this.text.setLength(0);
	}

	private void addFolder(KmlFolder newFolder) {
		// A Folder or Placemark without any Document element still produces a Collection.
		if (this.document == null) {
			this.document = new Collection();
		}
		this.document.getItems().add(newFolder);
	}
}
