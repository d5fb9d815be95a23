/*
 * Serializes an in-memory Gpx tree to a file with Android's XmlPull serializer. write opens the
 * file and the document; writeGpx emits the root and then way points, routes and tracks in that
 * order; writeTrack handles segments; writePoint and writeText emit per-point elements. Every
 * helper puts a newline text node before each tag it opens or closes, giving one tag per line
 * without indentation.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Gpx;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Track;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.TrackPoint;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.TrackSegment;
import com.dalterex.libs.comnutils.utils.IoUtils;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Writes a Gpx as GPX 1.1 XML: way points, routes and tracks, each point with its elevation, time
 * and speed extension when they are set.
 */
public class GPXWrite {
    /**
     * A null namespace makes the serializer write plain, unprefixed tag and attribute names.
     */
    static final String namespace = null;
    private static final String XMLNS = "http://www.topografix.com/GPX/1/1";
    private static final String LINE_SPLIT = "\n";

    public void write(File outFile, Gpx gpx) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            // Declares UTF-8 and standalone="yes" in the XML header.
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            writeGpx(serializer, gpx);
            serializer.endDocument();
            serializer.flush();
        } catch (IOException e) {
            // An IO failure while opening or writing is rethrown unchecked, so callers see a
            // RuntimeException rather than a checked IOException; the stream is still closed in
            // finally.
            throw new RuntimeException(e);
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    private void writeGpx(XmlSerializer xml, Gpx gpx) throws IOException {
        writeLine(xml);
        xml.startTag(namespace, "gpx");
        xml.attribute(namespace, "xmlns", XMLNS);
        // An empty or null version or creator leaves that attribute out instead of writing an
        // empty value.
        if (!TextUtils.isEmpty(gpx.getVersion())) {
            xml.attribute(namespace, "version", gpx.getVersion());
        }
        if (!TextUtils.isEmpty(gpx.getCreator())) {
            xml.attribute(namespace, "creator", gpx.getCreator());
        }
        for (TrackPoint wayPoint : gpx.getWayPoints()) {
            writePoint(xml, "wpt", wayPoint);
        }
        // Each inner list becomes one rte element; an empty list still writes an empty rte.
        for (List<TrackPoint> route : gpx.getRoutes()) {
            writeLine(xml);
            xml.startTag(namespace, "rte");
            for (TrackPoint routePoint : route) {
                writePoint(xml, "rtept", routePoint);
            }
            writeLine(xml);
            xml.endTag(namespace, "rte");
        }
        for (Track track : gpx.getTracks()) {
            writeTrack(xml, track);
        }
        writeLine(xml);
        xml.endTag(namespace, "gpx");
    }

    private void writeTrack(XmlSerializer xml, Track track) throws IOException {
        writeLine(xml);
        xml.startTag(namespace, "trk");
        // Name and type come before the segments, and a null one is left out by writeText.
        writeText(xml, "name", track.getTrackName());
        writeText(xml, "type", track.getTrackType());
        for (TrackSegment segment : track.getTrackSegments()) {
            writeLine(xml);
            xml.startTag(namespace, "trkseg");
            for (TrackPoint trackPoint : segment.getTrackPoints()) {
                writePoint(xml, "trkpt", trackPoint);
            }
            writeLine(xml);
            xml.endTag(namespace, "trkseg");
        }
        writeLine(xml);
        xml.endTag(namespace, "trk");
    }

    private void writePoint(XmlSerializer xml, String tag, TrackPoint point) throws IOException {
        writeLine(xml);
        xml.startTag(namespace, tag);
        xml.attribute(namespace, "lat", String.valueOf(point.getLatitude()));
        xml.attribute(namespace, "lon", String.valueOf(point.getLongitude()));
        // Elevation, then time, then extensions, the child order GPX 1.1 expects; an elevation of
        // 12.5 writes an ele element with the text 12.5 on its own line.
        writeText(xml, "ele", point.getElevation());
        writeText(xml, "time", point.getTime());
        // The extensions element is written only when there is a speed, so a point with extensions
        // but no speed gets none.
        if (point.getExtensions() != null && point.getExtensions().getSpeed() != null) {
            writeLine(xml);
            xml.startTag(namespace, "extensions");
            writeText(xml, "speed", point.getExtensions().getSpeed());
            writeLine(xml);
            xml.endTag(namespace, "extensions");
        }
        writeLine(xml);
        xml.endTag(namespace, tag);
    }

    private void writeLine(XmlSerializer xml) throws IOException {
        xml.text(LINE_SPLIT);
    }

    /**
     * A null value leaves out the whole element.
     */
    private void writeText(XmlSerializer xml, String name, Object value) throws IOException {
        if (value == null) {
            return;
        }
        writeLine(xml);
        xml.startTag(namespace, name);
        // A DateTime time is written with its toString, which for Joda-Time is the ISO 8601 form.
        xml.text(value.toString());
        xml.endTag(namespace, name);
    }
}
