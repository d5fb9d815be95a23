/*
 * Drives live preview of a connected camera through a BasePlayer. startLive queues a background
 * task that switches the camera's work mode, settles its recording state, turns preview on and
 * starts playback from the device's live URL. stopPreview queues the matching teardown. Both tasks
 * run on the shared SingleThreadPool and report completion through taskDone, which the AndWait
 * variants reset before queuing and then poll.
 */
package app.player3;

import app.devicesettings.SeldeRix;
import app.devicesettings.GoPlusUtils;
import nello.NelloUtils;
import app.player.BasePlayer;
import app.player.PlayerListener;

import app.bus.MessageBus;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.SingleThreadPool;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

public class PlayerController {
    public String logTag = this.getClass().getSimpleName();
    public BasePlayer player;
    public CameraService cameraService;
    /**
     * Set true by the queued start and stop tasks when they finish. startLiveAndWait and
     * stopPreviewAndWait reset it to false before queuing and then poll it.
     */
    public boolean taskDone = false;

    public PlayerController(BasePlayer player, CameraService cameraService) {
        this.player = player;
        this.cameraService = cameraService;
    }

    private void setTaskDone(boolean taskDone) {
        this.taskDone = taskDone;
    }

    /**
     * Restores the recording state saved in uiHistoryStatus when it differs from the current one.
     * For example, with history 1 and isStarted false, 1 != 0, so recording is set on. A failed
     * command is retried once after sleeping 300. On success, the current isStarted value is
     * posted on the message bus.
     */
    public final void resumeRecordStatusStatic(final Device device) {
        // uiHistoryStatus 为 -1 表示没有需要恢复的录像状态
        if (device.recordInfo.uiHistoryStatus != -1
                && device.recordInfo.uiHistoryStatus != (device.recordInfo.isStarted ? 1 : 0)) {
            Logger.logWarn(logTag, "player resume rec status 1");
            BaseMsg bMsg = cameraService.cmdSender.setMediaRecordStatus(device, (device.recordInfo.uiHistoryStatus == 1));
            if (!bMsg.isNoFault()) {
                ThreadUtils.sleep(300);
                bMsg = cameraService.cmdSender.setMediaRecordStatus(device, (device.recordInfo.uiHistoryStatus == 1));
            }

            if (bMsg.isNoFault()) {
                // 更新行车记录仪状态到界面
                MessageBus.getDefault().post(new CameraEBusMsg<Boolean>(264449, device.recordInfo.isStarted));
            }
        }
        // Cleared whether or not a command was sent or succeeded, so a saved state is applied at
        // most once.
        device.recordInfo.uiHistoryStatus = -1;
        Logger.logWarn(logTag, "player resume rec status 2");
    }

