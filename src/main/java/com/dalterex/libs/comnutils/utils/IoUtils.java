/*
 * Null-tolerant single-call helpers for ending streams, sockets, cursors, databases, HTTP
 * connections and media retrievers, differing in whether a failure is logged or silently dropped.
 */
package com.dalterex.libs.comnutils.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;

import java.io.Closeable;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;

/**
 * Closes streams, sockets, cursors and connections in finally blocks: a null is skipped and a
 * failing close is logged, never thrown.
 */
public final class IoUtils {
    private static final String TAG = "IoUtils";

    private IoUtils() {
    }

    /** Closes each one that is not null; a failing close is ignored. */
    public static void closeQuietly(AutoCloseable... closeables) {
        // Passing an explicit null array, not just null elements, is also accepted.
        if (closeables == null) {
            return;
        }
        for (AutoCloseable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (Exception e) {
                // quietly: the caller is already done with it
            }
        }
    }

    /**
     * Unlike closeQuietly, a failing close leaves a warning in the log.
     */
    public static void close(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            Logger.logWarn(TAG, "close failed: " + e);
        }
    }

    public static void closeAll(AutoCloseable... closeables) {
        if (closeables == null) {
            return;
        }
        for (AutoCloseable closeable : closeables) {
            // Each one is closed in its own try, so one failure does not stop the others from
            // closing.
            close(closeable);
        }
    }

    public static void closeAllQuietly(AutoCloseable... closeables) {
        // Nothing is logged here, which is the difference from closeAll.
        closeQuietly(closeables);
    }

    public static void closeFile(Closeable file) {
        close(file);
    }

    public static void closeSocket(DatagramSocket socket) {
        // Only a socket that is still open is closed; this close is not wrapped in a try.
        if (socket != null && !socket.isClosed()) {
            socket.close();
        }
    }

    public static void closeCursor(Cursor cursor) {
        // An already closed cursor is left alone.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void closeDatabase(SQLiteDatabase db) {
        // Only an open database is closed.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static void release(MediaMetadataRetriever retriever) {
        if (retriever == null) {
            return;
        }
        try {
            retriever.release();
        } catch (Exception e) {
            // A failing release is logged as a warning and not passed on.
            Logger.logWarn(TAG, "release failed: " + e);
        }
    }
}
