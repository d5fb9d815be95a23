/*
 * Drives live preview of a camera device by submitting named start, restart and stop tasks to
 * SingleThreadPool; each task switches the camera's preview over cmdSender and hands the live URL
 * to the player. The synchronized Sync variants clear the volatile previewReady flag, submit a
 * task and poll every 300 ms for about eight seconds until the task sets the flag again. The
 * CameraService flag isPreviewRunning is written as preview starts and stops. In real device mode,
 * recording is stopped before preview and the saved record state is restored afterward through
 * syncRecordStatus.
 */
package player;

import android.graphics.Bitmap;

import app.player.BasePlayer;
import app.player.BaseGLPlayer;
import app.player.PlayerListener;
import app.player2.CaptureMediaPlayer;
import app.player2.RtspDirectMediaPlayer;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.comnutils.utils.SingleThreadPool;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.utils.decoder.FrameDecoder;

import nello.NelloUtils;

import org.greenrobot.eventbus.EventBus;

public class PlayerPresenter extends PlayerPresenterBase {
    public CameraService cameraService = DalterexSDK.getModule(CameraService.class);
    /**
     * Set false by each Sync method before it submits a task and set true by that task when it
     * ends; volatile so the polling thread sees the pool thread's write.
     */
    public volatile boolean previewReady = false;

    public PlayerPresenter(BaseActivity activity, BasePlayer player, PlayerView view) {
        super(activity, player, view);
    }

    @Override
    public void release() {
        // The event handler is removed at once, but the player is detached later on the pool
        // thread and only if it still exists, so a second release finds player null and sends no
        // preview command.
        super.release();
        //关闭
        SingleThreadPool.getInstance();
        SingleThreadPool.submit(new NamedTask("toDestroy") {
            @Override
            public void vrun() {
                if (player != null) {
                    player.detachSurface();
                    player = null;
                    cameraService.cmdSender.setMediaPreviewStatus(DalterexSDK.getModule(CameraService.class).curConnectedDevice, false);
                    DalterexSDK.getModule(CameraService.class).isPreviewRunning = false;
                }
            }
        });
    }

    public Bitmap getCurrentFrame() {
        // Portrait frames are never captured: for example 720 wide by 1280 high gives null.
        if (player.videoHeight > player.videoWidth) {
            return null;
        }
        try {
            //播放器的基类不同
            FrameDecoder decoder = null;
            // Each player type exposes its frame differently: the RTSP player through its decoder,
            // the capture player directly and GL players as a snapshot; any other type or a null
            // decoder gives null.
            if (player instanceof RtspDirectMediaPlayer) {
                decoder = ((RtspDirectMediaPlayer) player).decoder;
            } else if (player instanceof CaptureMediaPlayer)
                return ((CaptureMediaPlayer) player).captureFrame();
            else if (player instanceof BaseGLPlayer) {
                return ((BaseGLPlayer) player).getSnapshot();
            }
            if (decoder != null) {
                return decoder.getBitmap();
            }
        } catch (Exception e) {
            // Any failure while grabbing the frame is logged and the method falls through to
            // return null.
            Logger.logErrorException(tag, e);
        }
        return null;
    }

    /**
     * 录像状态被动恢复
     */
    public final void syncRecordStatus(Device deviceHandle) {
        // uiHistoryStatus is -1 when no saved record state is pending, otherwise 1 for on or 0 for
        // off; for example 1 with isStarted false gives 1 != 0, so recording is switched back on.
        if (deviceHandle.recordInfo.uiHistoryStatus != -1
                && deviceHandle.recordInfo.uiHistoryStatus
                != (deviceHandle.recordInfo.isStarted ? 1 : 0)) {

            Logger.logWarn(tag, "player resume rec status 1");

            BaseMsg baseMsg = cameraService.cmdSender.setMediaRecordStatus(deviceHandle,
                    deviceHandle.recordInfo.uiHistoryStatus == 1);
            // A faulted command is retried once after 300 ms, and the event carrying isStarted is
            // posted only if a command succeeded.
            if (!baseMsg.isNoFault()) {
                ThreadUtils.sleep(300);
                baseMsg = cameraService.cmdSender.setMediaRecordStatus(deviceHandle,
                        deviceHandle.recordInfo.uiHistoryStatus == 1);
            }
            if (baseMsg.isNoFault()) {
                EventBus.getDefault().post(new CameraEBusMsg<>(264449, deviceHandle.recordInfo.isStarted));
            }
        }
        // Cleared in every case, so a saved state is applied at most once even when both commands
        // fail.
        deviceHandle.recordInfo.uiHistoryStatus = -1;
        Logger.logWarn(tag, "player resume rec status 2");
    }