    public void startLive(final Device target) {
        SingleThreadPool.getInstance();
        SingleThreadPool.submit(new TaskRunnable("toPlayLive") {
            @Override
            public void vrun() {
                try {
                    int liveUrlType = target.devApiType;
                    // Devices of API type 1 are always switched to mode 1. The extra 2000 wait for
                    // one brand and model happens only when the service was not already in mode 1
                    // before the switch.
                    if (liveUrlType == 1) {
                        boolean needWaitPlayerOk = (cameraService.curWorkMode != 1);
                        cameraService.swithchWorkMode(target, 1);
                        if (needWaitPlayerOk) {
                            if (!StringUtils.isEmpty(target.brand)) {
                                // 特定品牌型号切换模式后额外等待
                                if (target.brand.equals("WJC") && !StringUtils.isEmpty(target.model) && target.model.equals("3970")) {
                                    ThreadUtils.sleep(2000);
                                }
                            }
                        }
                    } else {
                        // Other devices change mode only when the service is in mode 2. API type 7
                        // gets the mode derived from the current capture-or-record setting, and
                        // all others get mode 1.
                        if (cameraService.curWorkMode == 2) {
                            if (target.devApiType == 7) {
                                cameraService.swithchWorkMode(target, GoPlusUtils.rotateValue(SeldeRix.curCaptureOrRecordMode, false));
                            } else {
                                cameraService.swithchWorkMode(target, 1);
                            }
                        }
                    }

                    // 进入预览前按设备类型处理录像状态
                    if (NelloUtils.isRealDeviceMode(target)) {
                        if (target.recordInfo.isStarted) {
                            cameraService.cmdSender.setMediaRecordStatus(target, false);
                        }
                    } else {
                        if (target.devApiType == 9) {
                            cameraService.cmdSender.setMediaRecordStatus(target, true);
                            target.recordInfo.uiHistoryStatus = -1;
                        } else {
                            resumeRecordStatusStatic(target);
                        }
                    }

                    // Preview is enabled on the camera before the player opens the stream. The
                    // cast on the next line requires the player to also implement PlayerListener;
                    // a ClassCastException ends the task in the catch below.
                    cameraService.cmdSender.setMediaPreviewStatus(target, true);
                    ((PlayerListener) player).onPositionChanged(target.avDataPort);

                    // 开启播放前重置
                    player.stopPlayback();
                    String previewString = target.getLiveUrl();
                    // url判空
                    if (!StringUtils.isEmpty(previewString)) {
                        // A return of 0 from getIntConfig for the URL counts as a successful start
                        // and marks preview running. An empty URL only logs, leaving
                        // isPreviewRunning as the caller set it.
                        int flag = player.getIntConfig(previewString, 0);
                        if (flag == 0) {
                            cameraService.isPreviewRunning = true;
                        }
                    } else {
                        Logger.logError(logTag, "get url failed:" + previewString);
                    }
                    // After a 2000 wait, the recording stopped earlier is restored through
                    // resumeRecordStatusStatic.
                    if (NelloUtils.isRealDeviceMode(target)) {
                        ThreadUtils.sleep(2000);
                        resumeRecordStatusStatic(target);
                    }
                } catch (Exception e) {
                    Logger.logErrorException(logTag, e);
                } finally {
                    // Runs even when a step throws, so a waiter stops polling instead of running
                    // out its budget.
                    setTaskDone(true);
                }
            }
        });
    }

    public void startLiveAndWait(Device target) {
        taskDone = false;
        // Cleared first, so isPreviewRunning reflects only this start attempt.
        cameraService.isPreviewRunning = false;
        startLive(target);

        // The budget of 5000 is spent at 300 per poll. After 16 polls it is 200, and the 17th
        // takes it to -100. The wait therefore lasts at most 17 sleeps, and the timeout is logged
        // once the budget is used up.
        int maxCount = 5000;
        while (maxCount > 0 && !taskDone) {
            ThreadUtils.sleep(300);
            maxCount -= 300;
        }

        if (maxCount <= 0) {
            Logger.logError(logTag, "wait player start task pool timeout !");
        }
    }

    public void stopPreview() {
        cameraService.isPreviewRunning = true;
        SingleThreadPool.getInstance();
        SingleThreadPool.submit(new TaskRunnable("toStop") {
            @Override
            public void vrun() {
                // With a null player nothing happens and taskDone stays false, so
                // stopPreviewAndWait waits out its full budget.
                if (null != player) {
                    player.stop();
                    // Preview is turned off on whichever device the CameraService module reports
                    // as connected, fetched from the SDK rather than passed in.
                    cameraService.cmdSender.setMediaPreviewStatus(DalterexSDK.getModule(CameraService.class).curConnectedDevice, false);
                    DalterexSDK.getModule(CameraService.class).isPreviewRunning = false;
                    setTaskDone(true);
                }
            }
        });
    }

    public void stopPreviewAndWait() {
        taskDone = false;
        stopPreview();
        int maxCount = 5000;
        while (maxCount > 0 && !taskDone) {
            ThreadUtils.sleep(300);
            maxCount -= 300;
        }

        if (maxCount <= 0) {
            Logger.logError(logTag, "wait player stop task pool timeout !");
        }
    }
}
