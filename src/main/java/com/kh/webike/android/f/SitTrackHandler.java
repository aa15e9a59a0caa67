/*
 * Parses XML of track points through SAX into TrackPointBean objects. A sit element enables
 * collection, a track element creates the result list once, and each point element starts a new
 * bean. Each field element's trimmed text is copied into that bean when its end tag arrives, and
 * the point's end tag appends the bean. A type element with non-empty text other than track,
 * ending before any track element has started, stops further collection. getPoints then returns
 * null, as it also does when no sit element appeared.
 */
package com.kh.webike.android.f;

import android.text.TextUtils;

import com.kh.webike.android.bean.TrackPointBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class SitTrackHandler extends DefaultHandler {
	private StringBuilder text;
	/**
	 * Null until the first track start tag; a point that closes before then is not kept.
	 */
	private List points;
	private TrackPointBean currentPoint;
	private boolean inSit;
	private boolean finished;

	public SitTrackHandler() {
		this.points = null;
		this.currentPoint = null;
		this.inSit = false;
		this.finished = false;
		this.text = new StringBuilder();
	}

	public final List getPoints() {
		// Example: <sit><type>route</type>...</sit> sets finished, so this returns null; a
		// document with no sit element also returns null even if points were read.
		return ((!this.inSit) || (this.finished)) ? null : this.points;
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
		// Checked only while no track element has started; afterwards a type element falls through
		// and sets the current point's type. Empty or whitespace-only type text never ends
		// parsing.
		if ((localName.equals("type"))
				&& (!TextUtils.isEmpty(this.text.toString().trim()))
				&& (this.points == null)
				&& (!"track".equals(this.text.toString().trim()))) {
			// a document of another type than "track" is not parsed any further
			this.finished = true;
		} else {
			if (this.inSit) {
				// Once finished, SAX still delivers the remaining events; each end tag just clears
				// the buffer and returns.
				if (this.finished) {
					this.text.setLength(0);
					return;
				}
				// The bean is appended by reference; the next point start tag replaces
				// currentPoint with a new bean, so each list entry stays distinct.
				if (localName.equals("point")) {
					if (this.points != null) {
						if (this.currentPoint != null) {
							this.points.add(this.currentPoint);
						}
					}
				}
				// Unlike most fields, id has no "null" check: text that is not an integer,
				// including "null" or empty text, makes Integer.parseInt throw
				// NumberFormatException out of endElement.
				if (localName.equals("id")) {
					if (this.currentPoint != null) {
						this.currentPoint.setId(Integer.parseInt(this.text
								.toString().trim()));
					}

				}

				if (localName.equals("popstring")) {
					if (this.currentPoint != null) {
						// The literal text "null" is treated as absent and leaves the bean's field
						// untouched; the same rule applies to each field below.
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setPopString(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("lon")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setLon(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("lat")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setLat(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("trackx")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setTrackX(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("tracky")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setTrackY(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("tracktime")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setTrackTime(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("trackspeed")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint
									.setTrackSpeed(this.text.toString().trim());
						}
					}
				}

				if (localName.equals("ele")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setEle(this.text.toString()
									.trim());
						}
					}

				}

				// The horizontal accuracy, vertical accuracy and course values are kept in the
				// bean's extra1, extra2 and extra3 fields.
				if (localName.equals("horizontalAccuracy")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setExtra1(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("verticalAccuracy")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setExtra2(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("course")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setExtra3(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("distance")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setDistance(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("alltime")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setAllTime(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("trackname")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setTrackName(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("sporttype")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setSportType(this.text.toString()
									.trim());
						}
					}

				}

				// Reached when the first branch did not fire, for instance once the track list
				// exists; the text then becomes the point's type.
				if (localName.equals("type")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setType(this.text.toString()
									.trim());
						}
					}

				}

				// isPause, pausecount and isupload are parsed as integers; non-numeric text other
				// than "null" throws NumberFormatException.
				if (localName.equals("isPause")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setIsPause(Integer
									.parseInt(this.text.toString().trim()));
						}
					}

				}

				if (localName.equals("starttime")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setStartTime(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("endtime")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setEndTime(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("userid")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setUserId(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("pausecount")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setCount(Integer
									.parseInt(this.text.toString().trim()));
						}
					}

				}

				// isupload is stored as the status and uploadpath as the remark.
				if (localName.equals("isupload")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setStatus(Integer
									.parseInt(this.text.toString().trim()));
						}
					}

				}

				if (localName.equals("uploadpath")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setRemark(this.text.toString()
									.trim());
						}
					}

				}

				// From here the stored field follows the setter rather than the element:
				// hasAccuracy fills hms, hasAltitude fills bearing, hasBearing fills accuracy,
				// hasSpeed fills speed, and bearing fills altitude.
				if (localName.equals("hasAccuracy")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setHms(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("hasAltitude")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setBearing(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("hasBearing")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setAccuracy(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("hasSpeed")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setSpeed(this.text.toString()
									.trim());
						}
					}

				}

				if (localName.equals("bearing")) {
					if (this.currentPoint != null) {
						if (!"null".equals(this.text.toString().trim())) {
							this.currentPoint.setAltitude(this.text.toString()
									.trim());
						}
					}
				}
			}
			// Outside a sit element every end tag only clears the buffer, so fields before the sit
			// start tag are discarded.
			this.text.setLength(0);
		}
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

		// inSit stays true for the rest of the parse once a sit start tag appears.
		if (localName.equals("sit")) {
			this.inSit = true;
		}
		if (localName.equals("track")) {
			// Only the first track element creates the list; later ones keep appending to it.
			if (this.points == null) {
				this.points = new ArrayList();

			}

		}
		if (localName.equals("point")) {
			// Every point start tag replaces the previous bean reference, so later field values go
			// to the newest point.
			this.currentPoint = new TrackPointBean();
		}
		// Clearing at each start tag means a field's end tag sees only its own characters.
		this.text.setLength(0);
	}
}
