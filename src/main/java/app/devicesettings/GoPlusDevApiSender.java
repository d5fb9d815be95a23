/*
 * Adapts the generic device API to a camera driven through SeldeRix, turning each call into a
 * status request, a setting write, an action or a direct CamWrapper parameter. Most setters copy
 * the old value from camera.params, cache the new choice, send it, and restore the old value when
 * faultNo is non-zero, so the cache tracks what the device accepted. Results, GPS changes and
 * format completion reach the rest of the app through EventBus CameraEBusMsg posts and the shared
 * okResponse object. Unsupported calls return a new BaseMsg without any traffic.
 * setDeviceSdcardFormat and setLockVideo block the calling thread with sleeps.
 */
package app.devicesettings;

import app.config.OemUtils;

import android.icu.util.TimeZone;
import android.os.Build;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import app.camera.capability.CameraParamIds;
import app.detect.SettingItem;
import app.selderix.SeldeRixHandlerHelper;
import app.calnerel.GoPlusMessage;
import app.location5.MapUtils;
import exif.GpsFix;

import tortenia.com.GPCamLib.CamWrapper;

/**
 * Sends camera commands through SeldeRix. Most setters follow one pattern: write the new value
 * into camera.params first, send it, and put the old value back if faultNo is non-zero. The cached
 * params then match what the device accepted. Operations this device does not handle return a
 * fresh BaseMsg without sending anything.
 */
public class GoPlusDevApiSender extends AbsDevApiSender {
    /**
     * Log tag used by setLockVideo and setSimpleItemAction.
     */
    public final String tag = "GoPlusDevApiSender";
    /**
     * One instance shared by every call that returns it. queryRtsGpsInfo overwrites its data with
     * the latest raw GPS string, so a caller still holding it after getMediaRecordDuration or
     * setLockVideo can see that data change.
     */
    public final BaseMsg okResponse = new BaseMsg();
    /**
     * Shared reply for a GPS query that found no valid fix. Nothing in this class changes its
     * state.
     */
    public final BaseMsg failResponse = new BaseMsg(-1);

    /**
     * Asks SeldeRix for status with the flag false and passes its reply back unchanged.
     */
    @Override
    public BaseMsg getDeviceBaseinfo(Device camera) {
        return SeldeRix.requestStatus(false);
    }

    /**
     * Triggers a status request with the flag true, drops the reply, and returns okResponse
     * whatever the request yields.
     */
    @Override
    public BaseMsg getMediaRecordDuration(Device camera) {
        SeldeRix.requestStatus(true);
        return okResponse;
    }

    /**
     * Same request as getMediaRecordDuration, but here the SeldeRix reply itself is returned.
     */
    @Override
    public BaseMsg getMediaRecordStatus(Device camera) {
        return SeldeRix.requestStatus(true);
    }

    /**
     * Logging on only refreshes status. The request's reply is dropped and a fresh BaseMsg is
     * returned.
     */
    @Override
    public BaseMsg logon(Device device) {
        SeldeRix.requestStatus(true);
        return new BaseMsg();
    }

    @Override
    public BaseMsg logout(Device camera) {
        return new BaseMsg();
    }

