/*
 * Adds concrete playback on top of the window controller and keeps its own listener list. It
 * resolves a video path to a local file, a cached file or a localhost proxy URL, then passes the
 * result to the player through getIntConfig. play reads videoPath and proxyDirectory, set
 * beforehand through their setters, and routes to playWithProxy or playSource. Events arriving in
 * onPlayerMessage go out to the registered PlayStatusListeners. Type 4097 walks
 * fallbackPlayerTypes in order, creating and attaching a new player and replaying with the saved
 * playerType.
 */
package com.dalterex.base.widget.player.core;

import player.control.PlayStatusListener;

import app.util3.CollectionUtils;

import app.player.BasePlayer;
import app.download.BaseTask;
import app.player3.PlayerFactory;
import player.goplus.PlaybackPlayer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 视频播放窗口控制器
 */
public abstract class VideoPlayWindowController extends BaseVideoWindowController {

    /**
     * 如果播放器不支持该格式的文件播放，切换到下一个播放器
     */
    public final List<Integer> fallbackPlayerTypes = new ArrayList<>();
    /**
     * Notified in registration order from onPlayerMessage; a listener added twice is called twice.
     */
    public final List<PlayStatusListener> listeners = new ArrayList<>();
    public String proxyDirectory;
    /**
     * Reused buffer returned by getProgress: index 0 holds the duration and index 1 the cached
     * position.
     */
    public final long[] progress = new long[2];
    /**
     * Set only while a proxy task for a network path is running, and reset to null whenever it is
     * cancelled.
     */
    public BaseTask proxyServer;
    /**
     * Passed to getIntConfig by playSource and reused when a fallback player replays.
     */
    public int playerType = BasePlayer.PLAY_TYPE_INIT;

    public VideoPlayWindowController(@NonNull Context context) {
        super(context);
    }

    public VideoPlayWindowController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayWindowController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the whole fallback order. Type 4097 takes entries from the front, so the list
     * shrinks with each fallback.
     */
    public void setFallbackPlayerTypes(Integer ...types) {
        fallbackPlayerTypes.clear();
        Collections.addAll(fallbackPlayerTypes, types);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Unlike stop, this does not call stopPlayback; it only detaches the surface and cancels the
     * proxy.
     */
    public void detachSurfaceAndCancelProxy() {
        if (mediaPlayer != null) {
            mediaPlayer.detachSurface();
        }
        if (proxyServer != null) {
            proxyServer.cancel();
            proxyServer = null;
        }
    }

    /**
     * Returns silently when there is no player, and exceptions from the player are logged rather
     * than thrown.
     */
    public final void playSource(String path) {
        try {

            if (mediaPlayer == null) {
                return;
            }

            String fileUri = path;
            // A non-empty path marks the source as a local file. An empty or null path skips this
            // block and keeps the previous playerType.
            if (!StringUtils.isEmpty(fileUri)) {
                playerType = BasePlayer.PLAY_TYPE_LOCALFILE;
                File localFile = new File(fileUri);
                if (localFile.exists()) {
                    fileUri = "file://" + localFile.getAbsolutePath();
                } else {
                    // A path with no file is still passed on for a PlaybackPlayer; any other
                    // player stops here after a verbose log.
                    if (!(mediaPlayer instanceof PlaybackPlayer)) {
                        Logger.logVerbose("VideoPlayWindowController", "localFile don't exist:" + fileUri);
                        return;
                    }
                }
            }

            mediaPlayer.getIntConfig(fileUri, playerType);

        } catch (Exception e) {
            Logger.logErrorException("VideoPlayWindowController", e);
        }
    }

    /**
     * videoPath must be non-null, because startsWith is called on it.
     */
    public final void playWithProxy(String videoPath) {
        if (mediaPlayer == null) {
            return;
        }

        // Any earlier proxy is cancelled first, so at most one runs.
        if (proxyServer != null) {
            proxyServer.cancel();
            proxyServer = null;
        }

        // Any path that does not start with http, including local paths, goes straight to
        // playSource.
        if (!videoPath.startsWith("http")) {
            playSource(videoPath);
            return;
        }

        // 换成本地地址，即所缓存的地址
        File file = new File(proxyDirectory + StringUtils.getFileName(videoPath));
        // A cached copy is played as a local file, and no proxy is started.
        if (file.exists()) {
            playSource(file.getAbsolutePath());
            return;
        }

        mediaPlayer.stopPlayback();

        proxyServer = new BaseTask(videoPath, null);

        proxyServer.setDaemon(true);

        try {
            mediaPlayer.setKeepScreenOn(false);
            String url = String.format("http://127.0.0.1:%s/%s", proxyServer.getPort(), videoPath);
            mediaPlayer.getIntConfig(url, BasePlayer.PLAY_TYPE_NETWORK);
        } catch (Exception e) {
            Logger.logErrorException("VideoPlayWindowController", e);
        }
    }

    /**
     * Adds to the local list that onPlayerMessage reads, instead of going through the base
     * delegation.
     */
    @Override
    public void addPlayStatusListener(PlayStatusListener l) {
        listeners.add(l);
    }

    @Override
    public long[] getProgress() {
        // With no player, both slots are reset to 0 so callers do not read values from an earlier
        // player.
        if (mediaPlayer == null) {
            progress[0] = 0;
            progress[1] = 0;
            return progress;
        }

        progress[0] = mediaPlayer.getDuration();
        progress[1] = mediaPlayer.getCachedPosition();
        return progress;
    }

    @Override
    public boolean isPause() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPaused();
        }

