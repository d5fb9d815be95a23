/*
 * Translates the app's generic camera commands into reads and writes of numbered properties on an
 * iCatch camera, reached through the ICatchConnectionManager singleton's property, setting, state
 * and session clients. Most setters share one pattern: they save the old value in dev.params,
 * store the new index, look up the matching option string, send it, and restore the old value if
 * the camera rejects it. Status queries copy camera state into dev.status and dev.recordInfo, and
 * GPS changes are posted on the EventBus. Successful calls return the one shared okResponse
 * instance and failures return the shared errorResponse, so callers receive the same objects every
 * time.
 */
package com.dalterex.app.core.custom.impl.soc.icatch;

import org.greenrobot.eventbus.EventBus;

import android.icu.util.TimeZone;
import android.os.Build;
import android.text.TextUtils;

import app.bootstrap.AppBootstrap;
import app.camera.event.ICatchConnectionManager;
import app.detect.SettingItem;
import app.location5.MapUtils;
import app.stream.CameraParamTable;
import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import exif.GpsFix;

import toast.ToastUtils;

/**
 * 向iCatch相机发送指令及处理响应
 */

public class ICatchDevApiSender extends AbsDevApiSender {
    public final String logTag = "ICatchDevApiSender";
    /**
     * One default BaseMsg reused as the success result. queryRtsGpsInfo writes its data field, and
     * that value stays on the instance, so every later caller that gets okResponse sees the same
     * data until the next GPS query resets it.
     */
    public BaseMsg okResponse;
    /**
     * Shared failure result built with code -1. It is returned for unsupported properties,
     * rejected writes and missing input.
     */
    public BaseMsg errorResponse;
    /**
     * The last GPS fix that passed MapUtils.checkLiveGpsPoint. It is passed to each new GpsFix as
     * the previous point, and it starts as null, so the first fix is built without one.
     */
    public GpsFix lastGpsInfo;

    public ICatchDevApiSender() {
        okResponse = new BaseMsg();
        errorResponse = new BaseMsg(-1);
        lastGpsInfo = null;
    }

    /**
     * Applies only to devices whose sp field equals "GKUVISION", ignoring case. It polls
     * dev.recordInfo.isStarted, which something else must clear, with a 3000 ms budget in 300 ms
     * steps, so it blocks the caller for at most ten sleeps, about 3 s. It logs an error when the
     * budget runs out.
     */
    public final void waitGkVideoSplit(Device dev) {
        // GKUVISION devices: wait up to 3 s for the recording state to turn off
        if ("GKUVISION".equalsIgnoreCase(dev.sp)) {
            int waitTime = 3000;
            int sleepTime = 300;
            while (dev.recordInfo.isStarted && waitTime > 0) {
                ThreadUtils.sleep(sleepTime);
                waitTime -= sleepTime;
            }
            if (waitTime <= 0) {
                Logger.logError(logTag, "wait handleGKVideoSplit timeout !");
            }
        }
    }

    @Override
    public BaseMsg getDeviceBaseinfo(Device dev) {
        // Returns success without contacting the camera. logon, logout and setMediaPreviewStatus
        // behave the same way.
        return okResponse;
    }

    @Override
    public BaseMsg getMediaRecordDuration(Device dev) {
        // The camera's record duration is multiplied by 1000 in long arithmetic, so 90 becomes
        // 90000 with no int overflow.
        dev.recordInfo.times = ICatchConnectionManager.getInstance()
                .propertyClient.getVideoRecordDuration() * 1000L;
        Logger.logVerbose(logTag, "get rec duration:" + dev.recordInfo.times);
        return okResponse;
    }

    @Override
    public BaseMsg getMediaRecordStatus(Device dev) {
        dev.recordInfo.isStarted = ICatchConnectionManager.getInstance()
                .stateClient.isRecording();
        // sdcardState 2 is the "no card" value written by sdcardPresentQuery. If the camera
        // reports recording while the last card query found no card, the flag is forced to false.
        // This check relies on sdcardPresentQuery having run first.
        if (dev.recordInfo.isStarted && dev.status.sdcardState == 2) {
            Logger.logError(logTag, "get rec status no synchronized");
            dev.recordInfo.isStarted = false;
        }
        Logger.logVerbose(logTag, "get rec status:" + dev.recordInfo.isStarted);
        return okResponse;
    }

