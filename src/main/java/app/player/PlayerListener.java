package app.player;

/**
 * Receives state, frame-cache limit and playback position updates from a player.
 */
public interface PlayerListener {
    void onStateChanged(int state);
    void setFrameCacheLimits(int maxCachedFrames, int minCachedFrames);
    void onPositionChanged(int position);
}
