/*
 * Static no-op hooks matching the start, pause, resume, seek, finish and status-changed callbacks;
 * each takes the listener as an argument and ignores it and any value.
 */
package player.control;

public abstract class PlayStatusListenerDefaults {

    public static void onStart(PlayStatusListener playStatusListener) {

    }

    public static void onPause(PlayStatusListener playStatusListener) {

    }

    public static void onResume(PlayStatusListener playStatusListener) {

    }

    public static void onSeek(PlayStatusListener playStatusListener) {

    }

    public static void onFinish(PlayStatusListener playStatusListener) {

    }

    public static void onStatusChanged(PlayStatusListener playStatusListener, Object value) {

    }

}