    @Override
    public BaseMsg logon(Device dev) {
        return okResponse;
    }

    @Override
    public BaseMsg logout(Device dev) {
        return okResponse;
    }

    @Override
    public BaseMsg queryGpsSignal(Device dev) {
        //SDK不支持的参数，不在此做处理
        if (!ICatchConnectionManager.getInstance().propertyClient.isSupported(0xD812)) {
            return errorResponse;
        }
        String gpsVertValue =
                ICatchConnectionManager.getInstance().propertyClient.getStringValue(0xD812);
        if (!StringUtils.isEmpty(gpsVertValue)) {
            // The comma-separated string is stored split into dev.status.gpsSignalArray, but the
            // event carries the raw string. An empty or null value changes nothing and still
            // returns okResponse.
            String[] array = gpsVertValue.split(",");
            dev.status.gpsSignalArray = array;
            //通知上层更新GPS指示标志
            EventBus.getDefault().post(new CameraEBusMsg<>(265732, gpsVertValue));
        }
        return okResponse;
    }

    @Override
    public BaseMsg queryRtsGpsInfo(Device dev) {
        // Reads the live GPS string, updates the satellite count and GPS data status, and posts
        // events. On success it returns the raw string in okResponse.data.
        String pValue = ICatchConnectionManager.getInstance().propertyClient.getStringValue(0xD810);
        // The shared okResponse is cleared first, so a failed read does not leave the previous
        // string on it.
        okResponse.data = "";
        if (!StringUtils.isEmpty(pValue)) {
            // Each new fix is built with the last accepted fix as context.
            GpsFix currGpsInfo = new GpsFix(pValue, lastGpsInfo);
            boolean hasGpsSignal = currGpsInfo.isValid();
            if (hasGpsSignal) {
                // -99 marks "no count yet". The first valid fix sets the count and posts the
                // initial event. For example, with 7 satellites gpsStatus becomes 7, and the
                // change check below then compares 7 with 7 and posts nothing on that same call. A
                // later fix with 8 satellites posts the change event.
                if (dev.status.gpsStatus == -99) {
                    dev.status.gpsStatus = currGpsInfo.satelliteCount;
                    EventBus.getDefault().post(
                            new CameraEBusMsg<>(
                                    589831,
                                    Integer.valueOf(dev.status.gpsStatus)));
                }
                //GPS卫星数目变化
                if (dev.status.gpsStatus != currGpsInfo.satelliteCount) {
                    dev.status.gpsStatus = currGpsInfo.satelliteCount;

                    EventBus.getDefault().post(
                            new CameraEBusMsg<>(
                                    265731,
                                    currGpsInfo));
                }
                // Only fixes that pass MapUtils.checkLiveGpsPoint become lastGpsInfo and are
                // posted as location updates. Rejected fixes still update the satellite count.
                if (MapUtils.checkLiveGpsPoint(currGpsInfo)) {
                    lastGpsInfo = currGpsInfo;
                    EventBus.getDefault().post(
                            new CameraEBusMsg<>(
                                    265729,
                                    currGpsInfo));
                }
            }
            // 0 means the fix was valid and -98 means it was not. Either way the raw string is
            // returned with okResponse.
            dev.status.gpsDataStatus = hasGpsSignal ? 0 : -98;
            okResponse.data = pValue;
            return okResponse;
        }
        // Reached only when the property string is empty or null. okResponse.data has already been
        // cleared to "".
        return errorResponse;
    }

