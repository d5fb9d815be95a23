/*
 * Normalizes URLs by rebuilding them from scheme, host, port, path and re-encoded query pairs, and
 * copies the data behind a URI into a file.
 */
package com.dalterex.libs.comnutils.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class UriUtils {

    public static String normalizeUrl(String url) {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();

        Uri.Builder builder = Uri.parse(getBaseUrl(uri)).buildUpon();
        if (!TextUtils.isEmpty(query)) {
            String[] params = query.split("&");
            for (String param : params) {
                String[] pair = param.split("=");
                if (pair.length == 2) {
                    builder.appendQueryParameter(Uri.decode(pair[0]), Uri.decode(pair[1]));
                }
            }
        }
        return builder.toString();
    }

    public static String getBaseUrl(Uri uri) {
        if (null == uri) {
            return "";
        } else {
            // getPort returns -1 when the URI names no port, so the colon part is left out.
            if (uri.getPort() < 0) {
                return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            } else {
                return uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort() + uri.getPath();
            }
        }
    }

    /**
     * Copies the content behind the URI into the file at destPath; returns that file, or null when
     * the content cannot be read or written.
     */
    public static File copyTo(Context context, Uri uri, String destPath) {
        // The output file is opened before the null check, so destPath is created or truncated
        // even when null is returned; try-with-resources closes both streams.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(destPath)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new File(destPath);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
