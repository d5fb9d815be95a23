package player.control;

/**
 * 视频窗口play状态的change的listener
 */
public interface PlayStatusListener {
    void onPlayStart();
    void onPlayPause();
    void onPlayResume();
    void onSeek();
    void onPlayFinish();
    void onStatusChanged(Object value);
}