    @Override
    public BaseMsg sdcardPresentQuery(Device dev) {
        ICatchConnectionManager connectionMgr = ICatchConnectionManager.getInstance();
        //查询存储卡状态和剩余容量
        dev.status.sdcardState = connectionMgr.propertyClient.isSdCardExist() ? 0 : 2;
        // Presence is recorded as 0 for inserted or 2 for absent before any other step, so it is
        // updated even when the capacity property is unsupported or unreadable.
        Logger.logVerbose(logTag, "dev.status.sdcardState:" + dev.status.sdcardState);
        // Support is checked on settingClient, while the value is read through propertyClient
        // below. Any early exit still returns okResponse.
        if (!connectionMgr.settingClient.isSupported(0xD821)) {
            return okResponse;
        }
        String totalPicture = connectionMgr.propertyClient.getStringValue(0xD821);
        if (TextUtils.isEmpty(totalPicture)) {
            return okResponse;
        }
        // Capacity arrives as two numbers joined by "/". Any other shape is ignored.
        String[] freeTime = totalPicture.split("/");
        if (freeTime.length != 2) {
            return okResponse;
        }
        try {
            long first = Long.parseLong(freeTime[0]);
            long second = Long.parseLong(freeTime[1]);
            // The smaller number is taken as free space and the larger as capacity, so their order
            // does not matter. Both "1200/32000" and "32000/1200" give sdFree 1200 and sdCapacity
            // 32000.
            dev.params.sdFree = Math.min(first, second);
            dev.sdCapacity = Math.max(first, second);
        } catch (Exception e) {
            Logger.logVerbose(logTag, "sd capacity getElementInt fail :" + e);
        }
        return okResponse;
    }

