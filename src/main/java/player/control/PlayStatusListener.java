package player.control;

/**
 * 视频窗口play状态的change的listener
 */
public interface PlayStatusListener {
    default void onPlayStart() {
    }

    default void onPlayPause() {
    }

    default void onPlayResume() {
    }

    default void onSeek() {
    }

    default void onPlayFinish() {
    }

    default void onStatusChanged(Object value) {
    }

    default void onPrepared() {
    }

    /** First picture shown (player message 274). */
    default void onFirstFrameShown() {
    }

    /** Paused (player message 261). */
    default void onPlayerPaused() {
    }

    /** Stopped (player message 262). */
    default void onStopPlayback() {
    }

    /** Reached the end (player messages 265, 4098), as sent by VideoPlayWindowController. */
    default void onControllerPlaybackEnded() {
    }

    /** Reached the end (player messages 265, 4098), as sent by AbsPlayView. */
    default void onPlayViewPlaybackEnded() {
    }
}