    //################# 实时预览 #################

    public void startLive(final Device deviceHandle) {
        SingleThreadPool.getInstance();
        SingleThreadPool.submit(new NamedTask("toPlayLive") {
            @Override
            public void vrun() {
                try {
                    //停止录制
                    if (NelloUtils.isRealDeviceMode(deviceHandle)) {
                        // In real device mode a running recording is stopped before preview;
                        // devApiType 9 instead sets recording on and drops any pending saved
                        // state.
                        if (deviceHandle.recordInfo.isStarted) {
                            cameraService.cmdSender.setMediaRecordStatus(deviceHandle, false);
                        }
                    } else if (deviceHandle.devApiType == 9) {
                        cameraService.cmdSender.setMediaRecordStatus(deviceHandle, true);
                        deviceHandle.recordInfo.uiHistoryStatus = -1;
                    }

                    // The camera's preview is switched on before the player is positioned and
                    // given the URL.
                    cameraService.cmdSender.setMediaPreviewStatus(deviceHandle, true);

                    ((PlayerListener) player).onPositionChanged(deviceHandle.avDataPort);

                    player.postLayoutUpdate();
                    String url = deviceHandle.getLiveUrl();

                    if (StringUtils.isEmpty(url)) {
                        // 请求实时预览地址失败
                        Logger.logError(tag, "get url failed:" + url);
                    } else {
                        // Only a result of 0 marks preview as running; an empty URL is just logged
                        // and leaves isPreviewRunning as it was.
                        int ret = player.getIntConfig(url, 0);
                        if (ret == 0) {
                            cameraService.isPreviewRunning = true;
                        }
                    }

                    // Real devices wait 2 s after playback is requested and then restore the saved
                    // recording state that was stopped above.
                    if (NelloUtils.isRealDeviceMode(deviceHandle)) {
                        ThreadUtils.sleep(2000);
                        syncRecordStatus(deviceHandle);
                    }
                } catch (Exception e) {
                    Logger.logErrorException(tag, e);
                } finally { //设置预览就绪
                    // Set in finally so a waiting playLiveSync is released even when a step
                    // throws.
                    previewReady = true;
                }
            }
        });
    }

    /**
     * Returns false with no player or on timeout: 8000 ms counted down in 300 ms steps allows 27
     * sleeps (8000 - 27 x 300 = -100) before giving up. A PLAYER_ERR state also ends the wait
     * early with time left, so it returns true as well.
     */
    public synchronized boolean playLiveSync(Device deviceHandle) {
        if (player == null) {
            return false;
        }
        Logger.logVerbose(tag, "toPlayLiveSync...");
        //设置预览的状态
        previewReady = false;
        cameraService.isPreviewRunning = false;
        player.setState(BasePlayer.PlayerState.PLAYER_IDLE);
        startLive(deviceHandle);
        int i = 8000;
        while (i > 0 && !previewReady && player.getState() != BasePlayer.PlayerState.PLAYER_ERR) {
            ThreadUtils.sleep(300);
            i -= 300;
        }
        if (i <= 0) {
            Logger.logError(tag, "wait player start task pool timeout !");
            return false;
        }
        Logger.logVerbose(tag, "end toPlayLiveSync...");
        return true;
    }

