/*
 * Identifies the device and reports its hardware for the SDK, and owns the phone sub-managers.
 * `init` builds the capacity, status, network and location managers, records model and system
 * strings, then fixes `isSupportNativePlay` in the shared config. It takes the value from a saved
 * JSON record when that record matches this device, or else asks `PhoneCapacityMgr`. `initDelay`
 * must run after `init`, because it calls `init` on the managers that `init` created, and
 * `onDestroy` tears them down. Static helpers read the CPU from `/proc` and `/sys`, and keep one
 * persistent device id in both preferences and a file.
 */
package com.dalterex.app.core.modules.base.service;

import org.greenrobot.eventbus.Subscribe;

import app.util3.StringUtils;

import android.content.Context;
import android.os.Build;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.db.PhoneCapacityNao;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;

import exif.GpsFix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.Random;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 手机操作系统相关，无线网路、电池状态等
 */
public class PhoneService extends AbsService {

    private static final String TAG = "PhoneService";
    /**
     * Stays null until `initDelay` fetches it from `DalterexSDK`, so it is not usable during
     * `init`.
     */
    public ConfigMgr configMgr;
    /**
     * The capacity, status, network and location managers are all created in `init` and started in
     * `initDelay`.
     */
    public PhoneCapacityMgr phoneCapacityMgr;
    public PhoneCapacityNao phoneCapacityNao;
    public PhoneStatusMgr phoneStatusMgr;
    public NetworkMgr netMgr;
    public LocationMgr locMgr;

    public PhoneService(Context context) {
        super(context);
    }

    /**
     * Holds one of the `NATIVE_PLAY_*` values below, with -1 meaning not yet known.
     */
    public static int isSupportNativePlay = -1;


    public final static int NATIVE_PLAY_UNKNOW = -1;
    public final static int NATIVE_PLAY_SUPPORT = 1;
    public final static int NATIVE_PLAY_UNSUPPORT = 0;

    // 显示性能
    public final static int SCREEN_HIGH = 1;
    public final static int SCREEN_MID = 2;
    public final static int SCREEN_LOW = 3;

    /**
     * Holds one of `SCREEN_HIGH`, `SCREEN_MID` or `SCREEN_LOW` and starts at the middle level.
     */
    public static int screenLevel = SCREEN_MID;//性能高中低
    /**
     * Starts at -1 and is the decode value that `savePhoneAbility` writes into the saved JSON
     * record.
     */
    public static int supportHardDecode = -1;
    public static int HD_DECODE = 1;
    public static int SF_DECODE;

    /**
     * Read from the saved record's "upload" field, where 1 means true, and written back as 1 or 0.
     */
    private static boolean isUpload;
    /**
     * Process-wide cache, so the preference and file lookups in `getImei` happen at most until a
     * value is found.
     */
    private static String imei;
    private String systemVerInfo;
    private String modelName;
    public static final String IMEI_SAVE_FILE = ".clientsn";

    /**
     * Looks in the cache, then preferences, then the id file, and creates a new id only if all are
     * blank; whichever source wins is copied into the others, so preferences and file stay in
     * step. It is synchronized so that two first callers cannot each create a different id. The
     * file path is worked out on every call, choosing the inner app root when
     * `ParseUtils.useInnerPath()` is true.
     */
    public static synchronized String getImei() {
        String imeiSaveFilePath = StorageMgr.USER_PATH_ROOT + PhoneService.IMEI_SAVE_FILE;
        if (ParseUtils.useInnerPath()) {
            imeiSaveFilePath = StorageMgr.INNER_PATH_APP_ROOT + PhoneService.IMEI_SAVE_FILE;
        }
        if (imei == null) {
            String value = (String) PrefsHelper.get("my_android_id_tagstring", "");
            if (StringUtils.isBlank(value)) {
                value = FileUtils2.readFileText(imeiSaveFilePath);
                if (StringUtils.isBlank(value)) {
                    // `nextInt(9000) + 1000` always gives four digits, from 1000 to 9999, so the
                    // new id is the current millisecond count followed by four digits.
                    int random = (new Random()).nextInt(9000) + 1000;
                    imei = System.currentTimeMillis() + String.valueOf(random);
                    Logger.logVerbose(TAG, "make new imei = " + imei);
                    PrefsHelper.put("my_android_id_tagstring", imei);
                    FileUtils2.writeStringToFile(imei, imeiSaveFilePath);
                } else {
                    // The id came from the file only, so it is copied into preferences, and the
                    // next call finds it there first.
                    imei = value;
                    //保存
                    PrefsHelper.put("my_android_id_tagstring", imei);
                }
            } else {
                imei = value;
                File file = new File(imeiSaveFilePath);
                // Preferences had the id; the file is rewritten only when it is missing or empty,
                // so an existing file is never overwritten.
                if (!file.exists() || file.length() == 0) {
                    //文件不存在或为空时补写
                    FileUtils2.writeStringToFile(imei, imeiSaveFilePath);
                }
            }
        }
        return imei;
    }

