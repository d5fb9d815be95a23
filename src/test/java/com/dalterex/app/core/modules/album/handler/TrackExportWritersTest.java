/*
 * Builds a track with the KML and GPX domain builders and writes it to a temporary file with
 * KmlWriter and GPXWrite. Each file is then parsed back with the platform DOM parser to check
 * element names, attributes and text. The KML test covers a folder holding the line placemark and
 * a child folder of point markers. The GPX test covers one track segment with a full point and a
 * point that has only a position.
 */
package com.dalterex.app.core.modules.album.handler;

import static org.junit.Assert.assertEquals;

import com.dalterex.app.core.modules.album.handler.gpx.parser.GPXWrite;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Extensions;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Gpx;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Track;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.TrackPoint;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.TrackSegment;
import com.dalterex.app.core.modules.album.handler.kml.KmlWriter;
import com.dalterex.app.core.modules.album.handler.kml.domain.Folder;
import com.dalterex.app.core.modules.album.handler.kml.domain.KMLDocument;
import com.dalterex.app.core.modules.album.handler.kml.domain.LineString;
import com.dalterex.app.core.modules.album.handler.kml.domain.Placemark;
import com.dalterex.app.core.modules.album.handler.kml.domain.Point;
import com.dalterex.app.core.modules.album.handler.kml.domain.Style;
import com.dalterex.app.core.modules.album.handler.kml.domain.style.Icon;
import com.dalterex.app.core.modules.album.handler.kml.domain.style.IconStyle;
import com.dalterex.app.core.modules.album.handler.kml.domain.style.LineStyle;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Track export: a track is written as KML (line plus per-point markers) and as GPX, the way the
 * track statistics screen exports it, and the files are read back as XML.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackExportWritersTest {
    /**
     * Gives each test an empty directory for the written files; it is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Parses with a default DocumentBuilderFactory, which is not namespace-aware, so
     * getElementsByTagName matches plain tag names such as "coordinates".
     */
    private static Document read(File file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

    @Test
    public void kmlHoldsTheLineInLonLatAltOrderAndThePointMarkersInAChildFolder() throws Exception {
        // Point takes latitude, longitude and altitude in that order. The writer swaps the first
        // two, so (30.25, 120.5, 12) is written as "120.5,30.25,12".
        List<Point> points = Arrays.asList(new Point(30.25, 120.5, 12), new Point(30.26, 120.51, 13));
        // The line placemark carries the name "Track" and a LineStyle of width 3.0; its
        // coordinates list both points, separated by a space.
        Placemark line = new Placemark.Builder().name("Track")
                .style(new Style.Builder().lineStyle(new LineStyle("FF0000FF", 3.0)).build())
                .lineString(new LineString.Builder().extrude(false).tessellate(true)
                        .altitudeMode("clampToGround").coordinates(points).build())
                .build();
        // Icon style for the markers; its href is the only one in the file, so item 0 of "href" is
        // this one.
        Style pointStyle = new Style.Builder().iconStyle(new IconStyle("FF00FFFF", 1.0,
                new Icon("http://maps.google.com/mapfiles/kml/shapes/placemark_circle.png"))).build();
        // Only the second point gets a marker, so the second coordinates element holds that single
        // point.
        Placemark marker = new Placemark.Builder().style(pointStyle).point(points.get(1)).build();
        Folder markers = new Folder.Builder().placemarks(Collections.singletonList(marker)).build();
        // The outer folder holds the line directly and the markers through a child folder, which
        // makes two Folder elements and two name elements ("Track" and the folder name).
        Folder folder = new Folder.Builder().name("Ridelog Track")
                .placemarks(Collections.singletonList(line))
                .childFolders(Collections.singletonList(markers)).build();
        File out = tmp.newFile("track.kml");

        new KmlWriter().write(out, new KMLDocument(Collections.singletonList(folder)));

        Document doc = read(out);
        Element kml = doc.getDocumentElement();
        assertEquals("kml", kml.getTagName());
        // The root must carry the KML 2.1 namespace as a plain xmlns attribute.
        assertEquals("http://earth.google.com/kml/2.1", kml.getAttribute("xmlns"));
        NodeList coordinates = doc.getElementsByTagName("coordinates");
        // In document order the line's coordinates come first, then the marker's single point.
        assertEquals(2, coordinates.getLength());
        assertEquals("120.5,30.25,12 120.51,30.26,13", coordinates.item(0).getTextContent());
        assertEquals("120.51,30.26,13", coordinates.item(1).getTextContent());
        assertEquals("3.0", doc.getElementsByTagName("width").item(0).getTextContent());
        assertEquals("http://maps.google.com/mapfiles/kml/shapes/placemark_circle.png",
                doc.getElementsByTagName("href").item(0).getTextContent());
        // the marker folder has no name and the marker no name: those elements are left out
        assertEquals(2, doc.getElementsByTagName("name").getLength());
        assertEquals(2, doc.getElementsByTagName("Folder").getLength());
    }

    @Test
    public void gpxHoldsEachTrackPointWithElevationTimeAndSpeed() throws Exception {
        // A fixed instant in UTC, so the time written to the file can be compared as a DateTime
        // after it is read back.
        DateTime time = new DateTime(1700000000000L, DateTimeZone.UTC);
        // withAll sets every field: elevation 12.5, the time, and a speed of 42.0 in its
        // extensions.
        TrackPoint withAll = new TrackPoint.Builder().setLatitude(30.25).setLongitude(120.5)
                .setElevation(12.5f).setTime(time)
                .setExtensions(new Extensions.Builder().setSpeed(42.0f).build()).build();
        // bare sets only latitude and longitude, so the writer must leave out its ele and
        // extensions elements.
        TrackPoint bare = new TrackPoint.Builder().setLatitude(30.26).setLongitude(120.51).build();
        // The waypoint and route lists are given as empty rather than left unset; the empty
        // waypoint list must produce no wpt element.
        Gpx gpx = new Gpx.Builder().setCreator("Ridelog Connect").setVersion("1.0")
                .setWayPoints(Collections.<TrackPoint>emptyList())
                .setRoutes(Collections.<List<TrackPoint>>emptyList())
                .setTracks(Collections.singletonList(new Track.Builder().setTrackName("Ridelog Track")
                        .setTrackType("cycling")
                        .setTrackSegments(Collections.singletonList(new TrackSegment.Builder()
                                .setTrackPoints(Arrays.asList(withAll, bare)).build())).build()))
                .build();
        File out = tmp.newFile("track.gpx");

        new GPXWrite().write(out, gpx);

        Document doc = read(out);
        Element root = doc.getDocumentElement();
        assertEquals("gpx", root.getTagName());
        assertEquals("Ridelog Connect", root.getAttribute("creator"));
        // The track type set on the builder comes out as the first type element.
        assertEquals("cycling", doc.getElementsByTagName("type").item(0).getTextContent());
        NodeList trackPoints = doc.getElementsByTagName("trkpt");
        assertEquals(2, trackPoints.getLength());
        Element first = (Element) trackPoints.item(0);
        assertEquals("30.25", first.getAttribute("lat"));
        assertEquals("120.5", first.getAttribute("lon"));
        assertEquals("12.5", first.getElementsByTagName("ele").item(0).getTextContent());
        // The time text is parsed back in UTC and must equal the instant that was set.
        assertEquals(time, new DateTime(first.getElementsByTagName("time").item(0).getTextContent(), DateTimeZone.UTC));
        // The speed is written inside the point's extensions as "42.0".
        assertEquals("42.0", first.getElementsByTagName("speed").item(0).getTextContent());
        Element second = (Element) trackPoints.item(1);
        // The bare point gets no elevation or extensions element: the writer omits absent values
        // instead of writing empty elements.
        assertEquals(0, second.getElementsByTagName("ele").getLength());
        assertEquals(0, second.getElementsByTagName("extensions").getLength());
        assertEquals(0, doc.getElementsByTagName("wpt").getLength());
    }
}
