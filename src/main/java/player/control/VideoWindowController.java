/*
 * Contract for driving a video window's playback: play, pause, stop, seek, progress and state
 * queries, release, and registration of status listeners.
 */
package player.control;

/**
 * 视频窗口control接口
 */
public interface VideoWindowController {
    String TAG = "IVideoWindowController";

    void play(boolean updateProgress, int updateTime);
    void pause();
    void stop();

    long[] getProgress();

    boolean isPlaying();

    boolean isPause();

    void seekTo(long time, boolean includeDevice);

    /**
     * 播放器释放
     */
    void release();

    void addPlayStatusListener(PlayStatusListener playStatusListener);

    void removePlayStatusListener(PlayStatusListener playStatusListener);


}