    @Override
    public BaseMsg setAntiFlicker(Device dev, int item) {
        // Shared setter pattern: the index is stored before sending, and restored on failure. item
        // indexes antiFlickerOptions, and that entry must parse as an integer, which is what the
        // camera receives. For example, with options {"50","60"} and item 1, the value 60 is sent.
        int nBackupVal = dev.params.antiFlicker;
        dev.params.antiFlicker = item;
        String filckerOption = dev.params.antiFlickerOptions[item];
        boolean isSuc = ICatchConnectionManager.getInstance()
                .propertyClient.setAntiFlicker(Integer.valueOf(filckerOption));
        if (!isSuc) {
            dev.params.antiFlicker = nBackupVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setAutoPowerOffDuration(Device dev, int item) {
        int nOldVal = dev.params.autoPowerOffDuration;
        dev.params.autoPowerOffDuration = item;
        String pParam = dev.params.autoPowerOffDurationOptions[item];
        boolean isSuc = ICatchConnectionManager.getInstance()
                .propertyClient
                .setIntValue(0xD721, Integer.valueOf(pParam));
        if (!isSuc) {
            dev.params.autoPowerOffDuration = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setDeviceAccount(Device dev, String wifiSsid, String wifiPassword, boolean isChangeSSID) {
        // The reboot notice is shown before the write, so it appears even if the write fails.
        ToastUtils.show(AppBootstrap.getInstance()
                .app.getString(R.string.dev_will_reboot));
        boolean isSuc;
        // Each call changes either the SSID or the password, never both.
        if (isChangeSSID) {
            isSuc = ICatchConnectionManager.getInstance()
                    .settingClient.setWifiSsid(wifiSsid);
        } else {
            isSuc = ICatchConnectionManager.getInstance()
                    .settingClient.setWifiPassword(wifiPassword);
        }
        // Only a successful write is followed by the Wi-Fi reboot request that applies the new
        // credentials.
        if (isSuc) {
            setDeviceRebootWifi(dev);
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public void setDeviceDatetime(Device dev) {
        // The time-zone step runs only on API 24 and later, which android.icu.util.TimeZone needs,
        // and only when the camera supports the property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && ICatchConnectionManager.getInstance()
                .settingClient.isSupported(0xD813)) {
            // The offset from UTC is converted from milliseconds to fractional hours. For example,
            // 19,800,000 ms becomes 5.5.
            float offset = TimeZone.getDefault()
                    .getOffset(System.currentTimeMillis()) / (1000f * 60 * 60);
            Logger.logDebug(logTag, "timeZone :" + offset);
            int timezoneIndex = 0;
            // Finds the GKTimezone entry with an exact offset match. Otherwise it takes the first
            // pair of neighbouring entries that bracket the offset and picks the nearer one.
            for (int i = 0; i < ICatchUtils.GKTimezone.values().length; i++) {
                float timeZoneHours = ICatchUtils.GKTimezone.values()[i].timeOffset;
                if (timeZoneHours == offset) {
                    timezoneIndex = i;
                    break;
                } else if (i != 0) {
                    float lastTimeZoneHours =
                            ICatchUtils.GKTimezone.values()[i - 1].timeOffset;
                    // The midpoint decides the choice, and a tie goes to the later entry. If
                    // neighbouring entries were 5.5 and 6.0, an offset of 5.75 is not below the
                    // midpoint 5.75, so index i, the 6.0 entry, is chosen.
                    if (lastTimeZoneHours < offset && timeZoneHours > offset) {
                        timezoneIndex =
                                offset < (lastTimeZoneHours + timeZoneHours) / 2 ? i - 1 : i;
                        break;
                    }
                }
            }
            // The index is sent as a decimal string. If no entry matched or bracketed the offset,
            // index 0 is sent.
            ICatchConnectionManager.getInstance()
                    .propertyClient.setStringValue(0xD813, String.valueOf(timezoneIndex));
        }

        // Both clock syncs below are attempted independently, each guarded by its own support
        // check, and neither result is checked.
        if (ICatchConnectionManager.getInstance()
                .settingClient.isSupported(0x5011)) {

            ICatchConnectionManager.getInstance()
                    .settingClient.syncDeviceTime();
        }

        if (ICatchConnectionManager.getInstance()
                .settingClient.isSupported(0xD83E)) {
            //这个接口只对部分设备适用

            ICatchConnectionManager.getInstance()
                    .settingClient.syncDeviceUtcTime();
        }
    }

    @Override
    public BaseMsg setDeviceRebootWifi(Device dev) {
        // The property id comes from capability. The write result is ignored, so this method
        // always returns okResponse.
        ICatchConnectionManager.getInstance()
                .propertyClient.setIntValue(ICatchConnectionManager.getInstance().capability.rebootWifiProp,
                1);
        return okResponse;
    }

    @Override
    public BaseMsg setDeviceReset(Device dev) {
        ToastUtils.show(AppBootstrap.getInstance()
                .app.getString(R.string.dev_will_reboot));
        boolean isSuc = ICatchConnectionManager.getInstance()
                .propertyClient
                .setIntValue(ICatchConnectionManager.getInstance().capability.factoryResetProp, 1);
        if (isSuc) {
            setDeviceRebootWifi(dev);
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setDeviceSdcardFormat(Device dev, int format) {
        // Formatting is refused unless the last card query found a card, that is sdcardState 0.
        // The format argument is not passed to the camera.
        if (dev.status.sdcardState != 0) {
            return errorResponse;
        }
        if (ICatchConnectionManager.getInstance()
                .sessionClients.formatSdCard()) {
            // After a successful format the card status and free space are read again, so dev
            // reflects the emptied card.
            sdcardPresentQuery(dev);
            return okResponse;
        } else {
            return errorResponse;
        }

    }

    @Override
    public BaseMsg setInputSimpleItemAction(SettingItem settingItem, Device dev, String value) {
        // settingItem.key is a hex string converted to the numeric property id. The displayed text
        // changes only after the camera accepts the value.
        if (ICatchConnectionManager.getInstance()
                .propertyClient.setStringValue(ParseUtils.hexToInt(settingItem.key), value)) {
            settingItem.text = value;
            return okResponse;
        } else {
            return errorResponse;
        }
    }

    @Override
    public BaseMsg setIntoScreenSaverDuration(Device dev, int item) {
        int nOldVal = dev.params.autoScreenSaverDuration;
        dev.params.autoScreenSaverDuration = item;
        String pParam = dev.params.autoScreenSaverDurationOptions[item];
        boolean isSuc = ICatchConnectionManager.getInstance()
                .propertyClient.setIntValue(ICatchConnectionManager.getInstance().capability.autoScreenSaverProp, Integer.valueOf(pParam));
        if (!isSuc) {
            dev.params.autoScreenSaverDuration = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setMediaPreviewStatus(Device dev, boolean bOn) {
        return okResponse;
    }

    @Override
    public BaseMsg setMediaRecordBitrate(Device dev, int value) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setMediaRecordStatus(Device dev, boolean startOn) {
        Logger.logVerbose(logTag, "start set record on: " + startOn);
        // With no usable card, nothing is sent and success is still returned.
        if (dev.status.sdcardState != 0) {
            return okResponse;
        }
        // The preview mode is switched and given 300 ms before recording is started or stopped.
        // The whole call blocks the caller for at least 800 ms, and longer on a GKUVISION stop.
        ICatchConnectionManager.getInstance()
                .sessionClients.changePreviewMode(2);
        ThreadUtils.sleep(300L);
        if (startOn) {
            ICatchConnectionManager.getInstance()
                    .sessionClients.startVideoRecord();
            // The local record state is marked started right after the command, without waiting
            // for the camera to confirm it.
            dev.recordInfo.started();
            ThreadUtils.sleep(500L);
        } else {
            ICatchConnectionManager.getInstance()
                    .sessionClients.stopVideoRecord();
            // On stop, the method waits for the camera to report recording off, on GKUVISION
            // devices only, before marking the local state stopped.
            waitGkVideoSplit(dev);
            dev.recordInfo.stoped();
            ThreadUtils.sleep(500L);
        }
        Logger.logVerbose(logTag, "end set record on: " + startOn);
        return okResponse;
    }

    @Override
    public BaseMsg setMovieExposure(Device dev, int item) {
        int nOldVal = dev.params.movieExposure;
        dev.params.movieExposure = item;
        String pParam = dev.params.movieExposureOptions[item];
        boolean isSuc = ICatchConnectionManager.getInstance()
                .propertyClient.setIntValue(0xD723, Integer.valueOf(pParam));
        if (!isSuc) {
            dev.params.movieExposure = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setNormalItemAction(int id, Device dev, int value) {
        BaseMsg rt;
        switch (id) {
            // Only id 241 is handled. The index is stored first because the option lookup reads it
            // back from dev.params.slowMotionPlay, and the entry is parsed with Integer.parseInt.
            case 241:
            {
                int nOldVal = dev.params.slowMotionPlay;
                dev.params.slowMotionPlay = value;
                boolean isSuc = ICatchConnectionManager.getInstance()
                        .propertyClient.setSlowMotion(Integer.parseInt(dev.params
                        .slowMotionPlayOptions[dev.params.slowMotionPlay]));
                if (!isSuc) {
                    dev.params.slowMotionPlay = nOldVal;
                }
                rt = isSuc ? okResponse : errorResponse;
            }
            break;
            default:
                // Other ids get a new BaseMsg rather than the shared okResponse, and nothing is
                // sent to the camera.
                rt = new BaseMsg();
                break;
        }
        return rt;
    }

    @Override
    public BaseMsg setSimpleItemAction(int id, Device dev, int item) {
        // The item is looked up in the SDK-wide settings table by id, and an unknown id fails at
        // once.
        SettingItem settingItem = DalterexSDK.settingTable.items.get(id);
        if (settingItem == null) {
            return errorResponse;
        }
        boolean isSuc = false;
        CameraParamTable pt =
                ICatchConnectionManager.getInstance()
                        .propertyClient;
        // string-typed properties are written as strings, the rest as integers
        if (!settingItem.key.equalsIgnoreCase("0xD813") &&
                !ICatchConnectionManager.getInstance()
                        .capability.isStringProperty(settingItem.key)) {
            // If the item has no values array, the index itself is the value sent. Otherwise
            // values[item] is sent, parsed as an integer here or sent as a string in the branch
            // below. For example, with values {"0","5","10"} and item 2, the value 10 is sent.
            isSuc = pt.setIntValue(
                    ParseUtils.hexToInt(settingItem.key),
                    null == settingItem.values ?
                            item : Integer.parseInt(settingItem.values[item]));
        } else {
            isSuc = pt.setStringValue(
                    ParseUtils.hexToInt(settingItem.key),
                    null == settingItem.values ? String.valueOf(item) : settingItem.values[item]
            );
        }
        // selectedIndex changes only after the camera accepts the write, so a failure leaves the
        // selection unchanged.
        if (isSuc) {
            settingItem.selectedIndex = item;
            return okResponse;
        } else {
            return errorResponse;
        }
    }

    @Override
    public BaseMsg setSnapshotImageQuality(Device dev, int item) {
        int nOldVal = dev.params.captureQuality;
        dev.params.captureQuality = item;
        String pParam = dev.params.captureQualityOptions[item];
        boolean isSuc = ICatchConnectionManager.getInstance()
                .propertyClient.setIntValue(ICatchConnectionManager.getInstance().capability.photoQualityProp, Integer.valueOf(pParam));
        if (!isSuc) {
            dev.params.captureQuality = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setSnapshotImageRes(Device dev, int item) {
        int nOldVal = dev.params.captureResolution;
        dev.params.captureResolution = item;
        String pParam = dev.params.captureResolutionOptions[item];
        // Resolution is sent as the option string through setImageSize, not parsed as an integer.
        boolean isSuc = ICatchConnectionManager.getInstance()
                .propertyClient.setImageSize(pParam);
        if (!isSuc) {
            dev.params.captureResolution = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setStartUpVoice(Device dev, boolean bOn) {
        int nOldVal = dev.params.startupVoiceSwitch;
        // Boolean switches are stored and sent as 1 for on and 0 for off. The same approach is
        // used for time-lapse mode, motion check, WDR, vertical flip and microphone.
        dev.params.startupVoiceSwitch = (bOn ? 1 : 0);
        boolean isSuc =
                ICatchConnectionManager.getInstance().propertyClient
                        .setIntValue(ICatchConnectionManager.getInstance().capability.startupVoiceProp,
                                dev.params.startupVoiceSwitch);
        if (!isSuc) {
            dev.params.startupVoiceSwitch = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setTimelapseRecDuration(Device dev, int item) {
        int nOldVal = dev.params.timelapseRecDuration;
        dev.params.timelapseRecDuration = item;
        String pParam = dev.params.timelapseRecDurationOption[item];
        boolean isSuc = ICatchConnectionManager.getInstance()
                .propertyClient.setIntValue(ICatchConnectionManager.getInstance().capability.timelapseDurationProp, Integer.valueOf(pParam));
        if (!isSuc) {
            dev.params.timelapseRecDuration = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setTimelapseRecFrameRate(Device dev, int item) {
        int nOldVal = dev.params.timelapseRecFrameRate;
        dev.params.timelapseRecFrameRate = item;
        String pParam = dev.params.timelapseRecFrameRateOptions[item];
        boolean isSuc = ICatchConnectionManager.getInstance()
                .propertyClient.setIntValue(ICatchConnectionManager.getInstance().capability.timelapseFrameRateProp, Integer.valueOf(pParam));
        if (!isSuc) {
            dev.params.timelapseRecFrameRate = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setTimelapseRecMode(Device dev, boolean bOn) {
        int nOldVal = dev.params.timelapseRecMode;
        dev.params.timelapseRecMode = bOn ? 1 : 0;
        boolean isSuc =
                ICatchConnectionManager.getInstance().propertyClient
                        .setIntValue(ICatchConnectionManager.getInstance().capability.timelapseRecModeProp,
                                dev.params.timelapseRecMode);
        if (!isSuc) {
            dev.params.timelapseRecMode = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setUnitSpeed(Device dev, int item) {
        int nOldVal = dev.params.speedUnit;
        dev.params.speedUnit = item;
        String speedUnitOptions = dev.params.speedUnitOptions[item];
        boolean isSuc = ICatchConnectionManager.getInstance()
                .propertyClient.setIntValue(ICatchConnectionManager.getInstance().capability.speedUnitProp, Integer.valueOf(speedUnitOptions));
        if (!isSuc) {
            dev.params.speedUnit = nOldVal;
        }
        //update offline speed unit
        String labelUnit = dev.params.speedUnitLabels[item];
        // The saved speed unit is updated whether or not the camera write succeeded. It is saved
        // only when the label is non-empty and differs, ignoring case, from the stored one.
        if (!StringUtils.isEmpty(labelUnit) && !labelUnit.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
            DalterexSDK.configMgr.config.setSpeedUnit(labelUnit);
            DalterexSDK.configMgr.configDao.save(DalterexSDK.configMgr.config);
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setVideoMotionCheck(Device dev, boolean bOn) {
        int nOldVal = dev.params.motionCheck;
        dev.params.motionCheck = bOn ? 1 : 0;
        boolean isSuc =
                ICatchConnectionManager.getInstance().propertyClient
                        .setIntValue(ICatchConnectionManager.getInstance().capability.agingMotionDetectProp,
                                dev.params.motionCheck);
        if (!isSuc) {
            dev.params.motionCheck = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setVideoQuality(Device dev, int qc) {
        DeviceParamInfo.RecordResolutionInfo nOldVal =
                dev.params.videoGraphicQC;
        // qc indexes a list of RecordResolutionInfo objects. Each entry carries its own property
        // id (iCatchId) and string value, so different qualities may target different properties.
        dev.params.videoGraphicQC = dev.params.videoGraphicQCOptions.get(qc);
        boolean isSuc = ICatchConnectionManager.getInstance()
                .propertyClient.setStringValue(dev.params
                        .videoGraphicQC.iCatchId, dev.params.videoGraphicQC.value);
        if (!isSuc) {
            dev.params.videoGraphicQC = nOldVal;
        } else {
            // After a successful write the property is read back, and the returned value is not
            // used.
            ICatchConnectionManager.getInstance().propertyClient.getStringValue(dev.params
                    .videoGraphicQC.iCatchId);
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setVideoRecordFileDuration(Device dev, int item) {
        int nOldVal = dev.params.recordFileDuration;
        dev.params.recordFileDuration = item;
        String pParam = dev.params.recordFileDurationOptions[item];
        boolean isSuc = ICatchConnectionManager.getInstance()
                .propertyClient.setIntValue(0xD725, Integer.valueOf(pParam));
        if (!isSuc) {
            dev.params.recordFileDuration = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setVideoVerFlip(Device dev, boolean bOn) {
        int nOldVal = dev.params.verticalMirrorMode;
        dev.params.verticalMirrorMode = bOn ? 1 : 0;
        boolean isSuc =
                ICatchConnectionManager.getInstance().propertyClient
                        .setVerticalFlip(dev.params.verticalMirrorMode);
        if (!isSuc) {
            dev.params.verticalMirrorMode = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setVideoWaterOsdItem(Device dev, int item) {
        int nOldVal = dev.params.videoOsdItem;
        dev.params.videoOsdItem = item;
        boolean isSuc =
                ICatchConnectionManager.getInstance().propertyClient
                        .setVideoOsd(Integer.valueOf(
                                dev.params.videoOsdItemOptions[dev.params.videoOsdItem]));
        if (!isSuc) {
            dev.params.videoOsdItem = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setVideoWatermark(Device dev, boolean bOn) {
        int dataId = bOn ? 1 : 0;
        int nOldVal = dev.params.videoOsd;
        dev.params.videoOsd = dataId;
        // When videoOsdSwitchOptions is present, on or off (1 or 0) is mapped through it to the
        // device value. Otherwise 1 or 0 is sent as is. setVideoWaterOsdItem also writes through
        // setVideoOsd.
        int value = dev.params.videoOsdSwitchOptions != null ?
                Integer.parseInt(dev.params.videoOsdSwitchOptions[(dataId)]) : dataId;
        boolean isSuc =
                ICatchConnectionManager.getInstance().propertyClient
                        .setVideoOsd(value);
        if (!isSuc) {
            dev.params.videoOsd = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setVideoWideDynamic(Device dev, boolean bOn) {
        int nOldVal = dev.params.wdrSwitch;
        dev.params.wdrSwitch = bOn ? 1 : 0;
        boolean isSuc = ICatchConnectionManager.getInstance()
                .propertyClient
                .setIntValue(ICatchConnectionManager.getInstance().capability.agingHdrProp,
                        dev.params.wdrSwitch);
        if (!isSuc) {
            dev.params.wdrSwitch = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }

    @Override
    public BaseMsg setVoiceMicrophone(Device dev, boolean bOn) {
        int nOldVal = dev.params.voiceMicrophone;
        dev.params.voiceMicrophone = bOn ? 1 : 0;
        boolean isSuc =
                ICatchConnectionManager.getInstance().propertyClient
                        .setIntValue(ICatchConnectionManager.getInstance().capability.microphoneProp,
                                dev.params.voiceMicrophone);
        if (!isSuc) {
            dev.params.voiceMicrophone = nOldVal;
        }
        return isSuc ? okResponse : errorResponse;
    }
}
