/*
 * Parses GPX through SAX callbacks, using boolean flags to decide whether text belongs to
 * metadata, a waypoint or a track. Attribute values are captured in startElement and element text
 * in endElement. The text buffer is cleared at every tag, so it holds only the characters since
 * the last one. Each trkpt inside a trk becomes a map of lat, lon, ele and time, appended to the
 * list getTracks returns. Waypoints, metadata and track-level name, desc and number go into their
 * own maps.
 */
package com.kh.webike.android.f;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class GpxHandler extends DefaultHandler {
	private StringBuilder text;
	private File file;
	private boolean sawTrack;
	private boolean inMetadata;
	private boolean inWaypoint;
	/**
	 * True from a trk start tag to its end tag, not only within a trkseg; it routes name, desc and
	 * number to the track map and time and ele to the current point.
	 */
	private boolean inTrackSegment;

	private Map metadata;
	private Map waypoint;
	private Map track;
	private List waypoints;
	/**
	 * Despite its name, holds one map per track point, in document order, across every trk.
	 */
	private List tracks;
	private Map trackPoint;

	public GpxHandler() {
		this.sawTrack = false;
		this.inMetadata = false;
		this.inWaypoint = false;
		this.inTrackSegment = false;
		this.metadata = null;
		this.waypoint = null;
		this.track = null;
		this.waypoints = null;
		this.tracks = null;
		this.trackPoint = null;
		this.file = null;
		this.text = new StringBuilder();
		this.metadata = new HashMap();
		this.waypoint = new HashMap();
		this.track = new HashMap();
		this.waypoints = new ArrayList();
		this.tracks = new ArrayList();
		this.trackPoint = new HashMap();
	}

	public final List getTracks() {
		return this.tracks;
	}

	public final String getFilePath() {
		return (this.file != null ? this.file.getAbsolutePath() : null);
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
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
		if (localName.equalsIgnoreCase("trk")) {
			this.sawTrack = true;
			this.inTrackSegment = false;
		} else if (localName.equalsIgnoreCase("trkpt")) {
			// A trkpt outside any trk is dropped; inside one, the map filled since its start tag
			// is added, e.g. <trkpt lat="1.5" lon="2.5"><ele>10</ele></trkpt> adds {lat=1.5,
			// lon=2.5, ele=10}.
			if (this.inTrackSegment) {
				this.tracks.add(this.trackPoint);
			}
		} else if (localName.equalsIgnoreCase("name")) {
			// Flags are checked independently, so text goes to every map whose flag is true; a
			// name inside a trkpt lands in the track map because inTrackSegment covers the whole
			// trk.
			if (this.inMetadata)
				this.metadata.put("metaName", this.text.toString());
			if (this.inWaypoint)
				this.waypoint.put("name", this.text.toString());
			if (this.inTrackSegment)
				this.track.put("name", this.text.toString());
		} else if (localName.equalsIgnoreCase("desc")) {
			if (this.inMetadata)
				this.metadata.put("metaDesc", this.text.toString());
			if (this.inWaypoint)
				this.waypoint.put("desc", this.text.toString());
			if (this.inTrackSegment)
				this.track.put("desc", this.text.toString());
		} else if (localName.equalsIgnoreCase("time")) {
			if (this.inMetadata)
				this.metadata.put("metaTime", this.text.toString());
			if (this.inWaypoint)
				this.waypoint.put("time", this.text.toString());
			if (this.inTrackSegment)
				this.trackPoint.put("time", this.text.toString());
		} else if (localName.equalsIgnoreCase("ele")) {
			if (this.inWaypoint)
				this.waypoint.put("ele", this.text.toString());
			if (this.inTrackSegment)
				this.trackPoint.put("ele", this.text.toString());
		} else if (localName.equalsIgnoreCase("wpt")) {
			// Added by reference; startElement makes a new map for the next wpt, so entries
			// already in the list are not overwritten.
			this.waypoints.add(this.waypoint);
			this.inWaypoint = false;
		} else if (localName.equalsIgnoreCase("metadata")) {
			this.inMetadata = false;
		} else if (localName.equalsIgnoreCase("number")) {
			if (this.inTrackSegment)
				this.track.put("number", this.text.toString());
		} else if (localName.equalsIgnoreCase("trkpt")) {
		}
		// Clearing here keeps one element's text from leaking into its parent's end tag.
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
		if (localName.equalsIgnoreCase("metadata")) {
			this.inMetadata = true;
			this.metadata = new HashMap();
		} else if (localName.equalsIgnoreCase("wpt")) {
			this.inWaypoint = true;
			this.waypoint = new HashMap();
		} else if (localName.equalsIgnoreCase("trk")) {
			this.inTrackSegment = true;
			this.track = new HashMap();
			if (this.tracks == null)
				this.tracks = new ArrayList();
		} else if (localName.equalsIgnoreCase("trkpt")) {
			if (this.inTrackSegment)
				this.trackPoint = new HashMap();
		}
		// Runs after the flags are set, so the wpt or trkpt tag's own lat and lon are captured;
		// any element inside a trk carrying lat or lon writes into the current point map.
		for (int i = 0; i < attributes.getLength(); i++) {
			if (this.inWaypoint) {
				if (attributes.getLocalName(i).equalsIgnoreCase("lat"))
					this.waypoint.put("lat", attributes.getValue(i));
				if (attributes.getLocalName(i).equalsIgnoreCase("lon"))
					this.waypoint.put("lon", attributes.getValue(i));
			}
			if (this.inTrackSegment) {
				if (attributes.getLocalName(i).equalsIgnoreCase("lat"))
					this.trackPoint.put("lat", attributes.getValue(i));
				if (attributes.getLocalName(i).equalsIgnoreCase("lon"))
					this.trackPoint.put("lon", attributes.getValue(i));
			}
		}
		this.text.setLength(0);
	}
}
