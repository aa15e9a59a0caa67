/*
 * Parses KML through SAX, turning each Placemark into a map of its name, description, styleUrl,
 * coordinates, waypoint flag and photo sources, collected in the list getPlacemarks returns.
 * Boolean flags set at start tags decide which map receives an element's text. Coordinates from
 * MultiGeometry placemarks are also appended to one buffer returned by getPhotos. Document and
 * Folder text is gathered into separate maps, and each Folder map is added to a list on its end
 * tag.
 */
package com.kh.webike.android.f;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class KmlHandler extends DefaultHandler {
	private StringBuilder text;
	private File file;
	/**
	 * Accumulates every MultiGeometry coordinates block of the whole parse, one trimmed block per
	 * line.
	 */
	private StringBuffer photos;
	private boolean inKml;
	private boolean inDocument;
	private boolean inFolder;
	private boolean inMultiGeometry;
	private boolean inPlacemark;
	private boolean inPoint;
	private boolean inPlacemarkMulti;
	private boolean inSimpleData;
	private int placemarkCount;
	private Map document;
	private List folders;
	private Map folder;
	private List placemarks;
	private Map placemark;

	public KmlHandler() {
		this.inKml = false;
		this.inDocument = false;
		this.inFolder = false;
		this.inMultiGeometry = false;
		this.inPlacemark = false;
		this.inPoint = false;
		this.inPlacemarkMulti = false;
		this.inSimpleData = false;
		this.placemarkCount = 0;
		this.document = null;
		this.folders = null;
		this.folder = null;
		this.placemarks = null;
		this.placemark = null;
		this.file = null;
		this.text = new StringBuilder();
		this.document = new HashMap();
		this.folders = new ArrayList();
		this.folder = new HashMap();
		this.placemarks = new ArrayList();
		this.placemark = new HashMap();
		this.photos = new StringBuffer();
	}

	public final List getPlacemarks() {
		return this.placemarks;
	}

	public final String getPhotos() {
		return this.photos.toString();
	}

	public final String getFilePath() {
		return (this.file != null ? this.file.getAbsolutePath() : null);
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text is cleared only in endElement, not at start tags, so it also gathers whitespace
		// between tags, which is why every stored value is trimmed; after </styleUrl>, "\n
		// <name>Home</name>" yields "\n  Home", stored as "Home".
		this.text.append(ch, start, length);
	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public final void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		if (localName.equalsIgnoreCase("Folder")) {
			this.inFolder = false;
			this.folders.add(this.folder);
		} else if (localName.equalsIgnoreCase("name")) {
			// Each matching flag receives the text, so one name can be written to more than one
			// map; the document gets it only outside a Placemark.
			if ((this.inDocument) && (!this.inPlacemark)) {
				this.document.put("documentName", this.text.toString().trim());
			}
			if (this.inFolder) {
				this.folder.put("folderName", this.text.toString().trim());
			}
			if (this.inPlacemark) {
				this.placemark.put("placemarkName", this.text.toString().trim());
			}
		} else if (localName.equalsIgnoreCase("description")) {
			if ((this.inDocument) && (!this.inPlacemark)) {
				this.document.put("documentDesc", this.text.toString().trim());
			}
			if (this.inFolder) {
				this.folder.put("folderDesc", this.text.toString().trim());
			}
			if (this.inPlacemark) {
				this.placemark.put("placemarkDesc", this.text.toString().trim());
			}
		} else if (localName.equalsIgnoreCase("Placemark")) {
			this.inPlacemark = false;
			this.placemarks.add(this.placemark);
		} else if (localName.equalsIgnoreCase("styleUrl")) {
			if (this.inPlacemark) {
				this.placemark.put("placemarkStyleUrl", this.text.toString()
						.trim());
			}
		} else if (localName.equalsIgnoreCase("Point")) {
			if (this.inPlacemark) {
				// isWp is set by whichever geometry closes last: a Point nested in a MultiGeometry
				// first sets "true", then the MultiGeometry end tag overwrites it with "false".
				this.placemark.put("isWp", "true");
				this.inPoint = false;
			}
		} else if (localName.equalsIgnoreCase("MultiGeometry")) {
			if (this.inPlacemark) {
				this.placemark.put("isWp", "false");
				this.inPlacemarkMulti = false;
			}
		} else if (localName.equalsIgnoreCase("coordinates")) {
			// Both branches can run for a Point inside a MultiGeometry, and the second put wins
			// with a trailing newline; within one MultiGeometry each coordinates element replaces
			// the previous map value, while photos keeps them all.
			if (this.inPoint) {
				this.placemark.put("placemarkCoordinates", this.text.toString()
						.trim());
			}
			if (this.inPlacemarkMulti) {
				this.placemark.put("placemarkCoordinates",
						this.text.toString().trim() + "\n");
				this.photos.append(this.text.toString().trim() + "\n");
			}
		} else if ((localName.equalsIgnoreCase("SimpleData"))
				&& (this.inPlacemark) && (this.inSimpleData)) {
			this.inSimpleData = false;
			StringBuffer stringBuffer = new StringBuffer();
			// Example: text img src="a.jpg" alt=x src='b.jpg' splits on single spaces into four
			// tokens; the two containing src= lose that prefix and their quotes, giving
			// "a.jpg,b.jpg", with a comma before every match after the first.
			if (!TextUtils.isEmpty(this.text.toString().trim())) {
				String[] attr = this.text.toString().trim().split(" ");
				int count = 0;
				for (int i = 0; i < attr.length; i++) {
					if ((!TextUtils.isEmpty(attr[i]))
							&& (attr[i].contains("src="))) {
						count++;
						attr[i] = attr[i].replace("src=", "");
						attr[i] = attr[i].replace("\"", "");
						attr[i] = attr[i].replace("'", "");
						attr[i] = attr[i].trim();
						if (count > 1) {
							stringBuffer.append(",");
						}
						stringBuffer.append(attr[i]);
					}
				}
			}
			// Photo is always written, as an empty string when no token matched. A later
			// Photo SimpleData in the same placemark replaces it.
			this.placemark.put("photo", stringBuffer.toString());
		}
		this.text.setLength(0);
	}

	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
		this.text.setLength(0);
	}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if (localName.equalsIgnoreCase("kml")) {
			this.inKml = true;
		} else if (localName.equalsIgnoreCase("Document")) {
			this.inDocument = true;
			this.document = new HashMap();
		} else if (localName.equalsIgnoreCase("Folder")) {
			this.inFolder = true;
			this.folder = new HashMap();
		} else if (localName.equalsIgnoreCase("MultiGeometry")) {
			this.inMultiGeometry = true;
			if (this.inPlacemark)
				this.inPlacemarkMulti = true;
		} else if (localName.equalsIgnoreCase("Placemark")) {
			this.inPlacemark = true;
			this.placemarkCount += 1;
			// A fresh map per Placemark keeps maps already added to placemarks from being
			// overwritten.
			this.placemark = new HashMap();
		} else if (localName.equalsIgnoreCase("Point")) {
			if (this.inPlacemark)
				this.inPoint = true;
		} else if ((localName.equalsIgnoreCase("SimpleData"))
				&& (this.inPlacemark)) {
			this.inSimpleData = true;
		}
		// A SimpleData inside a Placemark stays flagged unless it has a name attribute, in which
		// case the flag stays set only for a case-insensitive "Photo".
		for (int i = 0; i < attributes.getLength(); i++) {
			if (this.inSimpleData)
				if (attributes.getLocalName(i).equalsIgnoreCase("name")) {
					this.inSimpleData = attributes.getValue(i).equalsIgnoreCase("Photo");
				}
		}
	}
}
