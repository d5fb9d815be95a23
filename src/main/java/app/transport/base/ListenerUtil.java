/*
 * Static helper that takes a ProgressListener and an integer percentage.
 */
package app.transport.base;

public abstract class ListenerUtil {

    public static void notifyIndex(ProgressListener listener, int percent) {
    }
}