    public void restartLive(final Device deviceHandle) {
        SingleThreadPool.getInstance();
        SingleThreadPool.submit(new NamedTask("toRestart") {
            public void vrun() {
                try {
                    // Playback is stopped 300 ms in, then the camera's preview is switched off and
                    // back on 400 ms apart; the preview toggle happens even without a player.
                    if (player != null) {
                        ThreadUtils.sleep(300);
                        player.stopPlayback();
                    }
                    cameraService.cmdSender.setMediaPreviewStatus(deviceHandle, false);
                    ThreadUtils.sleep(400);
                    cameraService.cmdSender.setMediaPreviewStatus(deviceHandle, true);
                    if (player != null) {
                        ((PlayerListener) player).onPositionChanged(deviceHandle.avDataPort);
                        player.setClockSync(1);
                        player.postLayoutUpdate();

                        String url = deviceHandle.getLiveUrl();

                        if (StringUtils.isEmpty(url)) {
                            // 请求实时预览地址失败
                            Logger.logError(tag, "fet url failed:" + url);
                        } else {
                            // The URL is read a second time here for the player, after the first
                            // read passed the emptiness check.
                            player.getIntConfig(deviceHandle.getLiveUrl(), 0);
                        }
                    }
                } catch (Exception e) {
                    Logger.logErrorException(tag, e);
                } finally {
                    // Released in finally like startLive, so restartLiveSync stops waiting even
                    // after an exception.
                    previewReady = true;
                }
            }
        });
    }

    /**
     * Same wait as playLiveSync but with no result; a timeout is only logged.
     */
    public synchronized void restartLiveSync(Device deviceHandle) {
        if (player == null) {
            return;
        }
        Logger.logVerbose(tag, "toRestartPlayLiveSync...");
        previewReady = false;
        cameraService.isPreviewRunning = false;
        player.setState(BasePlayer.PlayerState.PLAYER_IDLE);
        restartLive(deviceHandle);

        int waitTime = 8000;
        while (waitTime > 0) {
            if (previewReady || player.getState() == BasePlayer.PlayerState.PLAYER_ERR) {
                break;
            }
            ThreadUtils.sleep(300);
            waitTime -= 300;
        }
        if (waitTime <= 0) {
            Logger.logError(tag, "wait player start task pool timeout !");
        }
        Logger.logVerbose(tag, "end toPlayLiveSync...");
    }

    public void stopLive() {
        // isPreviewRunning is set true at once, and the task later sets it false once playback has
        // stopped.
        cameraService.isPreviewRunning = true;
        SingleThreadPool.getInstance();
        SingleThreadPool.submit(new NamedTask("toStop") {
            @Override
            public void vrun() {
                // With a null player the task sets nothing, so stopLiveSync waits the full eight
                // seconds and logs a timeout.
                if (player != null) {
                    player.stopPlayback();
                    cameraService.cmdSender.setMediaPreviewStatus(DalterexSDK.getModule(CameraService.class).curConnectedDevice, false);
                    DalterexSDK.getModule(CameraService.class).isPreviewRunning = false;
                    previewReady = true;
                }
            }
        });
    }

    /**
     * Synchronized like the other Sync methods, so a stop cannot reset previewReady while a start
     * or restart is still being waited on.
     */
    public synchronized void stopLiveSync() {
        Logger.logVerbose(tag, "toStopSync...");
        previewReady = false;
        stopLive();
        int i = 8000;
        while (i > 0 && !previewReady) {
            ThreadUtils.sleep(300);
            i -= 300;
        }
        if (i <= 0) {
            Logger.logError(tag, "wait player stop task pool timeout !");
        }
        Logger.logVerbose(tag, "end toStopSync...");
    }

    public void setDisplaySize(int width, int height, boolean keepRatio) {
        // Without a player this does nothing; otherwise the size is stored as the surface parent's
        // size and a layout update is posted.
        if (player != null) {
            player.setSurfaceParentWidth(width);
            player.setSurfaceParentHeight(height);
            player.setClockSync(1);
            player.postLayoutUpdate();
        }
    }
}