    public static final String CPU_INFO_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/";
    public static final String CPU_INFO_MIN_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";
    public static final String CPU_INFO_MAX_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    public static final String CPU_INFO_CUR_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
    public final static String CPU_NAME_PATH = "/proc/cpuinfo";

    /**
     * Returns the value part of the first line of `/proc/cpuinfo`, or null on any failure.
     */
    public static String getCpuName() {
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            localFileReader = new FileReader(CPU_NAME_PATH);
            localBufferedReader = new BufferedReader(localFileReader);

            String tmp = localBufferedReader.readLine();
            if (tmp == null) {
                tmp = "";
            }
            // Splits only at the first colon and the whitespace after it, so colons inside the
            // value survive; a line with no such separator makes `split[1]` throw, which the catch
            // turns into null.
            String[] split = tmp.split(":\\s+", 2);
            return split[1];
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
            return null;
        } finally {
            IoUtils.closeQuietly(localBufferedReader);
            IoUtils.closeQuietly(localFileReader);
        }
    }

    /**
     * Counts the entries under `/sys/devices/system/cpu/` whose names are "cpu" followed by
     * exactly one digit.
     */
    public static int getCpuNum() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // 判断文件名是否为“cpu[0-9]”格式
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        try {
            // 获取CPU核心数文件路径
            File dir = new File("/sys/devices/system/cpu/");
            // 过滤出CPU核心数文件
            File[] files = dir.listFiles(new CpuFilter());
            // 返回CPU核心数
            return files.length;
        } catch (Exception e) {
            // Any failure, including `listFiles` returning null, reports one core.
            Logger.logDebug(TAG, "CPU Count: Failed.");
            return 1;
        }
    }

    /**
     * Reads cpu0's current frequency from sysfs, which is in kHz; a missing file or non-numeric
     * text logs the error and returns 0.
     */
    public static int getCurCpuFreq() {
        int freq = 0;
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            localFileReader = new FileReader(CPU_INFO_CUR_FREQ_PATH);
            localBufferedReader = new BufferedReader(localFileReader);
            String tmp = localBufferedReader.readLine();
            if (tmp == null) {
                tmp = "";
            }
            // Trimming drops the trailing newline; an empty line reaches `parseInt("")`, which
            // throws, so the method returns 0.
            freq = Integer.parseInt(tmp.trim());
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(localBufferedReader);
            IoUtils.closeQuietly(localFileReader);
        }
        return freq;
    }

    /**
     * Same read-and-parse as `getCurCpuFreq`, but for cpu0's hardware maximum, with 0 on failure.
     */
    public static int getMaxCpuFreq() {
        int freq = 0;
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            localFileReader = new FileReader(CPU_INFO_MAX_FREQ_PATH);
            localBufferedReader = new BufferedReader(localFileReader);
            String tmp = localBufferedReader.readLine();
            if (tmp == null) {
                tmp = "";
            }
            freq = Integer.parseInt(tmp.trim());
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(localBufferedReader);
            IoUtils.closeQuietly(localFileReader);
        }
        return freq;
    }

    /**
     * Same read-and-parse as `getCurCpuFreq`, but for cpu0's hardware minimum, with 0 on failure.
     */
    public static int getMinCpuFreq() {
        int freq = 0;
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            localFileReader = new FileReader(CPU_INFO_MIN_FREQ_PATH);
            localBufferedReader = new BufferedReader(localFileReader);
            String tmp = localBufferedReader.readLine();
            if (tmp == null) {
                tmp = "";
            }
            freq = Integer.parseInt(tmp.trim());
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(localBufferedReader);
            IoUtils.closeQuietly(localFileReader);
        }
        return freq;
    }

    /**
     * 从本地读取手机信息
     */
    private void getPhoneAbilityFromLocal() {
        // Reads the JSON record that `savePhoneAbility` writes. `isUpload` is always taken from
        // it, but the decode flag is applied only when both stored strings equal the current ones.
        // `init` must therefore set `modelName` and `systemVerInfo` first, because `equals(null)`
        // would never match.
        String phoneAbilityInfo = (String) PrefsHelper.get("app_hard_decode_support_tagstring", "");
        if (StringUtils.isBlank(phoneAbilityInfo)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(phoneAbilityInfo);
            String model = object.optString("phoneModel");
            String systemVer = object.optString("phoneSystem");
            int decode = object.optInt("decode");
            String upload = object.optInt("upload") + "";//是否已上传
            isUpload = upload.equals("1");
            // A record saved on another model or system release is ignored, so an OS update makes
            // the decode support get worked out again.
            if (model.equals(modelName) && systemVer.equals(systemVerInfo)) {
                DalterexSDK.configMgr.config.isSupportNativePlay = decode;
            }
        } catch (Exception e) {
            Logger.logVerbose(TAG, "get harDecode fail");
        }

    }

    /**
     * Builds "manufacturer/model/release", for example "Maker/ModelX/13", as the key passed to
     * `PhoneCapacityMgr.isSupportMdCodec`.
     */
    public static String getPhoneUniqueType() {
        return new StringBuilder().append(Build.MANUFACTURER).append("/")
                .append(Build.MODEL).append("/").append(android.os.Build.VERSION.RELEASE)
                .toString();
    }

    //保存硬解信息到本地
    private void savePhoneAbility() {
        // Writes the four keys that `getPhoneAbilityFromLocal` reads back, with `upload` stored as
        // 1 or 0.
        JSONObject object = new JSONObject();
        try {
            object.put("phoneModel", modelName);
            object.put("phoneSystem", systemVerInfo);
            object.put("decode", supportHardDecode);
            object.put("upload", isUpload ? 1 : 0);
            PrefsHelper.put("app_hard_decode_support_tagstring", object.toString());
            Logger.logVerbose(TAG, "savePhoneAbility:" + modelName + "|" + systemVerInfo + "|" + supportHardDecode + "|" + isUpload);
        } catch (Exception e) {

        }
    }

    public String getModelName() {
        return modelName;
    }

    /**
     * Builds a multi-line text dump. This does blocking file reads for the CPU fields, and it may
     * create and persist the id through `getImei`; a failed CPU name appears as "null" and failed
     * frequencies as 0KHZ.
     */
    public String getPhoneInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("MODE:").append(getModelName()).append("\n");
        builder.append("System Version:").append(getSystemVerInfo()).append("\n");
        builder.append("IMEI:").append(getImei()).append("\n");
        builder.append("CPU:").append(Build.CPU_ABI).append("-").append(Build.CPU_ABI2).append("\n");
        builder.append("CPU_NAME:").append(getCpuName()).append("\n");
        builder.append("CPU_MAX_FREQ:").append(getMaxCpuFreq()).append("KHZ").append("\n");
        builder.append("CPU_MIN_FREQ:").append(getMinCpuFreq()).append("KHZ").append("\n");
        builder.append("CPU_CUR_FREQ:").append(getCurCpuFreq()).append("KHZ").append("\n");
        builder.append("APP Config:").append(ConfigMgr.appInfo.toString()).append("\n");
        return builder.toString();
    }

    public String getSystemVerInfo() {
        return systemVerInfo;
    }

    /**
     * Must run before `initDelay`; only constructors run here, and starting the managers is left
     * to `initDelay`.
     */
    @Override
    public void init() {
        phoneCapacityNao = new PhoneCapacityNao();
        phoneCapacityMgr = new PhoneCapacityMgr(context);
        phoneStatusMgr = new PhoneStatusMgr(this, context);
        netMgr = new NetworkMgr(this, context);
        locMgr = new LocationMgr(context);
        modelName = Build.MANUFACTURER + " " + Build.MODEL;
        systemVerInfo = Build.BRAND + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;

        // Runs after `modelName` and `systemVerInfo` are set, because the saved record is matched
        // against them.
        getPhoneAbilityFromLocal();//手机硬件信息从本地配置读取
        ConfigInfo info = DalterexSDK.configMgr.config;
        // Still -1 means no matching saved record, so the value is looked up by the
        // `getPhoneUniqueType` key and stored as 1 or 0.
        if (info.isSupportNativePlay == -1) {
            info.isSupportNativePlay = PhoneCapacityMgr.isSupportMdCodec(getPhoneUniqueType()) ? 1 : 0;
        }
    }

    /**
     * Depends on the manager objects from `init`; `phoneStatusMgr.init` here registers the
     * broadcast receivers that `onDestroy` later unregisters.
     */
    @Override
    public void initDelay() {
        configMgr = DalterexSDK.getModule(ConfigMgr.class);
        phoneCapacityMgr.init();
        phoneStatusMgr.init();
        netMgr.init();
        phoneCapacityNao.queryPhoneAbility();
    }

    /**
     * Unregistering receivers that were never registered throws, so this expects `initDelay` to
     * have run.
     */
    @Override
    public void onDestroy() {
        netMgr.destroy();
        phoneStatusMgr.destroy();
        phoneCapacityMgr.destroy();
    }

    /**
     * With EventBus BACKGROUND mode, the handler runs off the main thread, so it may be called
     * concurrently with main-thread code that uses `locMgr`.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceMsgReceive(CameraEBusMsg<?> eBusMsg) {
        switch (eBusMsg.msgId) {
            //设备上报的GPS信息
            case 265729:
                Object param = eBusMsg.param;
                // Only a `GpsFix` payload is stored; any other payload under this id is ignored.
                if (param instanceof GpsFix) {
                    GpsFix gpsFix = (GpsFix) param;
                    locMgr.saveLastLatLng(gpsFix.latLng);
                }
                break;
            default:
                break;
        }
    }
}
