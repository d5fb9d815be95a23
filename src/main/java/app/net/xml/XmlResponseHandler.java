/*
 * Parses an XML reply body or a whole UTF-8 file into a DOM carried by an XmlDocument, and reports
 * the outcome through faultNo instead of throwing. parseFile reads the file and sends its text
 * through parse with a forced 200 status, so both paths share the same status and parse-error
 * rules.
 */
package app.net.xml;

import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.XmlDocument;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import transport.raw.RawResponseParser;

/**
 * Turns an XML reply (or an XML file such as the camera menu) into an XmlDocument. Like the other
 * response parsers: status -1 gives faultNo 4120, another non-200 status or a body that is not
 * XML gives 4114.
 */
public class XmlResponseHandler implements RawResponseParser {
    public static final String TAG = "XmlResponseHandler";

    @Override
    public BaseMsg parse(String text, int responseCode) {
        XmlDocument msg = new XmlDocument();
        // A non-200 status returns before any parsing, so data, document and root stay unset and
        // only faultNo tells the caller what happened.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            LogUtils.logError(TAG, "http getResponseCode():" + responseCode);
            msg.faultNo = responseCode == -1 ? 4120 : 4114;
            return msg;
        }
        // data is set before parsing, so a body that fails to parse still carries its raw text
        // next to faultNo 4114.
        msg.data = text;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // A null text with status 200 throws inside this try and so ends as 4114, like
            // malformed XML.
            Document document = builder.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
            msg.document = document;
            msg.root = document.getDocumentElement();
            // faultNo becomes 0 only after both document and root are set.
            msg.faultNo = 0;
        } catch (Exception e) {
            msg.faultNo = 4114;
            LogUtils.logError(TAG, String.valueOf(e.getMessage()));
        }
        return msg;
    }

    public XmlDocument parseFile(File file) {
        try {
            // The cast holds because parse always builds an XmlDocument.
            return (XmlDocument) parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            LogUtils.logError(TAG, "read " + file + ": " + e.getMessage());
            // Read errors, such as a missing file, also give 4114, never 4120.
            return new XmlDocument(4114);
        }
    }
}
