/*
 * Holds one camera device's settings as public fields. Each setting is an int state (a toggle or a
 * selection, -1 until set), often with a GPID int next to it, and many have paired Options/Labels
 * string arrays. Static helpers map a value string reported by the device to a position in an
 * options array, with ITEM_UNSUPPORT_DEV or ITEM_UNSUPPORT_ENV as sentinel results. Instance
 * methods reset values (cleanAllParamValue also clears selections in the shared
 * DalterexSDK.settingTable), reset storage data, and work out how many cameras exist and whether
 * the front one is viewed. getCamCount can raise device.camCount and persist it through
 * CameraService's devDao.
 */
package com.dalterex.app.core.modules.camera.model;

import app.util3.CollectionUtils;
import app.util3.StringUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import app.detect.DeviceRules;
import app.detect.SettingsTable;

import tortenia.com.GPCamLib.GPXMLParse;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and mutable with no locking. The int state fields start at -1, the same value
 * as ITEM_UNSUPPORT_DEV.
 */
public class DeviceParamInfo implements Cloneable {

    public static final String TAG = DeviceParamInfo.class.getSimpleName();

    /**
     * Returned by every lookup helper when options is null or empty, when value is blank, or when
     * no option matches.
     */
    public static final int ITEM_UNSUPPORT_DEV = -1;//不支持
    /**
     * Only indexOf returns this, and only when value is exactly "255" and no option matches it;
     * indexOrZero turns "255" into ITEM_UNSUPPORT_DEV instead.
     */
    public static final int ITEM_UNSUPPORT_ENV = 255;//不匹配运行环境

    public static int MOTO_WORK_MODE = 0;
    public static int CAR_WORK_MODE = 1;

    /**
     * 多路索引从0开始依次增加
     */
    public static final int DEV_FRONT_CAM = 0; // 前路
    public static final int DEV_REAR_CAM = 1; // 后路
    public static final int DEV_INNER_CAM = 2; // 内路

    /**
     * One video resolution entry. cleanParamValue nulls videoGraphicQC but leaves the rear, third
     * and fourth entries and videoGraphicQCOptions in place.
     */
    public static class RecordResolutionInfo {
        public String name;
        public int width;
        public int height;
        public String fps;
        public String frameRate;
        public String size;
        public String format;
        public String audioSample;
        //index 从0开始，
        public int index;
        public int iCatchId = 54789;
        public String value;
        //定位参数，iCatchId在不同模块中iCatchId可以值冲突
        public int position;
    }

    /**
     * Case-insensitive linear search that returns the first matching position. For example options
     * {"off","on"} with value "ON" gives 1. A null or empty array or a blank value gives
     * ITEM_UNSUPPORT_DEV without searching.
     */
    public static int indexOf(String[] options, String value) {
        int index = ITEM_UNSUPPORT_DEV;
        if (options != null && options.length > 0 && !StringUtils.isBlank(value)) {
            int i = 0;
            for (String ptr : options) {
                if (ptr.equalsIgnoreCase(value)) {
                    index = i;
                    break;
                }
                i++;
            }
            // This check runs only after the search fails, so an options array that contains "255"
            // returns that entry's position rather than 255.
            if (index == ITEM_UNSUPPORT_DEV && value.equals(String.valueOf(ITEM_UNSUPPORT_ENV))) {
                index = ITEM_UNSUPPORT_ENV;
            }
        }

        return index;
    }

