/*
 * Plays a recorded video from the camera. setVideo picks the file; prepareMedia registers the
 * CamWrapper and ffmpegWrapper handlers through initPlayer and then calls stop(), which either
 * starts streaming through TaskLauncher or re-sends the camera's pause command. The camera is
 * driven by CamWrapper commands, while ffmpegWrapper decodes the RTSP stream and renders into the
 * GL view. getDuration reports the position in ms, adding an offset once the raw native position
 * falls back after a pause, and it also detects the end of the file. The state, the position
 * fields and the latch are shared by callers, both Handlers and the streaming task.
 */
package player.goplus;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tortenia.ffmpegLib.ffmpegWrapper;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.player.EventHandler;

import tortenia.com.GPCamLib.CamWrapper;

import app.devicesettings.SeldeRix;
import app.devicesettings.GoPlusUtils;
import app.task.TaskLauncher;

import java.util.concurrent.CountDownLatch;

public class PlaybackPlayer extends GlSurfacePlayer {
    /**
     * video
     */
    public RemoteVideo video;
    /**
     * Index of the file on the device, taken from SeldeRix in setVideo.
     */
    public int fileIndex;
    /**
     * video duration, millis
     */
    public long durationMs;
    // position offset applied once the stream restarts after a pause, millis
    public long offsetMs = 0L;
    /**
     * Last position reported by getDuration, in ms. It stays frozen while the player is not
     * playing and is reset to 0 by setVideo and by a restart in stop().
     */
    public long positionMs = 0;
    /**
     * Counts getDuration reads that landed within 600 ms of durationMs. Reads outside that window
     * do not reset it, and once it reaches 10 the position snaps to the end.
     */
    public long stableCount = 0;
    // Offset in effect for the current native stream, and the last raw native position, millis
    public long appliedOffsetMs = 0L;
    public long rawPositionMs = 0L;
    /**
     * True when setVideo replaced one set video; startStreaming then waits on the latch and clears
     * this flag.
     */
    public boolean switchingToNext = false;
    /**
     * Lets the first stopPlayback call skip the camera commands; every later call that passes the
     * state check sends them.
     */
    public boolean firstPrepare = true;

    /**
     * Created by startStreaming when switching videos. It is counted down by the 0x10 message or
     * by detachSurface, either of which ends the task's wait.
     */
    public CountDownLatch latch;

    public PlaybackPlayer(GLSurfaceView surfaceView, Context context) {
        super(surfaceView, context);
        this.state = PlayerState.PLAYER_IDLE;
        // GLSurfaceView requires the client version to be set before setRenderer; the
        // ffmpegWrapper singleton is then the renderer.
        this.glView.setEGLContextClientVersion(2);
        this.glView.setRenderer(ffmpegWrapper.getInstance());
        ffmpegWrapper.naSetScaleMode(0);
    }

    /**
     * Forwards to prepareMedia with autoPlay on. prepareMedia reads neither argument, so the
     * result shows only whether a video is set: -1 if not, else 0.
     */
    @Override
    public synchronized int getIntConfig(String int_cmdnum_, int para) {
        return prepareMedia(int_cmdnum_, para, true);
    }

    /**
     * No speed change is supported, and getSpeed always reports 1.
     */
    @Override
    public boolean isSpeedSupported(float speed) {
        return false;
    }

    /**
     * 截图
     */
    @Override
    public boolean takeSnapshot(String path) {
        // Only a native result of 0 yields true.
        final int result = ffmpegWrapper.naSaveSnapshot(path);
        return result == 0;
    }

    /**
     * 停止播放
     */
    @Override
    public synchronized void stopPlayback() {
        // Already stopped or released: nothing is sent to the camera.
        if (this.state == PlayerState.PLAYER_STOP || this.state == PlayerState.PLAYER_END) {
            return;
        }
        Logger.logVerbose("GoPlusMediaPlayerLib", "start to stop,cur status:" + this.state + ("isSwitchToNextPlaying=" + switchingToNext));
        if (!firstPrepare) {
            CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
            CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        }
        firstPrepare = false;
        // A zero width makes videoHandler read the resolution again on its next what 0 message.
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.state = PlayerState.PLAYER_STOP;
    }

