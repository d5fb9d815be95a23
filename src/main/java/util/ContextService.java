package util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import app.common.AppContextProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers that need the Android system services.
 */
public class ContextService {

    /** The MIME type of a file suffix such as ".jpg" (with or without the dot); null when unknown. */
    public static String getMimeType(String suffix) {
        String ext = suffix.startsWith(".") ? suffix.substring(1) : suffix;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(java.util.Locale.ENGLISH));
    }

    /**
     * Copies the file into the shared media store (pictures, movies or downloads by its type)
     * under the given display name. Returns the new item's Uri, or null when it cannot be saved.
     */
    public static Uri saveToUri(File file, String displayName) {
        ContentResolver resolver = AppContextProvider.getApplication().getContentResolver();
        int dot = displayName.lastIndexOf('.');
        String mimeType = dot < 0 ? null : getMimeType(displayName.substring(dot));
        Uri collection;
        String directory;
        if (mimeType != null && mimeType.startsWith("image/")) {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            directory = Environment.DIRECTORY_PICTURES;
        } else if (mimeType != null && mimeType.startsWith("video/")) {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            directory = Environment.DIRECTORY_MOVIES;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            directory = Environment.DIRECTORY_DOWNLOADS;
        } else {
            collection = MediaStore.Files.getContentUri("external");
            directory = Environment.DIRECTORY_DOWNLOADS;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        if (mimeType != null) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
        }
        Uri uri = null;
        try {
            uri = resolver.insert(collection, values);
            if (uri == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return uri;
        } catch (Exception e) {
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }

    /**
     * Saves the bitmap as a JPEG picture in the shared media store under the given display name.
     * Returns the new item's Uri, or null when it cannot be saved.
     */
    public static Uri saveImageToGallery(Context context, Bitmap bitmap, String displayName) {
        File file = new File(context.getCacheDir(), displayName);
        boolean written;
        try (OutputStream out = new FileOutputStream(file)) {
            written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            written = false;
        }
        Uri uri = written ? saveToUri(file, displayName) : null;
        file.delete();
        return uri;
    }

    /** The file path behind a media store Uri; null when the Uri is null or has none. */
    public static String getPathByUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = AppContextProvider.getApplication().getContentResolver()
                .query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