    /**
     * 未找到时返回0，参数无效时返回ITEM_UNSUPPORT_DEV
     */
    public static int indexOrZero(String[] options, String value) {
        // Unlike indexOf, a valid lookup that finds nothing gives 0, the first option, rather than
        // -1. For example {"1","2"} with value "3" gives 0. Invalid input still gives
        // ITEM_UNSUPPORT_DEV.
        int index = ITEM_UNSUPPORT_DEV;
        if (options != null && options.length != 0 && !StringUtils.isBlank(value)) {
            // "255" is rejected before the search, so it gives -1 even if an option equals "255".
            if (value.equals(String.valueOf(ITEM_UNSUPPORT_ENV))) {
                return ITEM_UNSUPPORT_DEV;
            }
            index = 0;
            for (int i = 0; i < options.length; i++) {
                if (value.equalsIgnoreCase(options[i])) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Compares numbers, not text, so "05" matches 5 where indexOf would not. Each option goes
     * through ParseUtils.parseIntSafe, and there is no blank check because value is already an
     * int.
     */
    public static int indexOfIntCompare(String[] options, int value) {
        int index = ITEM_UNSUPPORT_DEV;
        if (options != null && options.length > 0) {
            for (int i = 0; i < options.length; i++) {
                int parseInt = ParseUtils.parseIntSafe(options[i]);
                if (parseInt == value) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Converts the int to text and delegates, so passing 255 goes through the same 255 handling as
     * the string overload.
     */
    public static int indexOf(String[] options, int value) {
        return indexOf(options, String.valueOf(value));
    }

    /**
     * Converts the int to text and delegates, so 255 is rejected as -1 just as in the string
     * overload.
     */
    public static int indexOrZero(String[] options, int value) {
        return indexOrZero(options, String.valueOf(value));
    }


    /**
     * 范围内查询
     *
     * @param options       要过滤的字符串数组
     * @param value         要查询的值
     * @param checkHMSorMS true 取第一个不小于目标值的项的前一项, false 取第一个不大于目标值的项
     * @return index of specify value in the options
     */
    public static int indexOfIntRang(String[] options, String value, boolean checkHMSorMS) {
        // An exact case-insensitive text match wins first. Only when none is found are the numbers
        // compared, and the result can be an approximate position.
        int index = ITEM_UNSUPPORT_DEV;
        if (options != null && options.length > 0 && !StringUtils.isBlank(value)) {
            int i = 0;
            for (String ptr : options) {
                if (ptr.equalsIgnoreCase(value)) {
                    index = i;
                    break;
                }
                i++;
            }
            if (index == ITEM_UNSUPPORT_DEV) {
                try {
                    // Integer.valueOf throws on a non-numeric value or option, and the catch turns
                    // that into -1. Options after the break are never parsed, so a bad entry
                    // placed after the chosen one does no harm.
                    int targetValue = Integer.valueOf(value);
                    i = 0;
                    for (String ptr : options) {
                        int intValue = Integer.valueOf(ptr);
                        // True mode takes the first option >= target and returns the one before
                        // it. For example {"1","3","5"} with target "4" stops at "5" (i=2) and
                        // gives 1. Target "0" stops at i=0 and Math.max clamps -1 to 0. An option
                        // equal only as a number ("05" vs "5") also steps back one. If no option
                        // is >= target, the result stays -1.
                        if (checkHMSorMS) {
                            if (intValue >= targetValue) {
                                index = Math.max(i - 1, 0);
                                break;
                            }
                        } else {
                            // False mode takes the first option <= target, so it suits options in
                            // descending order. For example {"5","3","1"} with target "4" gives 1.
                            // With ascending {"1","3","5"} it stops at position 0 for any target
                            // >= 1.
                            if (targetValue >= intValue) {
                                index = i;
                                break;
                            }
                        }
                        i++;
                    }
                } catch (Exception e) {
                    index = ITEM_UNSUPPORT_DEV;
                }
            }
        }

        return index;
    }

    /**
     * Storage data. It is cleared only by cleanMultiStorage, not by either param-clean method.
     * hasMultiStorage reads only storageList.
     */
    public String[] sdcardOptions;
    public String[] sdcardLabels;
    public List<DeviceSdCard> storageList;

    public int connectauth = -1;//0=默认  1=认证  2=需要输入密码

    public String imei;
    public String iccid;

    public Boolean isSupportPhotoCommQuery;//是否支持拍照参数查询

    /**
     * The toggle fields below are reset to -1 by cleanParamValue. Their companion GPID fields are
     * never reset in this class, so they survive a clean.
     */
    public int voiceMicrophone = -1;//Toggle
    public int voiceMicrophoneGPID = -1;
    public int audioRecord = -1;//Toggle
    public int autoRecord = -1;//Toggle
    public int rearMirror = -1;//Toggle
    public int headLightAlert = -1;//Toggle
    public int formatAlert = -1;//Toggle
    public int motionCheck = -1;//Toggle
    public int motionCheckGPID = -1;
    public int motionDetect = -1;//Toggle
    public int tiltSnapshootSwitch = -1;//Toggle
    public int toneSwitch = -1;//Toggle
    public int toneSwitchGPID = -1;
    public int startupVoiceSwitch = -1;//Toggle
    public int powerOffVoiceSwitch = -1;//Toggle
    public int gpsReadyVoiceSwitch = -1;//Toggle
    public int snapshotVoiceGestureSwitch = -1;//Toggle
    public int snapshotVoiceGsensorSwitch = -1;//Toggle
    public int snapshotVoicePhoneSwitch = -1;//Toggle
    public int snapshotVoiceMonitorSwitch = -1;//Toggle
    public int powerSaveSwitch = -1;//Toggle
    public int wdrSwitch = -1;//Toggle
    public int wdrSwitchGPID = -1;
    public int videoDistortedCorrection = -1;//Toggle
    public int videoOsd = -1;//Toggle
    public int videoOsdGPID = -1;
    public int displayLiveOSD = -1;//Toggle
    public int photoOsd = -1;//Toggle
    public int allMirrorMode = -1;//Toggle
    public int horizontalMirrorMode = -1;//Toggle
    public int verticalMirrorMode = -1;//Toggle
    public int verticalMirrorGPID = -1;
    public int powerSupplyMode = -1;//Toggle
    public int powerSupplyModeGPID = -1;
    public int timelapseRecMode = -1;//Toggle
    public int timelapseRecSwitchGPID = -1;//GPID,不需要参数传递
    public int osdSpeed = -1;//Toggle
    public int osdGps = -1;//Toggle
    public int videoSuperNight = -1;//Toggle
    public int videoLER = -1;//Toggle
    public int emotionTip = -1;//Toggle
    public int doubleCamRec = -1;//Toggle
    public int parkProtect = -1;//Toggle
    public int parkProtectGPID = -1;
    public int antiProtect = -1;//Toggle
    public int snapshotAssociateVideoSwitch = -1;//Toggle抓拍联动视频
    public int ldwsSwitch = -1;//Toggle
    public int fcwsSwitch = -1;//Toggle
    public int edogSwitch = -1;//Toggle
    public int voiceSpeakerSwitch = -1;//Toggle[单独被调节]
    public int voiceSpeakerGPID = -1;//Toggle[单独被调节]
    public int voiceCtrlSwitch = -1;//Toggle
    public int voiceCtrlSwitchGPID = -1;//语音控制开关
    public int adasSwitch = -1;//Toggle
    public int gpsSyncTime = -1;//Toggle
    public int dmsSwitch = -1;//Toggle
    public int captureSequenceSwitch = -1;//Toggle[单独被调节]
    public int captureSequenceSwitchGPID = -1;
    public int captureAntiShakingSwitch = -1;//Toggle[单独被调节]
    public int captureAntiShakingSwitchGPID = -1;
    public int phoneSyncDateSwitch = -1;//Toggle
    public int speedSnapshotSwitch = -1;//Toggle
    public int rearFirstPreviewSwitch = -1;//Toggle
    public int externalRecSwitch = -1;//Toggle,外接录像
    public int vibrationRecSwitch = -1;//Toggle,震动录像
    public int emrRecLockSwitch = -1;//Toggle,录像锁定
    public int logoOSDSwitch = -1;//Toggle,logoOSD开关
    public int preRecSwitch = -1;//Toggle,预录制开关
    public int delayRecSwitch = -1;//Toggle,延时录制开关
    public int bsdVoiceSwitch = -1;//Toggle,变道检测开关
    public int backCarSignalSwitch = -1;//Toggle,后向信号开关
    public int cycleRecSwitch = -1;//Toggle,循环录像开关
    public int statusLedSwitch = -1;//Toggle

    /**
     * Like the toggles, these selection fields are reset to -1 by cleanParamValue. The GPID fields
     * next to them are not.
     */
    public int videoEncode = -1;//Selections
    public int videoFileFormat = -1;//Selections
    public int voiceSpeaker = -1;//Selections
    /**
     * 扬声器GPID
     */
    public int voiceSpeakerItemGPID = -1;
    public int micSensitivity = -1;//Selections
    public RecordResolutionInfo videoGraphicQC = null;
    public int videoGraphicQCGPID = -1;
    public RecordResolutionInfo videoRearGraphicQC = null;
    public RecordResolutionInfo videoThirdGraphicQC = null;
    public RecordResolutionInfo videoFourthGraphicQC = null;
    public String[] videoGraphicQCLabels;
    public List<RecordResolutionInfo> videoGraphicQCOptions;

    public int captureResolution = -1;//Selections
    public int captureResolutionGPID = -1;
    public int captureQuality = -1;//Selections
    public int captureQualityGPID = -1;
    public int captureSharpness = -1;//Selections
    public int captureSharpnessGPID = -1;
    public int captureISO = -1;//Selections
    public int captureISOGPID = -1;
    public int captureOSDItem = -1;//Selections
    public int captureOSDItemGPID = -1;
    public int captureWhiteBalance = -1;//Selections
    public int captureWhiteBalanceGPID = -1;
    public int captureDelay = -1;//Selections
    public int captureDelayGPID = -1;
    public int timelapseRecFrameRate = -1;//Selections
    public int timelapseRecFrameRateGPID = -1;
    public int parkMode = -1;//Selections
    public int parkModeGPID = -1;
    public int timelapseRecDuration = -1;//Selections
    /**
     * A plain flag with no reset here; neither clean method touches it.
     */
    public boolean timelapseRecDurationLabelsFromAppXml = false;
    public int timelapseRecDurationGPID = -1;
    public int recordFileDuration = -1;//Selections
    public int recordFileDurationGPID = -1;
    public int gSensor = -1;//Selections
    public int gSensorGPID = -1;
    public int parkingSensor = -1;//Selections
    public int parkingSensorGPID = -1;
    public int gestureSensor = -1;//Selections
    public int speedUnit = -1;//Selections
    public int speedUnitGPID = -1;
    public int antiFlicker = -1;//Selections
    public int antiFlickerGPID = -1;
    public int displayMode = -1;//Selections
    public int movieExposure = -1;//Selections
    public int movieExposureGPID = -1;
    public int captureExposure = -1;//Selections
    public int captureExposureGPID = -1;
    /**
     * A float that starts at 0 rather than -1. cleanParamValue resets voltageIndex but leaves
     * voltage as it was.
     */
    public float voltage = 0;//Selections
    public int voltageIndex = -1;
    public int voltageGPID = -1;
    public int formateType = -1;//Selections
    public int formateTimeDuration = -1;//Selections
    public int devWorkMode = -1;//Selections
    public int screenLight = -1;//Selections
    public int camNumHistoryIndex = -1;
    /**
     * getCamCount treats -1 as a single camera, and isViewedFront treats -1 as the front view.
     * Neither camNumIndex nor camNumHistoryIndex is reset by cleanParamValue.
     */
    public int camNumIndex = -1;//Selections[单独被调节]
    public boolean camNeedSwitchByPlugin = false;//拔出摄像头后，当前后路不存在，有需要自动切换
    /**
     * Indexed by DEV_FRONT_CAM, DEV_REAR_CAM and DEV_INNER_CAM. With the default
     * {true,false,false}, the online recount in getCamCount gives 1.
     */
    public boolean[] camOnlineOptions = {true, false, false}; //0,1,2 前后内
    public boolean isUseRtspAvAsMutilCamera = false;

    public int autoPowerOffDuration = -1;//Selections
    public int autoPowerOffDurationGPID = -1;
    public int autoScreenSaverDuration = -1;//Selections
    public int autoScreenSaverDurationGPID = -1;
    public int autoScreenSaverSecDuration = -1;//Selections
    public int autoScreenSaverSecDurationGPID = -1;
    public int screenSaverMode = -1;//Selections
    public int screenSaverModeGPID = -1;
    public int videoOsdItem = -1;//Selections
    public int videoOsdItemGPID = -1;
    public int language = -1;//Selections
    public int languageGPID = -1;
    public int theme = -1;//Selections
    public int sdcard = 0;//0=默认 1=低速内存卡 2=高速内存卡
    public boolean unSelectSdIndex = false;//不设置SDcard;
    public boolean isCanCopy = false;//是否可以拷贝文件
    public boolean isHasEmmc = false;

    public int adasItem = -1;//Selections
    public int drivingFatigueDuration = -1;//Selections
    public int timeZone = -1;//Selections
    public int timeFormat = -1;//Selections
    public int timeFormatGPID = -1;

    public int slowMotionPlay = -1;//Selections
    public int hourClock = -1;//Selections
    public int hourClockGPID = -1;
    public int bitRate = -1;//Selections
    public int videoColor = -1;//Selections
    public int bsd = -1;//Selections
    public int bsdVoiceMode = -1;//Selections
    public int hudMode = -1;//Selections
    public int irSwitch = -1;//Selections
    public int tiltDetection = -1;//Selections
    public int tpmsreset = -1;//Button


    /**
     * Plain counters with no reset in this class.
     */
    public long sdUsed = 0;
    public long sdFree = 0;

    public boolean needRebootWifi = false;
    public boolean needPaging = false;
    public boolean needRecordTime = false;
    public boolean cgiSwitch = true; // 这个默认是支持的
    public boolean recordWhenConnected = false;

    public String[] camPreviewParams;
    public int allWinFileListType = 0; // 0 gp 1 cgi 2 mjpg

    /**
     * The Options/Labels arrays below come in pairs and are read by position. No clean method
     * clears them, so they outlive a value reset.
     */
    public String[] videoEncodeOptions;
    public String[] videoEncodeLabels;
    public String[] videoFileFormatOptions;
    public String[] videoFileFormatLabels;
    public String[] camNumOptions;
    public String[] camNumLabels;
    public String[] antiFlickerOptions;
    public String[] antiFlickerLabels;
    public String[] recordFileDurationOptions;
    public String[] recordFileDurationLabels;
    public String[] movieExposureOptions;
    public String[] movieExposureLabels;
    public String[] gSensorOptions;
    public String[] gSensorLabels;
    public String[] voiceSpeakerOptions;
    public String[] voiceSpeakerLabels;
    public String[] videoOsdSwitchOptions;
    public String[] wdrSwitchOptions;
    public String[] micSensitivityOptions;
    public String[] micSensitivityLabels;
    public String[] motionDetectOptions;
    public String[] motionDetectLabels;
    public String[] rearMirrorOptions;
    public String[] rearMirrorLabels;
    public String[] videoOsdItemOptions;
    public String[] videoOsdItemLabels;
    public String[] captureWhiteBalanceOptions;
    public String[] captureWhiteBalanceLabels;
    public String[] captureQualityOptions;
    public String[] captureQualityLabels;
    public String[] autoPowerOffDurationOptions;
    public String[] autoPowerOffDurationLabels;
    public String[] captureResolutionOptions;
    public String[] captureResolutionLabels;
    public String[] timelapseRecFrameRateOptions;
    public String[] timelapseRecFrameRateLabels;
    public String[] captureISOOptions;
    public String[] captureISOLabels;
    public String[] captureSharpnessOptions;
    public String[] captureSharpnessLabels;
    public String[] captureOSDItemOptions;
    public String[] captureOSDItemLabels;
    public String[] autoScreenSaverDurationOptions;
    public String[] autoScreenSaverDurationLabels;
    public String[] autoScreenSaverSecDurationOptions;
    public String[] autoScreenSaverSecDurationLabels;
    public String[] speedUnitOptions;
    public String[] speedUnitLabels;
    public String[] parkModeOptions;
    public String[] parkModeLabels;
    public String[] languageOptions;
    public String[] languageLabels;
    public String[] themeOptions;
    public String[] themeLabels;
    public String[] screenSaverModeOptions;
    public String[] screenSaverModeLabels;
    public String[] parkingSensorOptions;
    public String[] parkingSensorLabels;
    public String[] displayModeOptions;
    public String[] displayModeLabels;
    public String[] bitRateOptions;
    public String[] bitRateLabels;
    public String[] videoColorOptions;
    public String[] videoColorLabels;
    public String[] formateTypeOptions;
    public String[] formateTypeLabels;
    public String[] formateTimeDurationOptions;
    public String[] formateTimeDurationLabels;
    public String[] devWorkModeOptions;
    public String[] devWorkModeLabels;
    public String[] drivingFatigueDurationOptions;
    public String[] drivingFatigueDurationLabels;
    public String[] timeFormatOptions;
    public String[] timeFormatLabels;
    public String[] timeZoneOptions;
    public String[] timeZoneLabels;
    public String[] voltageOptions;
    public String[] voltageLabels;
    public String[] captureExposureOptions;
    public String[] captureExposureLabels;
    public String[] bsdOptions;
    public String[] bsdLabels;
    public String[] screenLightOptions;
    public String[] screenLightLabels;
    public String[] captureDelayOptions;
    public String[] captureDelayLabels;
    public String[] bsdVoiceModeOptions;
    public String[] bsdVoiceModeLabels;
    public String[] gestureSensorOptions;
    public String[] gestureSensorLabels;
    public String[] hudModeOptions;
    public String[] hudModeLabels;
    public String[] irSwitchOptions;
    public String[] irSwitchLabels;
    public String[] adasItemOptions;
    public String[] adasItemLabels;
    public String[] hourClockOptions;
    public String[] hourClockLabels;
    public String[] slowMotionPlayOptions;
    public String[] slowMotionPlayLabels;
    public String[] timelapseRecDurationLabels;
    public String[] timelapseRecDurationOption;
    public String[] tiltDetectionLabels;
    public String[] tiltDetectionOptions;
    public String[] liveModeRecOptions;
    public String[] liveModeSnapshotOptions;

    public String xiaoCHXLocalPath;
    public String originCamId;
    public String originAv;
    public ArrayList<GPXMLParse.GPXMLCategory> xmlGategory;


    /**
     * Puts storage back to its defaults, with sdcard 0 and no lists. After this, hasMultiStorage
     * returns false until storageList is set again.
     */
    public void cleanMultiStorage() {
        sdcard = 0;
        sdcardOptions = null;
        sdcardLabels = null;
        storageList = null;
        isCanCopy = false;
    }

    /**
     * 清除所有参数值
     */
    public void cleanParamValue() {
        // Resets the toggle and selection values, but not the GPID fields, option/label arrays,
        // voltage, sdcard, camNumIndex, camOnlineOptions or the rear/third/fourth QC entries.
        voiceMicrophone = -1;
        audioRecord = -1;
        autoRecord = -1;
        rearMirror = -1;
        headLightAlert = -1;
        formatAlert = -1;
        motionCheck = -1;
        motionDetect = -1;
        tiltSnapshootSwitch = -1;
        toneSwitch = -1;
        startupVoiceSwitch = -1;
        powerOffVoiceSwitch = -1;
        gpsReadyVoiceSwitch = -1;
        snapshotVoiceGestureSwitch = -1;
        snapshotVoiceGsensorSwitch = -1;
        snapshotVoicePhoneSwitch = -1;
        snapshotVoiceMonitorSwitch = -1;
        powerSaveSwitch = -1;
        wdrSwitch = -1;
        videoDistortedCorrection = -1;
        videoOsd = -1;
        displayLiveOSD = -1;
        photoOsd = -1;
        allMirrorMode = -1;
        horizontalMirrorMode = -1;
        verticalMirrorMode = -1;
        powerSupplyMode = -1;
        timelapseRecMode = -1;
        osdSpeed = -1;
        osdGps = -1;
        videoSuperNight = -1;
        videoLER = -1;
        emotionTip = -1;
        doubleCamRec = -1;
        parkProtect = -1;
        antiProtect = -1;
        snapshotAssociateVideoSwitch = -1;
        ldwsSwitch = -1;
        fcwsSwitch = -1;
        edogSwitch = -1;
        voiceSpeakerSwitch = -1;
        voiceCtrlSwitch = -1;
        adasSwitch = -1;
        gpsSyncTime = -1;
        dmsSwitch = -1;
        captureSequenceSwitch = -1;
        captureAntiShakingSwitch = -1;
        phoneSyncDateSwitch = -1;
        speedSnapshotSwitch = -1;
        rearFirstPreviewSwitch = -1;
        externalRecSwitch = -1;
        vibrationRecSwitch = -1;
        emrRecLockSwitch = -1;
        logoOSDSwitch = -1;
        preRecSwitch = -1;
        delayRecSwitch = -1;
        bsdVoiceSwitch = -1;
        backCarSignalSwitch = -1;
        cycleRecSwitch = -1;
        statusLedSwitch = -1;

        videoEncode = -1;
        videoFileFormat = -1;
        voiceSpeaker = -1;
        micSensitivity = -1;

        // Only the main resolution entry is cleared; the other camera entries are kept.
        videoGraphicQC = null;

        captureResolution = -1;
        captureQuality = -1;
        captureSharpness = -1;
        captureISO = -1;
        captureOSDItem = -1;
        captureWhiteBalance = -1;
        captureDelay = -1;
        timelapseRecFrameRate = -1;
        parkMode = -1;
        timelapseRecDuration = -1;
        recordFileDuration = -1;
        gSensor = -1;
        parkingSensor = -1;
        gestureSensor = -1;
        speedUnit = -1;
        antiFlicker = -1;
        displayMode = -1;
        movieExposure = -1;
        captureExposure = -1;
        voltageIndex = -1;
        formateType = -1;
        formateTimeDuration = -1;
        devWorkMode = -1;
        screenLight = -1;
        autoPowerOffDuration = -1;
        autoScreenSaverDuration = -1;
        autoScreenSaverSecDuration = -1;
        screenSaverMode = -1;
        videoOsdItem = -1;
        language = -1;
        theme = -1;
        adasItem = -1;
        drivingFatigueDuration = -1;
        timeZone = -1;
        timeFormat = -1;
        slowMotionPlay = -1;
        hourClock = -1;
        bitRate = -1;
        videoColor = -1;
        bsd = -1;
        bsdVoiceMode = -1;
        hudMode = -1;
        irSwitch = -1;
        tiltDetection = -1;
        tpmsreset = -1;
    }

    public int getCamCount(Device device) {
        // The count starts at 1. It changes only when a camera selection exists, i.e. camNumIndex
        // is set and camNumOptions is non-empty.
        int camCount = 1;
        if (camNumIndex != -1 && camNumOptions != null && camNumOptions.length >= 1) {
            Logger.logVerbose(TAG, "getCamCount,camNumOptions.length = " + camNumOptions.length);
            camCount = camNumOptions.length;
            // Only raises the stored count, never lowers it, and writes it through devDao. The
            // value saved is the option count, not the online count computed below.
            if (device.camCount < camCount) {
                device.camCount = camCount;
                DalterexSDK.getModule(CameraService.class).devDao.updateCamCount(device);
            }
            // For these device types the result becomes the number of true entries. For example
            // {true,true,false} gives 2. All false gives 0, unless the multi-cam rule below forces
            // the result to 1.
            if (isCheckCamOnline(device)) { // 支持多摄像头在线探测
                camCount = 0; // 复原
                for (boolean camOnline : camOnlineOptions) {
                    if (camOnline)
                        camCount += 1;
                }
            }
        }
        // Runs after everything above, so a device without multi-cam support reports 1 even if
        // device.camCount was just raised.
        if (!DeviceRules.isMultiCamSupported(device)) {
            camCount = 1;
        }
        Logger.logVerbose(TAG, "get exist CamCount = " + camCount);
        return camCount;
    }

    private boolean isCheckCamOnline(Device device) {
        // Online detection applies only to devType 2 or 4, and only when the online array exists.
        return camOnlineOptions != null && (device.devType == 4 || device.devType == 2);
    }

    public boolean isViewedFront() {
        boolean isViewFront;
        // The label rule applies only when some label is "back" (case-insensitive) and camNumIndex
        // is within the labels. Then the view is front unless the selected label is "back":
        // {"front","back"} with index 1 gives false.
        if (camNumIndex >= 0 && camNumLabels != null && camNumLabels.length > 0
                && camNumLabels.length > camNumIndex
                && CollectionUtils.containsIgnoreCase(camNumLabels, "back")) {
            isViewFront = !camNumLabels[camNumIndex].equalsIgnoreCase("back");
        } else {
            // Otherwise the decision is by position: index 0 or the unset -1 is front, and any
            // higher index is not.
            isViewFront = (camNumIndex <= 0);
        }

        return isViewFront;
    }


    public boolean hasMultiStorage() {
        // Decides only from storageList; sdcardOptions and sdcardLabels are not checked.
        if (storageList != null && !storageList.isEmpty()) {
            return true;
        }

        return false;
    }


    /**
     * Also clears selectedIndex on the shared settings table, so values from one device are not
     * shown for the next. Nothing beyond cleanParamValue happens when DalterexSDK.settingTable is
     * null.
     */
    public void cleanAllParamValue() {
        cleanParamValue();
        if (DalterexSDK.settingTable != null) {
            SettingsTable settingTable = DalterexSDK.settingTable;
            // 类型为5的设置项保留选中值
            CollectionUtils.forEach(settingTable.items.values(), item -> {
                if (item.settingType != 5) {
                    // Uses the same -1 that the lookup helpers return for no match, so a cleared
                    // item reads like an unmatched value.
                    item.selectedIndex = ITEM_UNSUPPORT_DEV;
                }
            });
        }
    }



}