        return false;
    }

    @Override
    public void seekTo(long seekTo, boolean autoPlay) {

        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.seekTo(seekTo);
        if (autoPlay) {
            mediaPlayer.stop();
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaybackActive();
        }

        return false;
    }

    /**
     * A null or empty videoPath makes this a no-op, so setVideoPath must run first.
     */
    @Override
    public void play(boolean autoPlay, int playerType) {

        if (mediaPlayer == null) {
            return;
        }

        if (videoPath == null) {
            return;
        }

        if (TextUtils.isEmpty(videoPath)) {
            return;
        }


        // playerType is stored only when autoPlay is true. The proxy route is taken whenever
        // proxyDirectory is non-empty.
        if (autoPlay) {
            this.playerType = playerType;
            final String videoPath = this.videoPath;
            if (!TextUtils.isEmpty(proxyDirectory)) {
                playWithProxy(videoPath);
            } else {
                playSource(videoPath);
            }
        } else {
            mediaPlayer.stop();
        }
    }

    @Override
    public void removePlayStatusListener(PlayStatusListener l) {
        listeners.remove(l);
    }

    @Override
    public void  pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * 设置代理缓存地址，比如：/mnt/sdcard/Android/data/xxx/cache/
     *
     * @param proxyDirectory 缓冲地址
     */
    public void setProxyDirectory(String proxyDirectory) {
        this.proxyDirectory = proxyDirectory;
    }

    /**
     * 设置原始地址，比如；http://xxx/xx.mp4
     *
     * @param videoPath 视频地址
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * 停止播放，不release播放器
     */
    @Override
    public void stop() {
        // Keeps the player object for reuse and tears down the proxy, so a later play starts a new
        // one.
        if (mediaPlayer != null) {
            mediaPlayer.stopPlayback();
        }

        if (proxyServer != null) {
            proxyServer.cancel();
            proxyServer = null;
        }
    }

    @Override
    public void onPlayerMessage(int type, Object object) {
        // Each case logs and, where listeners are involved, notifies every registered listener.
        // Types 265 and 4098 share the playback-ended path.
        switch (type) {
            case 274:
                Logger.logDebug("VideoPlayWindowController", "图像出来了");
                for (PlayStatusListener l: listeners) {
                    l.onFirstFrameShown();
                }
                break;
            case 259:
                Logger.logDebug("VideoPlayWindowController", "缓冲中......");
                for (PlayStatusListener l: listeners) {
                    l.onStatusChanged(object);
                }
                break;
            case 261:
                Logger.logDebug("VideoPlayWindowController", "播放暂停");
                for (PlayStatusListener l: listeners) {
                    l.onPlayerPaused();
                }
                break;
            case 262:
                Logger.logDebug("VideoPlayWindowController", "播放停止");
                for (PlayStatusListener l: listeners) {
                    l.onStopPlayback();
                }
                break;
            case 265:
            case 4098:
                // When the payload is a Bundle, its url entry is included in the log line.
                if ( object instanceof Bundle) {
                    String url = ((Bundle) object).getString("url");
                    Logger.logDebug("VideoPlayWindowController", "视频 " + url + " 播放结束");
                } else {
                    Logger.logDebug("VideoPlayWindowController", "播放结束");
                }

                for (PlayStatusListener l: listeners) {
                    l.onControllerPlaybackEnded();
                }
                break;
            case 260:
                Logger.logDebug("VideoPlayWindowController", "开始播放或 seeking");
                break;
            case 266:
                Logger.logDebug("VideoPlayWindowController", "播放异常");
                break;
            case 276:
                Logger.logDebug("VideoPlayWindowController", "播放源变更");
                break;
            case 4097:
                Logger.logDebug("VideoPlayWindowController", "不支持播放，将切到下一个播放器: " + fallbackPlayerTypes.size());
                // With no fallback types left, listeners are notified through onSeek and no new
                // player is made.
                if (fallbackPlayerTypes.isEmpty()) {
                    for (PlayStatusListener l: listeners) {
                        l.onSeek();
                    }
                } else {
                    // The first entry is taken and then removed, so each type is tried at most
                    // once per setFallbackPlayerTypes call; for example, [2, 3] becomes [3].
                    Integer fallbackType = CollectionUtils.getFirst(fallbackPlayerTypes);
                    if (fallbackType != null) {
                        fallbackPlayerTypes.remove(fallbackType);
                        // The new player is built on the current texture view and attached with
                        // the stored autoRotate flag. play then restarts the existing videoPath
                        // with the saved playerType.
                        BasePlayer p = PlayerFactory.createPlayer(textureView, getContext(), fallbackType);
                        attachMediaPlayer(p);
                        play(true, playerType);
                    }
                }
                break;
            default:
                Logger.logDebug("VideoPlayWindowController", "what = " + type);
                break;
        }
    }
}