    /**
     * Last fix that passed MapUtils.checkLiveGpsPoint. It is fed into the next GpsFix parse and
     * stays null until a fix passes.
     */
    public GpsFix lastGpsInfo=null;
    /**
     * Pulls the vendor string and parses it as a fix. A valid fix updates the cached satellite
     * count and posts events. Empty data leaves gpsDataStatus untouched and returns failResponse.
     * Non-empty data sets gpsDataStatus to 0 for a valid fix or -98 otherwise, and returns
     * okResponse or failResponse to match.
     */
    @Override
    public BaseMsg queryRtsGpsInfo(Device camera) {
        String data = SeldeRix.getVendorInfo();

        boolean success = false;
        if (!StringUtils.isEmpty(data)) {
            // The previous accepted fix is passed in together with the new string.
            GpsFix gpsinfo = new GpsFix(data,lastGpsInfo);
            success = gpsinfo.isValid();

            if (success) {

                // -99: no GPS status reported yet
                if (camera.status.gpsStatus == -99) {
                    // Example: status -99 and a fix with 7 satellites sets 7 and posts this event.
                    // The check below then sees 7 equal to 7 and posts nothing, so the first fix
                    // produces only one count event.
                    camera.status.gpsStatus = gpsinfo.satelliteCount;
                    //返回卫星信号数量
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg(589831, camera.status.gpsStatus));
                }

                // Later counts post only on change. For example, 7 followed by 9 stores 9 and
                // posts the whole fix, while a second 9 posts nothing.
                if(camera.status.gpsStatus!=gpsinfo.satelliteCount){
                    camera.status.gpsStatus=gpsinfo.satelliteCount;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg(265731, gpsinfo));
                }

                // Only fixes that pass this live-point check replace lastGpsInfo and are
                // broadcast. A valid fix that fails the check still updates the satellite count
                // above.
                boolean isValid=MapUtils.checkLiveGpsPoint(gpsinfo);
                if(isValid){
                    lastGpsInfo=gpsinfo;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg(265729, lastGpsInfo));
                }

