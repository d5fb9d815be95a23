package app.player;

/**
 * Receives state, video size and playback position updates from a player.
 */
public interface PlayerListener {
    void onStateChanged(int state);
    void onVideoSizeChanged2(int maxCachedFrames, int minCachedFrames);
    void onPositionChanged(int position);
}
