/*
 * Feeds small GPX and KML documents through a SAX reader into GpxHandler and KmlHandler and checks
 * the maps they collect. The GPX handler yields one map per track point, holding its attributes
 * and child texts as strings. The KML handler yields one map per placemark and gathers line
 * coordinates into a separate string.
 */
package com.kh.webike.android.f;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.kh.webike.android.AppTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** Planned-route files read the way the group-ride map reads them: Android's SAX reader. */
@RunWith(AppTestRunner.class)
public class TrackFileParseTest {

    private static void parse(String xml, DefaultHandler handler) throws Exception {
        // The factory's default settings leave namespace awareness off.
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        // The XML declaration names no encoding, so the parser reads the bytes as UTF-8, which is
        // the encoding used here.
        reader.parse(new InputSource(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
    }

    @Test
    public void gpxTrackPointsBecomeOneMapEach() throws Exception {
        GpxHandler gpx = new GpxHandler();
        parse("<?xml version=\"1.0\"?><gpx xmlns=\"http://www.topografix.com/GPX/1/1\">"
                + "<wpt lat=\"1.5\" lon=\"2.5\"><name>Start</name></wpt>"
                + "<trk><name>Ride</name><trkseg>"
                + "<trkpt lat=\"39.9\" lon=\"116.3\"><ele>50</ele><time>2014-05-01T08:00:00Z</time></trkpt>"
                + "<trkpt lat=\"39.91\" lon=\"116.31\"><ele>52</ele></trkpt>"
                + "</trkseg></trk></gpx>", gpx);
        List tracks = gpx.getTracks();
        // The wpt waypoint is not a track point, so only the two trkpt elements count; the second
        // of them has no time element.
        assertEquals(2, tracks.size());
        Map first = (Map) tracks.get(0);
        assertEquals("39.9", first.get("lat"));
        assertEquals("116.3", first.get("lon"));
        assertEquals("50", first.get("ele"));
        assertEquals("2014-05-01T08:00:00Z", first.get("time"));
        assertEquals("116.31", ((Map) tracks.get(1)).get("lon"));
    }

    @Test
    public void kmlLinesAndPointsBecomePlacemarks() throws Exception {
        KmlHandler kml = new KmlHandler();
        parse("<?xml version=\"1.0\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<name>Plan</name>"
                + "<Placemark><name>Start</name><Point><coordinates>116.3,39.9,0</coordinates></Point></Placemark>"
                + "<Placemark><name>Route</name><MultiGeometry><LineString><coordinates>"
                + " 116.3,39.9,0 116.4,40.0,0 </coordinates></LineString></MultiGeometry></Placemark>"
                + "</Document></kml>", kml);
        List placemarks = kml.getPlacemarks();
        assertEquals(2, placemarks.size());
        Map start = (Map) placemarks.get(0);
        assertEquals("Start", start.get("placemarkName"));
        // A placemark with a Point is marked as a waypoint with the string true, while the
        // MultiGeometry line gets false.
        assertEquals("true", start.get("isWp"));
        assertEquals("116.3,39.9,0", start.get("placemarkCoordinates"));
        assertEquals("false", ((Map) placemarks.get(1)).get("isWp"));
        // The line's coordinates come back with the surrounding spaces trimmed and a newline at
        // the end.
        assertEquals("116.3,39.9,0 116.4,40.0,0\n", kml.getPhotos());
    }
}