    //系统消息
    public final Handler wrapperHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages still queued after detachSurface are dropped here.
            if (state == PlayerState.PLAYER_END) {
                return;
            }
            Logger.logVerbose("GoPlusMediaPlayerLib", "m_FromWrapperHandler, msg:" + msg);
            switch (msg.what) {
                // A what 0 message carries a CamWrapper command bundle for handleCommand.
                case 0:
                    handleCommand(msg.getData());
                    break;
                case 0x10: //收到stop回应
                    // Null until startStreaming first switches videos. Counting down ends that
                    // task's wait; handleCommand posts this message 1000 ms after the camera's
                    // playback stop reply.
                    if (latch != null) {
                        latch.countDown();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Decodes a command bundle from CamWrapper. Type 2 replies are only logged, except the
     * playback-mode stop (mode 3, id 6). Type 3 carries an error code in the Data bytes, and any
     * other type is ignored.
     */
    public final void handleCommand(Bundle data) {

        int type = data.getInt("CmdType");
        int mode = data.getInt("CmdMode");
        int cmdId = data.getInt("CmdID");
        byte[] toBytes = data.getByteArray("Data");
        if (type == 2) {
            switch (mode) {
                case 0:
                    switch (cmdId) {
                        case 0:
                            Logger.logVerbose("GoPlusMediaPlayerLib", "done: CALNEREL_General_CMD_SetMode ... ");
                            break;
                        case 1:
                            Logger.logVerbose("GoPlusMediaPlayerLib", "done: CALNEREL_General_CMD_GetDeviceStatus ... ");
                            break;
                        case 2:
                            Logger.logVerbose("GoPlusMediaPlayerLib", "done: CALNEREL_General_CMD_GetParameterFile ... ");
                            break;
                        case 4:
                            Logger.logVerbose("GoPlusMediaPlayerLib", "done: CALNEREL_General_CMD_RestartStreaming ... ");
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    Logger.logVerbose("GoPlusMediaPlayerLib", "CALNEREL_MODE_Record ... ");
                    break;
                case 2:
                    Logger.logVerbose("GoPlusMediaPlayerLib", "CALNEREL_MODE_CapturePicture ... ");
                    break;
                case 3:
                    Logger.logVerbose("GoPlusMediaPlayerLib", "CALNEREL_MODE_Playback ... ");
                    switch (cmdId) {
                        case 6:
                            Logger.logError("GoPlusMediaPlayerLib", "CALNEREL_Playback_CMD_Stop");
                            // The delayed 0x10 message, not this reply, counts down the latch;
                            // detachSurface removes it if it is still pending.
                            wrapperHandler.sendEmptyMessageDelayed(0x10, 1000);
                            break;
                        default:
                            break;
                    }
                    break;
                case 4:
                    Logger.logVerbose("GoPlusMediaPlayerLib", "CALNEREL_MODE_Menu ... ");
                    break;
                case 255:
                    Logger.logVerbose("GoPlusMediaPlayerLib", "CALNEREL_MODE_Vendor ... ");
                    break;
                default:
                    break;
            }
        } else if (type == 3) {
            // Two bytes are read, so a present Data array needs at least two.
            if (toBytes != null) {
                // little-endian 16-bit error code
                int errorCode = (toBytes[0] & 0xff) + ((toBytes[1] & 0xff) << 8);
                // Only the two connection errors act, and both release the player through
                // detachSurface; the listed codes are logged, and unlisted ones are ignored.
                // Example: bytes 0xC1 and 0xFF give 193 + 65280 = 65473.
                switch (errorCode) {
                    case 65535:
                        Logger.logError("GoPlusMediaPlayerLib", "Error_ServerIsBusy ... ");
                        break;
                    case 65534:
                        Logger.logError("GoPlusMediaPlayerLib", "Error_InvalidCommand ... ");
                        break;
                    case 65533:
                        Logger.logError("GoPlusMediaPlayerLib", "Error_RequestTimeOut ... ");
                        break;
                    case 65532:
                        Logger.logError("GoPlusMediaPlayerLib", "Error_ModeError ... ");
                        break;
                    case 65531:
                        Logger.logError("GoPlusMediaPlayerLib", "Error_NoStorage ... ");
                        break;
                    case 65530:
                        Logger.logError("GoPlusMediaPlayerLib", "Error_WriteFail ... ");
                        break;
                    case 65529:
                        Logger.logError("GoPlusMediaPlayerLib", "Error_GetFileListFail ... ");
                        break;
                    case 65528:
                        Logger.logError("GoPlusMediaPlayerLib", "Error_GetThumbnailFail ... ");
                        break;
                    case 65527:
                        Logger.logError("GoPlusMediaPlayerLib", "Error_FullStorage ... ");
                        break;
                    case 65473:
                        Logger.logError("GoPlusMediaPlayerLib", "Error_SocketClosed ... ");
                        detachSurface();
                        break;
                    case 65472:
                        Logger.logError("GoPlusMediaPlayerLib", "Error_LostConnection ...");
                        detachSurface();
                        break;
                }
            }
        }
    }

    /**
     * Receives status messages from ffmpegWrapper. what 0 fills in the resolution and fires event
     * 274, what 1 fires event 265, and what 4 calls sendCacheValue(10).
     */
    public final Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (state == PlayerState.PLAYER_END) {
                return;
            }
            Logger.logVerbose("GoPlusMediaPlayerLib", "m_StatusHandler, msg:" + msg);
            switch (msg.what) {
                case 1:
                    EventHandler.getInstance().callback(265, null);
                    break;
                case 0:
                    // The resolution is read only while the width is 0, as stopPlayback leaves it.
                    // A result that is not two positive values leaves both fields untouched, so
                    // the next message tries again.
                    if (videoWidth == 0) {
                        final int[] iRet = ffmpegWrapper.naGetVideoRes();
                        if ((iRet != null) && (iRet.length == 2) && iRet[0] > 0 && iRet[1] > 0) {
                            videoWidth = iRet[0];
                            videoHeight = iRet[1];
                        }
                    }
                    Logger.logInfo("GoPlusMediaPlayerLib", "media video out.......mVideoWidth="
                            + videoWidth + ", mVideoHeight=" + videoHeight);
                    EventHandler.getInstance().callback(274, null);
                    break;
                case 4:
                    sendCacheValue(10);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resets the state to IDLE, so that a following stop() takes the restart branch.
     */
    public void initPlayer() {
        this.state = PlayerState.PLAYER_IDLE;
        CamWrapper.getComWrapperInstance().SetViewHandler(wrapperHandler, 0);
        ffmpegWrapper.getInstance().SetViewHandler(videoHandler);
        ffmpegWrapper.naSetStreaming(true); //if streaming mode
        ffmpegWrapper.naSetBufferingTime(40);
    }

    /**
     * Reached through TaskLauncher from stop(). The native player is stopped first. When switching
     * videos, the task waits (limit 5000) for the previous camera playback to report its stop
     * through the 0x10 message; only then does it restart the device stream at fileIndex and open
     * the RTSP stream.
     */
    public final void startStreaming() {
        Logger.logVerbose("GoPlusMediaPlayerLib", "playVideoStreaming ..." + switchingToNext);

        ffmpegWrapper.naStop();
        if (switchingToNext) {
            latch = new CountDownLatch(1);
            ThreadUtils.awaitLatch(latch, 5000);
            // Cleared after the wait returns, however it ended.
            switchingToNext = false;
            // Released while waiting: the stream is not restarted.
            if (this.state == PlayerState.PLAYER_END) {
                return;
            }
        }
        final String tcp = String.format("rtsp://%s:8080/?action=stream", GoPlusUtils.getGoPlusIp());
        // The camera is told to restart streaming and to start the file before ffmpegWrapper
        // connects to the stream.
        CamWrapper.getComWrapperInstance().GPCamSendRestartStreaming();
        CamWrapper.getComWrapperInstance().GPCamSendStartPlayback(fileIndex);
        final String options = "timeout=-1;stimeout=-1;probesize=4096";
        ffmpegWrapper.naInitAndPlay(tcp, options);
        // Set once the native play call returns; getDuration only advances the position while this
        // state holds.
        this.state = PlayerState.PLAYER_PLAYING;
    }

    /**
     * Needs a video from setVideo, otherwise it returns -1. initPlayer sets IDLE, so the stop()
     * call at the end always takes the restart branch and starts a fresh stream; path and para are
     * not read.
     */
    public synchronized int prepareMedia(String path, int para, boolean autoPlay) {
        if (video == null) {
            return -1;
        }
        Logger.logVerbose("GoPlusMediaPlayerLib", "setMediaPath:" + video.name);
        initPlayer();
        if (autoPlay) {
            sendCacheValue(0);
        }
        this.stop();
        return 0;
    }

    /**
     * 重置播放数据
     */
    public void setVideo(RemoteVideo item) {
        // True only when a video was already set and item differs from it, which includes item
        // being null. Setting the first video, or the same one again, gives false.
        switchingToNext = video != null && video != item;
        video = item;
        // Clearing the video leaves index, duration and positions as they were; prepareMedia,
        // pause and stop then do nothing.
        if (item == null) {
            return;
        }
        positionMs = 0;
        offsetMs = 0;
        fileIndex = SeldeRix.getFileIndex(item);
        // The thumbnail time times 1000 becomes the length in ms, so 12 gives 12000. A result of 0
        // or less turns off end detection in getDuration and in stop().
        durationMs = GoPlusUtils.readThumbnailTime(item.thumbnailLocalPath) * 1000L;
        Logger.logVerbose("GoPlusMediaPlayerLib", "fileOldIndex:" + item.index + ", index:" + fileIndex + "，fileDuration" + durationMs);
    }

    /**
     * release it
     * 内部移除接口
     */
    @Override
    public void detachSurface() {
        // Also reached from handleCommand when the connection drops; the END check makes the
        // teardown run only once.
        if (this.state == PlayerState.PLAYER_END) {
            return;
        }
        // Set before any teardown so that both handlers drop incoming messages and a waiting
        // startStreaming returns without restarting.
        this.state = PlayerState.PLAYER_END;
        ffmpegWrapper.naSetBufferingTime(0);
        ffmpegWrapper.getInstance().SetViewHandler(null);
        CamWrapper.getComWrapperInstance().SetViewHandler(null, 0);
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        ThreadUtils.sleep(300);
        ffmpegWrapper.naStop();
        // Removing pending messages also drops a delayed 0x10, so the latch is counted down
        // directly below instead.
        videoHandler.removeCallbacksAndMessages(null);
        wrapperHandler.removeCallbacksAndMessages(null);
        if (latch != null) {
            latch.countDown();
        }
        Logger.logVerbose("GoPlusMediaPlayerLib", "destroyed.");
    }

    /**
     * Returns the current playback position in ms, not the file length.
     */
    @Override
    public long getDuration() {
        // With no duration, or when not playing, the last position is returned unchanged, so it
        // stays frozen during a pause.
        if (this.durationMs <= 0 || !isPlaybackActive()) {
            return this.positionMs;
        }
        // The native position is divided by 1000 and truncated to int; the result is the raw value
        // compared with rawPositionMs.
        long currentPos = (int) (ffmpegWrapper.naGetPosition() / 1000);
        // Example: at a raw 4000 ms a raw reading below 2000 counts as a restart. After a pause at
        // 4000, offsetMs is 4600, so a raw 500 reports 5100. Until the restart the previous offset
        // stays in effect.
        if (currentPos < this.rawPositionMs / 2) { // raw position went back: stream restarted after a pause
            appliedOffsetMs = offsetMs;
        }
        rawPositionMs = currentPos;
        currentPos += appliedOffsetMs;
        // Reads within 600 ms of the end count toward stableCount. With durationMs at 30000, a
        // position of 29500 counts and 29300 does not.
        if (currentPos >= durationMs - 600 && currentPos <= durationMs + 600) {
            stableCount++;
        }
        // After 10 such reads, which need not be consecutive, the position is forced to the end,
        // so a stream that stalls just short of it still finishes.
        if (stableCount >= 10) {
            currentPos = durationMs;
        }
        positionMs = currentPos;
        // Reaching the end stops the camera playback and sets PLAYBACK_END. The next stop() then
        // restarts from 0, because positionMs is at least durationMs.
        if (positionMs >= durationMs) {
            //播放状态向Stop转
            CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
            CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
            this.state = PlayerState.PLAYER_PLAYBACK_END;
            positionMs = durationMs;
            stableCount = 0;
        }

        return positionMs;
    }

    /**
     * Returns the file length, not a separately tracked cached position.
     */
    @Override
    public long getCachedPosition() {
        return durationMs;
    }

    /**
     * Does nothing; the position only moves by playback.
     */
    @Override
    public void seekTo(long ms) {
    }

    @Override
    public float getSpeed() {
        return 1;
    }

    @Override
    public boolean isPaused() {
        return this.state == PlayerState.PLAYER_PAUSE;
    }

    @Override
    public boolean isPlaybackActive() {
        return this.state == PlayerState.PLAYER_PLAYING;
    }

    /**
     * Stores positionMs plus 600 as the offset that getDuration applies once the raw native
     * position falls back. The PAUSE state keeps getDuration from advancing meanwhile, and nothing
     * happens without a video.
     */
    @Override
    public synchronized void pause() {
        Logger.logVerbose("GoPlusMediaPlayerLib", "start to pause,cur status:" + this.state);
        if (video == null) {
            return;
        }
        offsetMs = positionMs + 600;
        CamWrapper.getComWrapperInstance().GPCamSendPausePlayback();
        this.state = PlayerState.PLAYER_PAUSE;
        Logger.logVerbose("GoPlusMediaPlayerLib", "GPCamSendPausePlayback pause" + offsetMs);
    }

    @Override
    public synchronized void stop() {
        //CurrentPosition`>=`Duration，重新开始播放，或状态为停止，重新开始播放
        Logger.logVerbose("GoPlusMediaPlayerLib", "start to play,cur status:" + this.state
                + (",isSwitchToNextPlaying=" + switchingToNext));
        if (video == null) {
            return;
        }
        // && binds tighter than ||, so the end condition needs a positive duration, while each of
        // the other three conditions restarts on its own.
        if (positionMs >= durationMs && durationMs > 0
                //the native player has stopped
                || ffmpegWrapper.naStatus() == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Stoped.ordinal()
                //not started yet
                || this.state == PlayerState.PLAYER_IDLE
                //switched to another video
                || switchingToNext) {
            // All position bookkeeping is reset before the task starts, so getDuration counts from
            // 0 for the new stream.
            stableCount = 0;
            positionMs = 0;
            offsetMs = 0;
            appliedOffsetMs = 0;
            rawPositionMs = 0;
            // startStreaming is handed to TaskLauncher rather than called directly; it may wait on
            // the latch while switching videos.
            TaskLauncher.startTask(this::startStreaming);
        } else {
            // Otherwise the offset is set as pause() sets it, the camera gets the same pause
            // command, and the player is marked playing.
            offsetMs = positionMs + 600;
            CamWrapper.getComWrapperInstance().GPCamSendPausePlayback();
            this.state = PlayerState.PLAYER_PLAYING;
            Logger.logVerbose("GoPlusMediaPlayerLib", "GPCamSendPausePlayback play" + offsetMs);
        }
    }
}
