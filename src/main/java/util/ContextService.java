package util;

import android.webkit.MimeTypeMap;

/**
 * File helpers that need the Android system services.
 */
public class ContextService {

    /** The MIME type of a file suffix such as ".jpg" (with or without the dot); null when unknown. */
    public static String getMimeType(String suffix) {
        String ext = suffix.startsWith(".") ? suffix.substring(1) : suffix;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(java.util.Locale.ENGLISH));
    }
}
