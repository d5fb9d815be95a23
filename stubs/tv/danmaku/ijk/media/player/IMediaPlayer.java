// Stand-in for the ijkplayer fork (not served): the player interface, its listeners and the codes the app reads.
package tv.danmaku.ijk.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_FIND_STREAM_INFO = 10007;
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_IO = -1004;

    void setDisplay(SurfaceHolder sh);
    void setSurface(Surface surface);
    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    String getDataSource();
    void prepareAsync() throws IllegalStateException;
    void start() throws IllegalStateException;
    void stop() throws IllegalStateException;
    void pause() throws IllegalStateException;
    void seekTo(long msec) throws IllegalStateException;
    long getCurrentPosition();
    long getDuration();
    int getVideoWidth();
    int getVideoHeight();
    boolean isPlaying();
    void release();
    void reset();
    void setVolume(float leftVolume, float rightVolume);
    void setAudioStreamType(int streamtype);
    void setLooping(boolean looping);
    boolean isLooping();
    MediaInfo getMediaInfo();

    void setOnPreparedListener(OnPreparedListener listener);
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    void setOnErrorListener(OnErrorListener listener);
    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    /** The fork reports the start of a seek as well as its end. */
    interface OnSeekCompleteListener {
        void onSeekStart(IMediaPlayer mp);

        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