                // This writes into the shared okResponse, so the raw string reaches every holder
                // of that object.
                okResponse.data = data;
            }

            // Reached only for non-empty data. -98 marks a string that did not give a valid fix.
            camera.status.gpsDataStatus = success? 0: -98;
        }
        return success ? okResponse : failResponse;
    }

    @Override
    public BaseMsg sdcardPresentQuery(Device camera) {
        return new BaseMsg();
    }

    /**
     * Pattern shared by the index setters below. The old index is kept and the new one cached.
     * GoPlusUtils.parseHexArrayItem turns the new index, with this setting's options table, into
     * the value sent under the setting's GPID. The cached index is restored when faultNo is
     * non-zero.
     */
    @Override
    public BaseMsg setAntiFlicker(Device camera, int item) {
        int oldValue = camera.params.antiFlicker;
        camera.params.antiFlicker = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.antiFlickerGPID, GoPlusUtils.parseHexArrayItem(camera.params.antiFlickerOptions,item));
        if (message.faultNo != 0) {
            camera.params.antiFlicker = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setAutoPowerOffDuration(Device camera, int item) {
        int oldValue = camera.params.autoPowerOffDuration;
        camera.params.autoPowerOffDuration = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.autoPowerOffDurationGPID, GoPlusUtils.parseHexArrayItem(camera.params.autoPowerOffDurationOptions,item));
        if (message.faultNo != 0) {
            camera.params.autoPowerOffDuration = oldValue;
        }
        return message;
    }

    /**
     * On success the menu file is reloaded. Only if that load has no fault are the menu
     * categories, then the router's setting capability, then its setting items rebuilt, in that
     * order. A failed reload leaves them as they were, yet the successful set message is still
     * returned.
     */
    @Override
    public BaseMsg setDevLanguage(Device camera, int item) {
        int oldValue = camera.params.language;
        camera.params.language = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.languageGPID, GoPlusUtils.parseHexArrayItem(camera.params.languageOptions,item));
        if (message.faultNo != 0) {
            camera.params.language = oldValue;
        } else if (SeldeRix.loadMenuFile().isNoFault()) {
            SeldeRixHandlerHelper.loadMenuCategories();
            // The router may be null, in which case only the SeldeRix menu categories are
            // refreshed.
            AbsDeviceRouter router = DalterexSDK.getModule(CameraService.class).deviceRouter;
            if (router != null) {
                router.settingRouter.loadingSettingCapability(camera);
                router.settingRouter.loadingSettingItems(camera);
            }
        }
        return message;
    }

    /**
     * timeFormat is a separate cached field from hourClock, which setNormalItemAction case 243
     * sets.
     */
    @Override
    public BaseMsg setDevTimeFormat(Device camera, int item) {
        int oldValue = camera.params.timeFormat;
        camera.params.timeFormat = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.timeFormatGPID, GoPlusUtils.parseHexArrayItem(camera.params.timeFormatOptions,item));
        if (message.faultNo != 0) {
            camera.params.timeFormat = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setDevWorkMode(Device camera, int item) {
        return new BaseMsg();
    }

    /**
     * Validates only the name that will be sent. isOldAccount selects setting 768 with
     * accountName, otherwise setting 769 with secAccountName. An empty chosen name returns
     * BaseMsg(-1) and sends nothing, while the unused name may be empty.
     */
    @Override
    public BaseMsg setDeviceAccount(Device camera, String accountName, String secAccountName, boolean isOldAccount) {
        if ((isOldAccount && StringUtils.isEmpty(accountName))
                || (!isOldAccount && StringUtils.isEmpty(secAccountName))) {
            return new BaseMsg(-1);
        }
        return SeldeRix.setSettingText(isOldAccount?768:769,isOldAccount?accountName:secAccountName);
    }

    /**
     * On API 24 and later in nicedvr mode, first sends the local UTC offset as setting 27. Date
     * and time are then synced in every case.
     */
    @Override
    public void setDeviceDatetime(Device camera) {
        // android.icu.util.TimeZone exists only from API level 24 (N), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && OemUtils.isAppMode(AppMode.nicedvr)) {
            // time zone is sent as whole hours shifted by 12
            int offset=  TimeZone.getDefault().getOffset(System.currentTimeMillis())/3600/1000;
            offset+=12;
            SeldeRix.setSettingItem(27,offset);
        }

        SeldeRix.syncDateTime(camera);
    }

    @Override
    public BaseMsg setDeviceRebootWifi(Device camera) {
        return new BaseMsg();
    }

    /**
     * Runs the reset action by its dynamic ID and returns the device reply unchanged. No cached
     * params are touched.
     */
    @Override
    public BaseMsg setDeviceReset(Device camera) {
        return SeldeRix.setSettingAction(CameraParamIds.Reset_ID_DYN);
    }

    /**
     * After a successful format, waits 2 seconds on the calling thread, refreshes status, then
     * posts a completion event carrying true. A failed format posts nothing and returns the fault
     * reply.
     */
    @Override
    public BaseMsg setDeviceSdcardFormat(Device camera, int retryNum) {
        BaseMsg msg=SeldeRix.setSettingAction(CameraParamIds.Format_ID_DYN);
        if(msg.isNoFault()){

            ThreadUtils.sleep(2000);
            SeldeRix.requestStatus(true);
            org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg(263169, true));
        }

        return msg;
    }

    @Override
    public BaseMsg setEDogVoice(Device camera, boolean isOn) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setFormatType(Device camera, int retryNum) {
        return new BaseMsg();
    }

    /**
     * Caches autoScreenSaverDuration. The separate autoScreenSaverSecDuration is set through
     * setNormalItemAction case 250.
     */
    @Override
    public BaseMsg setIntoScreenSaverDuration(Device camera, int item) {
        int oldValue = camera.params.autoScreenSaverDuration;
        camera.params.autoScreenSaverDuration = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.autoScreenSaverDurationGPID, GoPlusUtils.parseHexArrayItem(camera.params.autoScreenSaverDurationOptions,item));
        if (message.faultNo != 0) {
            camera.params.autoScreenSaverDuration = oldValue;
        }
        return message;
    }

    /**
     * Bypasses SeldeRix and sends a one-byte zero payload for parameter 37120 straight through
     * CamWrapper. It then waits 1 second on the calling thread and marks sensor recording as on.
     * No reply is read, and okResponse is returned.
     */
    @Override
    public BaseMsg setLockVideo(Device currentDevice) {
        int settingId = 37120;
        Logger.logError(tag,String.format("setLockVideo: settingID is: 0x%02x",settingId));
        byte[] item = new byte[1];
        item[0] = 0;
        CamWrapper.getComWrapperInstance().GPCamSendSetParameter(settingId,0,item);
        ThreadUtils.sleep(1000);

        currentDevice.recordInfo.isSensorRecOn=true;

        return okResponse;
    }

    @Override
    public BaseMsg setMediaPreviewStatus(Device camera, boolean on) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setMediaRecordBitrate(Device device,int index) {
        return new BaseMsg();
    }

    /**
     * Unlike the setters, nothing is cached before sending. recordInfo moves to started or stopped
     * only after a fault-free reply, so a failed toggle leaves it as it was.
     */
    @Override
    public BaseMsg setMediaRecordStatus(Device currentDevice, boolean on) {
        BaseMsg message = SeldeRix.setRecording(currentDevice, on);

        if (message.isNoFault()) {
            if (on) {
                currentDevice.recordInfo.started();
            } else {
                currentDevice.recordInfo.stoped();
            }
        }

        return message;
    }

    @Override
    public BaseMsg setMediaWorkMode(Device device, int value) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setMicRecordSentivity(Device camera, int item) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setMovieExposure(Device camera, int item) {
        int oldValue = camera.params.movieExposure;
        camera.params.movieExposure = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.movieExposureGPID, GoPlusUtils.parseHexArrayItem(camera.params.movieExposureOptions,item));
        if (message.faultNo != 0) {
            camera.params.movieExposure = oldValue;
        }
        return message;
    }

    /**
     * Dispatches on what to one of nine params fields, each following the cache, send and restore
     * pattern. Any other what sends nothing and returns a new GoPlusMessage.
     */
    @Override
    public BaseMsg setNormalItemAction(int what, Device device, int index) {
        BaseMsg message;

        // Holds the value to restore. Every sending case overwrites the initial 0 before use.
        int oldIndex = 0;
        switch (what) {
            case 232:
                oldIndex = device.params.captureExposure;
                device.params.captureExposure = index;
                message = SeldeRix.setSettingItem(device.params.captureExposureGPID, GoPlusUtils.parseHexArrayItem(device.params.captureExposureOptions,index));
                if (message.faultNo != 0) {
                    device.params.captureExposure = oldIndex;
                }
                break;
            case 243:
                oldIndex = device.params.hourClock;
                device.params.hourClock = index;
                message = SeldeRix.setSettingItem(device.params.hourClockGPID, GoPlusUtils.parseHexArrayItem(device.params.hourClockOptions,index));
                if (message.faultNo != 0) {
                    device.params.hourClock = oldIndex;
                }
                break;
            case 233:
                oldIndex = device.params.captureSharpness;
                device.params.captureSharpness = index;
                message = SeldeRix.setSettingItem(device.params.captureSharpnessGPID, GoPlusUtils.parseHexArrayItem(device.params.captureSharpnessOptions,index));
                if (message.faultNo != 0) {
                    device.params.captureSharpness = oldIndex;
                }
                break;
            case 234:
                oldIndex = device.params.captureISO;
                device.params.captureISO = index;
                message = SeldeRix.setSettingItem(device.params.captureISOGPID, GoPlusUtils.parseHexArrayItem(device.params.captureISOOptions,index));
                if (message.faultNo != 0) {
                    device.params.captureISO = oldIndex;
                }
                break;
            case 235:
                oldIndex = device.params.captureOSDItem;
                device.params.captureOSDItem = index;
                message = SeldeRix.setSettingItem(device.params.captureOSDItemGPID, GoPlusUtils.parseHexArrayItem(device.params.captureOSDItemOptions,index));
                if (message.faultNo != 0) {
                    device.params.captureOSDItem = oldIndex;
                }
                break;
            case 236:
                oldIndex = device.params.captureWhiteBalance;
                device.params.captureWhiteBalance = index;
                message = SeldeRix.setSettingItem(device.params.captureWhiteBalanceGPID, GoPlusUtils.parseHexArrayItem(device.params.captureWhiteBalanceOptions,index));
                if (message.faultNo != 0) {
                    device.params.captureWhiteBalance = oldIndex;
                }
                break;
            case 249:
                oldIndex = device.params.captureDelay;
                device.params.captureDelay = index;
                message = SeldeRix.setSettingItem(device.params.captureDelayGPID, GoPlusUtils.parseHexArrayItem(device.params.captureDelayOptions,index));
                if (message.faultNo != 0) {
                    device.params.captureDelay = oldIndex;
                }
                break;
            case 242:
                oldIndex = device.params.screenSaverMode;
                device.params.screenSaverMode = index;
                message = SeldeRix.setSettingItem(device.params.screenSaverModeGPID, GoPlusUtils.parseHexArrayItem(device.params.screenSaverModeOptions,index));
                if (message.faultNo != 0) {
                    device.params.screenSaverMode = oldIndex;
                }
                break;
            case 250:
                oldIndex = device.params.autoScreenSaverSecDuration;
                device.params.autoScreenSaverSecDuration = index;
                message = SeldeRix.setSettingItem(device.params.autoScreenSaverSecDurationGPID, GoPlusUtils.parseHexArrayItem(device.params.autoScreenSaverSecDurationOptions,index));
                if (message.faultNo != 0) {
                    device.params.autoScreenSaverSecDuration = oldIndex;
                }
                break;
            default:
                message = new GoPlusMessage();
                break;
        }

        return message;
    }

    /**
     * Handles two switches, 38 and 39. Each maps true to 1 and false to 0 and sends that number
     * directly, with no options table. Any other what sends nothing and returns a new
     * GoPlusMessage.
     */
    @Override
    public BaseMsg setNormalSwitchAction(int what, Device device, boolean sw) {
        BaseMsg message;
        switch (what) {
            case 38:
                device.params.captureSequenceSwitch = sw?1:0;
                message = SeldeRix.setSettingItem(device.params.captureSequenceSwitchGPID, sw?1:0);
                break;
            case 39:
                device.params.captureAntiShakingSwitch = sw?1:0;
                message = SeldeRix.setSettingItem(device.params.captureAntiShakingSwitchGPID, sw?1:0);
                break;
            default:
                message = new GoPlusMessage();
                break;
        }

        return message;
    }

    /**
     * Boolean setters like this one send 1 or 0 directly instead of going through an options
     * table. The old value is still restored on a fault.
     */
    @Override
    public BaseMsg setParkProtect(Device device, boolean isOn) {
        int oldValue = device.params.parkProtect;
        device.params.parkProtect = isOn?1:0;
        BaseMsg message = SeldeRix.setSettingItem(device.params.parkProtectGPID, isOn?1:0);
        if (message.faultNo != 0) {
            device.params.parkProtect = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setParkingModel(Device camera, int item) {
        int oldValue = camera.params.parkMode;
        camera.params.parkMode = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.parkModeGPID, GoPlusUtils.parseHexArrayItem(camera.params.parkModeOptions,item));
        if (message.faultNo != 0) {
            camera.params.parkMode = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setParkingSensorLevel(Device camera, int value) {
        int oldValue = camera.params.parkingSensor;
        camera.params.parkingSensor = value;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.parkingSensorGPID, GoPlusUtils.parseHexArrayItem(camera.params.parkingSensorOptions,value));
        if (message.faultNo != 0) {
            camera.params.parkingSensor = oldValue;
        }
        return message;
    }

    /**
     * This float overload does nothing. An int argument selects the overload at the end of the
     * class, which actually sends the voltage index.
     */
    @Override
    public BaseMsg setParkingVoltageLevelSaving(Device curCam, float v) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setPhotoWatermark(Device currentDevice, boolean onOff) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setPowerSave(Device camera, boolean on) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setRecOsdSpeed(Device camera, boolean isOn) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setScreenLight(Device camera, int item) {
        return new BaseMsg();
    }

    /**
     * Works on the shared settings table rather than on camera params. The item for what supplies
     * the current index, the setting ID in pendingValue and, if present, a labels table. The index
     * goes through parseHexArrayItem with labels when labels are non-empty, and otherwise is sent
     * as is: index 2 with no labels sends 2. what must have an entry in the table. On a fault the
     * item's selectedIndex is restored.
     */
    @Override
    public BaseMsg setSimpleItemAction(int what, Device device, int index) {
        BaseMsg message;

        SettingItem item = DalterexSDK.settingTable.items.get(what);
        int oldIndex = item.selectedIndex;
        item.selectedIndex = index;
        Logger.logVerbose(tag,"setSimpleItemAction:"+item.key+",option:"+index);

        if (item.labels != null && item.labels.length > 0) {
            message = SeldeRix.setSettingItem(item.pendingValue, GoPlusUtils.parseHexArrayItem(item.labels,item.selectedIndex));
        } else {
            message = SeldeRix.setSettingItem(item.pendingValue, item.selectedIndex);
        }

        if (message.faultNo != 0) {
            item.selectedIndex = oldIndex;
        }

        return message;
    }

    @Override
    public BaseMsg setSnapshotImageQuality(Device camera, int quality) {
        int oldValue = camera.params.captureQuality;
        camera.params.captureQuality = quality;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.captureQualityGPID, GoPlusUtils.parseHexArrayItem(camera.params.captureQualityOptions,quality));
        if (message.faultNo != 0) {
            camera.params.captureQuality = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setSnapshotImageRes(Device camera, int res) {
        int oldValue = camera.params.captureResolution;
        camera.params.captureResolution = res;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.captureResolutionGPID, GoPlusUtils.parseHexArrayItem(camera.params.captureResolutionOptions,res));
        if (message.faultNo != 0) {
            camera.params.captureResolution = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setSnapshotSensor(Device camera, int item) {
        int oldValue = camera.params.gSensor;
        camera.params.gSensor = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.gSensorGPID, GoPlusUtils.parseHexArrayItem(camera.params.gSensorOptions,item));
        if (message.faultNo != 0) {
            camera.params.gSensor = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setStartUpVoice(Device camera, boolean isOn) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setTiltSnapshoot(Device camera, boolean tilt) {
        return new BaseMsg();
    }

    /**
     * Takes its table from timelapseRecDurationOption, singular, while the other setters use
     * fields ending in Options.
     */
    @Override
    public BaseMsg setTimelapseRecDuration(Device camera, int item) {
        int oldValue = camera.params.timelapseRecDuration;
        camera.params.timelapseRecDuration = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.timelapseRecDurationGPID, GoPlusUtils.parseHexArrayItem(camera.params.timelapseRecDurationOption,item));
        if (message.faultNo != 0) {
            camera.params.timelapseRecDuration = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setTimelapseRecFrameRate(Device camera, int item) {
        int oldValue = camera.params.timelapseRecFrameRate;
        camera.params.timelapseRecFrameRate = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.timelapseRecFrameRateGPID, GoPlusUtils.parseHexArrayItem(camera.params.timelapseRecFrameRateOptions,item));
        if (message.faultNo != 0) {
            camera.params.timelapseRecFrameRate = oldValue;
        }
        return message;
    }

    /**
     * Caches the value in timelapseRecMode but writes it through timelapseRecSwitchGPID. true
     * sends 1.
     */
    @Override
    public BaseMsg setTimelapseRecMode(Device camera, boolean isOn) {
        int oldValue = camera.params.timelapseRecMode;
        camera.params.timelapseRecMode = isOn?1:0;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.timelapseRecSwitchGPID, isOn?1:0);
        if (message.faultNo != 0) {
            camera.params.timelapseRecMode = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setTvMode(Device camera, int mode) {
        return new BaseMsg();
    }

    /**
     * After the set, and after any restore, the label at the resulting index is compared
     * case-insensitively with the app's stored speed unit. A non-empty, different label replaces
     * it and the config is saved. On a fault the old index's label is used, so the saved unit
     * follows the device's value.
     */
    @Override
    public BaseMsg setUnitSpeed(Device camera, int item) {
        int oldValue = camera.params.speedUnit;
        camera.params.speedUnit = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.speedUnitGPID, GoPlusUtils.parseHexArrayItem(camera.params.speedUnitOptions,item));
        if (message.faultNo != 0) {
            camera.params.speedUnit = oldValue;
        }
        // speedUnit must be a valid index into speedUnitLabels, whether it holds the new or the
        // restored value.
        String unit = camera.params.speedUnitLabels[camera.params.speedUnit];
        if (!StringUtils.isEmpty(unit)
                && !unit.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
            DalterexSDK.configMgr.config.setSpeedUnit(unit);
            ConfigMgr configMgr = DalterexSDK.configMgr;
            configMgr.configDao.save(configMgr.config);
        }
        return message;
    }

    @Override
    public BaseMsg setVTone(Device camera, boolean isOn) {
        int oldValue = camera.params.toneSwitch;
        camera.params.toneSwitch = isOn?1:0;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.toneSwitchGPID, isOn?1:0);
        if (message.faultNo != 0) {
            camera.params.toneSwitch = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setVideoAllMirror(Device camera, boolean mirrorMode) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setVideoAutoRecord(Device camera, boolean on) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setVideoDistortedCorrection(Device camera, boolean distortion) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setVideoEncode(Device camera, int encode) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setVideoHorMirror(Device camera, boolean mirrorMode) {
        return new BaseMsg();
    }

    @Override
    public BaseMsg setVideoMotionCheck(Device camera, boolean check) {
        int oldValue = camera.params.motionCheck;
        camera.params.motionCheck = check?1:0;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.motionCheckGPID, check?1:0);
        if (message.faultNo != 0) {
            camera.params.motionCheck = oldValue;
        }
        return message;
    }

    /**
     * Caches the whole RecordResolutionInfo picked from videoGraphicQCOptions by list position,
     * and sends that entry's own index field rather than the position. For example, position 1
     * whose entry has index 4 sends 4. item must lie within the list.
     */
    @Override
    public BaseMsg setVideoQuality(Device camera, int item) {
        DeviceParamInfo.RecordResolutionInfo oldValue = camera.params.videoGraphicQC;
        camera.params.videoGraphicQC = camera.params.videoGraphicQCOptions.get(item);
        BaseMsg message = SeldeRix.setSettingItem(camera.params.videoGraphicQCGPID, camera.params.videoGraphicQC.index);
        if (message.faultNo != 0) {
            camera.params.videoGraphicQC = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setVideoRecordFileDuration(Device camera, int item) {
        int oldValue = camera.params.recordFileDuration;
        camera.params.recordFileDuration = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.recordFileDurationGPID, GoPlusUtils.parseHexArrayItem(camera.params.recordFileDurationOptions,item));
        if (message.faultNo != 0) {
            camera.params.recordFileDuration = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setVideoVerFlip(Device camera, boolean verticalMirrorMode) {
        int oldValue = camera.params.verticalMirrorMode;
        camera.params.verticalMirrorMode = verticalMirrorMode?1:0;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.verticalMirrorGPID, verticalMirrorMode?1:0);
        if (message.faultNo != 0) {
            camera.params.verticalMirrorMode = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setVideoWaterOsdItem(Device camera, int item) {
        int oldValue = camera.params.videoOsdItem;
        camera.params.videoOsdItem = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.videoOsdItemGPID, GoPlusUtils.parseHexArrayItem(camera.params.videoOsdItemOptions,item));
        if (message.faultNo != 0) {
            camera.params.videoOsdItem = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setVideoWatermark(Device camera, boolean isOn) {
        int oldValue = camera.params.videoOsd;
        camera.params.videoOsd = isOn?1:0;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.videoOsdGPID, isOn?1:0);
        if (message.faultNo != 0) {
            camera.params.videoOsd = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setVideoWideDynamic(Device camera, boolean isOn) {
        int oldValue = camera.params.wdrSwitch;
        camera.params.wdrSwitch = isOn?1:0;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.wdrSwitchGPID, isOn?1:0);
        if (message.faultNo != 0) {
            camera.params.wdrSwitch = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setVoiceCtrlSwitch(Device camera, boolean voiceCtrl) {
        int oldValue = camera.params.voiceCtrlSwitch;
        camera.params.voiceCtrlSwitch = voiceCtrl?1:0;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.voiceCtrlSwitchGPID, voiceCtrl?1:0);
        if (message.faultNo != 0) {
            camera.params.voiceCtrlSwitch = oldValue;
        }
        return message;
    }

    /**
     * Enables or disables the mic through a dedicated SeldeRix call and updates no cached param.
     * setVoiceMicrophoneSetting, by contrast, writes voiceMicrophone through its GPID.
     */
    @Override
    public BaseMsg setVoiceMicrophone(Device camera, boolean onOff) {
        return SeldeRix.setMicEnabled(onOff);
    }

    @Override
    public BaseMsg setVoiceMicrophoneSetting(Device camera, boolean value) {
        int oldValue = camera.params.voiceMicrophone;
        camera.params.voiceMicrophone = value?1:0;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.voiceMicrophoneGPID, value?1:0);
        if (message.faultNo != 0) {
            camera.params.voiceMicrophone = oldValue;
        }
        return message;
    }

    /**
     * Caches the level in voiceSpeaker but sends it through voiceSpeakerItemGPID. The on/off
     * switch below uses voiceSpeakerGPID instead.
     */
    @Override
    public BaseMsg setVoiceSpeakerLevel(Device camera, int item) {
        int oldValue = camera.params.voiceSpeaker;
        camera.params.voiceSpeaker = item;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.voiceSpeakerItemGPID, GoPlusUtils.parseHexArrayItem(camera.params.voiceSpeakerOptions,item));
        if (message.faultNo != 0) {
            camera.params.voiceSpeaker = oldValue;
        }
        return message;
    }

    @Override
    public BaseMsg setVoiceSpeakerSwitch(Device camera, boolean onOff) {
        int oldValue = camera.params.voiceSpeakerSwitch;
        camera.params.voiceSpeakerSwitch = onOff?1:0;
        BaseMsg message = SeldeRix.setSettingItem(camera.params.voiceSpeakerGPID, onOff?1:0);
        if (message.faultNo != 0) {
            camera.params.voiceSpeakerSwitch = oldValue;
        }
        return message;
    }

    /**
     * The working voltage setter. The int is an index into voltageOptions, cached in voltageIndex
     * and restored on a fault. Callers that pass a float reach the no-op overload instead.
     */
    @Override
    public BaseMsg setParkingVoltageLevelSaving(Device currentDevice, int argument2) {

        int oldValue = currentDevice.params.voltageIndex;
        currentDevice.params.voltageIndex = argument2;
        BaseMsg message = SeldeRix.setSettingItem(currentDevice.params.voltageGPID, GoPlusUtils.parseHexArrayItem(currentDevice.params.voltageOptions,argument2));
        if (message.faultNo != 0) {
            currentDevice.params.voltageIndex = oldValue;
        }
        return message;
    }
}
