/*
 * Serializes a KMLDocument object tree into a KML XML file. write opens the file and an
 * XmlSerializer, then writeKml emits the root kml element and walks its folders. writeFold writes
 * each folder's placemarks and recurses into child folders, and each placemark hands off to the
 * style, line-string and point writers. Between tags the element writers call writeLine to add
 * newline text, so the output is line-broken, and writeText produces the leaf elements, skipping
 * null values.
 */
package com.dalterex.app.core.modules.album.handler.kml;

import android.text.TextUtils;
import android.util.Xml;

import com.dalterex.app.core.modules.album.handler.kml.domain.Folder;
import com.dalterex.app.core.modules.album.handler.kml.domain.KMLDocument;
import com.dalterex.app.core.modules.album.handler.kml.domain.LineString;
import com.dalterex.app.core.modules.album.handler.kml.domain.Placemark;
import com.dalterex.app.core.modules.album.handler.kml.domain.Point;
import com.dalterex.app.core.modules.album.handler.kml.domain.Style;
import com.dalterex.app.core.modules.album.handler.kml.domain.style.IconStyle;
import com.dalterex.app.core.modules.album.handler.kml.domain.style.LineStyle;
import com.dalterex.libs.comnutils.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class KmlWriter {

    static final String TAG_XMLNS = "xmlns";
    /**
     * A null namespace makes the serializer write every tag and attribute without a prefix or
     * namespace URI, so the default namespace comes only from the xmlns attribute added in
     * writeKml.
     */
    static final String namespace = null;
    /**
     * Taken from the system property under this key, falling back to a plain newline when the
     * property is not set.
     */
    private static final String LINE_SPLIT = System.getProperty("line.seperator", "\n");
    private static final String XMLNS = "http://earth.google.com/kml/2.1";
    static final String TAG_KML = "kml";

    /**
     * Child order is an optional name and description (skipped when null or empty), then all
     * placemarks, then child folders by recursion, so nesting in the output mirrors the folder
     * tree.
     */
    private void writeFold(XmlSerializer xmlSerializer, Folder folder) throws IOException{
        writeLine(xmlSerializer);
        xmlSerializer.startTag(namespace, "Folder");
        if(!TextUtils.isEmpty(folder.getName())) {
            writeLine(xmlSerializer);
            writeText(xmlSerializer,"name",folder.getName());
        }
        if(!TextUtils.isEmpty(folder.getDescription())) {
            writeLine(xmlSerializer);
            writeText(xmlSerializer,"description",folder.getDescription());
        }

        if(folder.getPlacemarks() != null) {
            for (Placemark placemark : folder.getPlacemarks()) {
                writePlacemark(xmlSerializer,placemark);
            }
        }

        if(folder.getChildFolders() != null) {
            for (Folder childFolder : folder.getChildFolders()) {
                writeFold(xmlSerializer,childFolder);
            }
        }

        xmlSerializer.endTag(namespace, "Folder");
        writeLine(xmlSerializer);
    }

    /**
     * Color is written only when non-empty, scale whenever it is not null, and the Icon element
     * only when both the icon and its href are present.
     */
    private void writeIconStyle(XmlSerializer xml, IconStyle iconStyle) throws IOException {
        writeLine(xml);
        xml.startTag(namespace, "IconStyle");
        if(!TextUtils.isEmpty(iconStyle.getColor())) {
            writeLine(xml);
            writeText(xml, "color"  , iconStyle.getColor());
        }
        writeLine(xml);
        writeText(xml, "scale", iconStyle.getScale());
        if(iconStyle.getIcon()!=null && iconStyle.getIcon().getHref() != null) {
            xml.startTag(namespace, "Icon");
            writeLine(xml);
            writeText(xml, "href" , iconStyle.getIcon().getHref());
            writeLine(xml);
            xml.endTag(namespace, "Icon");
        }
        writeLine(xml);
        xml.endTag(namespace, "IconStyle");
    }

    private void writeKml(XmlSerializer xmlSerializer, KMLDocument kmlDocument) throws IOException {
        writeLine(xmlSerializer);
        xmlSerializer.startTag(namespace, TAG_KML);
        // Written as an ordinary attribute named xmlns, because the serializer itself was given no
        // namespace.
        xmlSerializer.attribute(namespace, TAG_XMLNS, XMLNS);

        // A null folder list yields an empty kml element rather than an error.
        if(kmlDocument.getFolderList() != null) {
            for (Folder folder : kmlDocument.getFolderList()) {
                writeFold(xmlSerializer, folder);
            }
        }

        xmlSerializer.endTag(namespace, TAG_KML);
    }

    /**
     * Emits a whitespace-only text node between elements, which makes the file readable without
     * changing the KML data.
     */
    private void writeLine(XmlSerializer xmlSerializer) throws IOException {
        xmlSerializer.text(LINE_SPLIT);
    }

    private void writeLineString(XmlSerializer xml, LineString lineString) throws IOException {
        writeLine(xml);
        xml.startTag(namespace, "LineString");
        writeLine(xml);
        writeText(xml, "extrude", lineString.isExtrude());
        writeLine(xml);
        writeText(xml, "tessellate", lineString.isTessellate());
        writeLine(xml);
        writeText(xml, "altitudeMode", lineString.getAltitudeMode());
        if (lineString.getCoordinates() != null) {
            StringBuilder coordinates = new StringBuilder();
            // Builds one tuple per point in longitude,latitude,altitude order, separated by
            // spaces, so two points give "lonA,latA,altA lonB,latB,altB". An empty list writes an
            // empty coordinates element, while a null list omits it.
            for (int i = 0; i < lineString.getCoordinates().size(); i++) {
                Point point = lineString.getCoordinates().get(i);
                if (i > 0) {
                    // KML separates coordinate tuples with whitespace
                    coordinates.append(" ");
                }
                coordinates.append(point.getLongitude());
                coordinates.append(",");
                coordinates.append(point.getLatitude());
                coordinates.append(",");
                coordinates.append(point.getAltitude());
            }

            writeLine(xml);
            writeText(xml, "coordinates"  , coordinates.toString());
        }
        writeLine(xml);
        xml.endTag(namespace, "LineString");
    }

    private void writeLineStyle(XmlSerializer xml, LineStyle lineStyle) throws IOException {
        writeLine(xml);
        xml.startTag(namespace, "LineStyle");
        if(!TextUtils.isEmpty(lineStyle.getColor())) {
            writeLine(xml);
            writeText(xml, "color"  , lineStyle.getColor());
        }
        writeLine(xml);
        writeText(xml, "width"  , lineStyle.getWidth());
        writeLine(xml);
        xml.endTag(namespace, "LineStyle");
    }

    /**
     * Child order is name, description, Style, LineString, Point, each written only if present, so
     * one placemark may carry both a line and a point.
     */
    private void writePlacemark(XmlSerializer xmlSerializer, Placemark placemark) throws IOException {
        writeLine(xmlSerializer);
        xmlSerializer.startTag(namespace , "Placemark");
        if(!TextUtils.isEmpty(placemark.getName())) {
            writeLine(xmlSerializer);
            writeText(xmlSerializer,"name",placemark.getName());
        }
        if(!TextUtils.isEmpty(placemark.getDescription())) {
            writeLine(xmlSerializer);
            writeText(xmlSerializer,"description",placemark.getDescription());
        }
        if(placemark.getStyle()!=null) {
            writeStyle(xmlSerializer,placemark.getStyle());
        }
        if(placemark.getLineString() != null) {
            writeLineString(xmlSerializer,placemark.getLineString());
        }
        if(placemark.getPoint() != null) {
            writePoint(xmlSerializer,placemark.getPoint());
        }
        writeLine(xmlSerializer);
        xmlSerializer.endTag(namespace , "Placemark");
    }

    private void writePoint(XmlSerializer xmlSerializer, Point point) throws IOException {
        writeLine(xmlSerializer);
        xmlSerializer.startTag(namespace ,"Point");
        // A single tuple in the same longitude,latitude,altitude order as LineString coordinates.
        writeText(xmlSerializer,"coordinates",point.getLongitude()+","+point.getLatitude()+","+point.getAltitude());

        writeLine(xmlSerializer);
        xmlSerializer.endTag(namespace ,"Point");
    }

    /**
     * IconStyle comes before LineStyle, and an empty Style element is still written when neither
     * is set.
     */
    private void writeStyle(XmlSerializer xmlSerializer, Style style) throws IOException {
        writeLine(xmlSerializer);
        xmlSerializer.startTag(namespace , "Style");
        if(style.getIconStyle()!=null) {
            writeIconStyle(xmlSerializer,style.getIconStyle());
        }
        if(style.getLineStyle()!=null){
        	writeLineStyle(xmlSerializer,style.getLineStyle());
        }
        writeLine(xmlSerializer);
        xmlSerializer.endTag(namespace , "Style");
    }

    /**
     * Null values write nothing, while any other value, including an empty string, becomes a start
     * tag, its toString text as escaped by the serializer, and an end tag; callers that must skip
     * empty strings check with TextUtils first.
     */
    private void writeText(XmlSerializer xmlSerializer, String name ,Object value)throws IOException {
        if(value == null) {
            return;
        }
        xmlSerializer.startTag(namespace, name);
        xmlSerializer.text(value.toString());
        xmlSerializer.endTag(namespace, name);
    }

    public void write(File outFile, KMLDocument kmlDocument ){
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            // Declares UTF-8 encoding and standalone true in the XML header, matching the encoding
            // passed to setOutput above.
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            writeKml(serializer,kmlDocument);
            serializer.endDocument();
            // Flushing before the finally block closes the stream pushes the serializer's buffered
            // output into the file.
            serializer.flush();
        }catch (Throwable e){
            // Every failure, including a checked IOException from opening the file or serializing,
            // reaches the caller as the original throwable, even though write declares none.
            throw sneakyThrow(e);
        } finally {
            IoUtils.closeQuietly(out);
        }

    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged; T is
        // inferred as an unchecked type at the call site, and the RuntimeException return type
        // only lets the caller write throw so the compiler sees that path end.
        throw (T) thrown;
    }
}
