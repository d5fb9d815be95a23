/*
 * Writes an ICatchFile's ten fields as key=value pairs after PREFIX and reads them back into a new
 * ICatchFile. toUri URL-encodes the text fields so that an '&' or '=' inside a path or name can't
 * break the split that parse does. toFile, isImage and isVideo all go through parse. Any missing
 * or non-numeric number field makes the result null instead of throwing.
 */
package app.uri;

import com.evsalor.reliant.customer.type.ICatchFile;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns an iCatch card file into a text uri ("icatch://file?handle=..&type=..&path=.." with every
 * field of the file) and back, so a file can travel as a string, e.g. to the thumbnail loader.
 */
public abstract class FileUriHelper {
    public static final String PREFIX = "icatch://file?";

    public static String toUri(ICatchFile file) {
        if (file == null) {
            return null;
        }
        // A null path, name or date is written as an empty value, so it comes back as an empty
        // string, not null.
        return PREFIX + "handle=" + file.getFileHandle()
                + "&type=" + file.getFileType()
                + "&path=" + encode(file.getFilePath())
                + "&name=" + encode(file.getFileName())
                + "&size=" + file.getFileSize()
                + "&date=" + encode(file.getFileDate())
                + "&width=" + file.getFileWidth()
                + "&height=" + file.getFileHeight()
                + "&duration=" + file.getFileDuration()
                + "&protection=" + file.getFileProtection();
    }

    /** Null when the text is not such a uri. */
    public static ICatchFile toFile(String uri) {
        Map<String, String> fields = parse(uri);
        if (fields == null) {
            return null;
        }
        try {
            // fields.get returns null for an absent key, and Integer.parseInt(null) then throws
            // NumberFormatException, which is caught below as a RuntimeException.
            return new ICatchFile(Integer.parseInt(fields.get("handle")), Integer.parseInt(fields.get("type")),
                    fields.get("path"), fields.get("name"), Long.parseLong(fields.get("size")), fields.get("date"),
                    Integer.parseInt(fields.get("width")), Integer.parseInt(fields.get("height")),
                    Integer.parseInt(fields.get("duration")), Integer.parseInt(fields.get("protection")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** File type 1 is a picture. */
    public static boolean isImage(String uri) {
        ICatchFile file = toFile(uri);
        return file != null && file.getFileType() == 1;
    }

    /** File type 2 is a video. */
    public static boolean isVideo(String uri) {
        ICatchFile file = toFile(uri);
        return file != null && file.getFileType() == 2;
    }

    private static Map<String, String> parse(String uri) {
        if (uri == null || !uri.startsWith(PREFIX)) {
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        // Each pair is split at its first '=', so a value keeps any later '=' characters. A pair
        // with no key or no '=' is skipped, and a repeated key keeps its last value.
        for (String pair : uri.substring(PREFIX.length()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return fields;
    }

    private static String encode(String text) {
        try {
            // Java always supports UTF-8, so the checked exception is only rethrown unchecked.
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
