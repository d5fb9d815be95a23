/*
 * Stores app display and playback preferences as a flat record, with constants for the allowed
 * codes. The unit and plate-type fields use -1 to mean unset. Their getters resolve that to a
 * default when first read and write it back into the field, so reading changes the object and
 * later reads return the stored value. The tire-unit default depends on the system locale's
 * country and falls back to the stored country.
 */
package com.dalterex.app.core.modules.base.model;

import android.text.TextUtils;

import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.libs.comnutils.utils.StringUtils;

public class ConfigInfo {
    /**
     * Codes for isSupportNativePlay, which starts at the unknown value.
     */
    public static final int MC_PLAY_UNKNOW = -1; // 本地播放状态为未知
    public static final int MC_PLAY_SUPPORT = 1; // 本地播放状态为支持播放
    public static final int MC_PLAY_UNSUPPORT = 0; // 本地播放状态为不支持播放

    public static final int AUTO_IMG_OFF = 1; // 自动下图关
    public static final int AUTO_IMG_ON = 2; // 自动下图开

    public static final String DFT_SPEED_UNIT = "KMH"; // 默认速度单位

    public static final int PLATE_TYPE_TEXT = 1; // 车牌显示类型为文字
    public static final int PLATE_TYPE_IMG = 2; // 车牌显示类型为图片

    public static final int TIRE_UNIT_BAR = 1;
    public static final int TIRE_UNIT_PSI = 2;
    public static final int TIRE_UNIT_KGF = 3;
    public static final int TIRE_UNIT_KPA = 4;

    public static final int TEMP_UNIT_C = 1;
    public static final int TEMP_UNIT_F = 2;


    //主键
    public Long id;
    //本地播放状态, 0为不支持, 1为支持, -1为未知
    public int isSupportNativePlay = -1;
    //是否与系统语言一致
    public  int isLanguageFollowSystem = 0;
    /**
     * -1 means unset; the getters replace any value below 1.
     */
    private int plateType = -1;
    private int tireUnit = -1;
    private int tempUnit = -1;
    // 设备语言
    public String language = null;
    // 设备国家
    public String country = null;
    //时间显示的时间格式
    public String timeFormat = null;
    //速度单位
    public String speedUnit = DFT_SPEED_UNIT;
    //自动下图开关
    private int autoDownImg = -1;
    //是否在播放时显示表盘界面
    public boolean isShowPlayerDial = true;
    //APP占用的存储空间
    public long appStorageSize = 500L;
    //APP存储路径
    public String appStoragePath = null;
    //APP使用次数
    public int appUseTimes = 0;
    //软体闪退次数
    public int crashNum = 0;
    //硬件解码预设值(默认软解)
    public boolean isHwDecoder = false;
    //关闭地图辅助定位
    public boolean isCloseGpsAssistant = false;
    //设置摄像机端的时间为地图定位的时间
    public boolean isCorrectGpsAssistantTime = false;

    /**
     * The argument order differs from the field order: autoDownImg, plateType, tireUnit and
     * tempUnit come last, so positional callers must follow this list.
     */
    public ConfigInfo(Long id, int isSupportNativePlay, int isLanguageFollowSystem,
                      String language, String country, String timeFormat, String speedUnit,
                      boolean isShowPlayerDial, long appStorageSize, String appStoragePath,
                      int appUseTimes, int crashNum, boolean isHwDecoder, boolean isCloseGpsAssistant,
                      boolean isCorrectGpsAssistantTime, int autoDownImg,
                      int plateType, int tireUnit, int tempUnit) {
        this.id = id;
        this.isSupportNativePlay = isSupportNativePlay;
        this.isLanguageFollowSystem = isLanguageFollowSystem;
        this.language = language;
        this.country = country;
        this.timeFormat = timeFormat;
        this.speedUnit = speedUnit;
        this.isShowPlayerDial = isShowPlayerDial;
        this.appStorageSize = appStorageSize;
        this.appStoragePath = appStoragePath;
        this.appUseTimes = appUseTimes;
        this.crashNum = crashNum;
        this.isHwDecoder = isHwDecoder;
        this.isCloseGpsAssistant = isCloseGpsAssistant;
        this.isCorrectGpsAssistantTime = isCorrectGpsAssistantTime;
        this.autoDownImg = autoDownImg;
        this.plateType = plateType;
        this.tireUnit = tireUnit;
        this.tempUnit = tempUnit;
    }

    public ConfigInfo() {
    }

    public String getAppStoragePath() {
        return this.appStoragePath;
    }

    public long getAppStorageSize() {
        return this.appStorageSize;
    }

    public int getAppUseTimes() {
        return this.appUseTimes;
    }

    /**
     * Returns the stored value unchanged, including -1 when it was never set; neither this nor
     * getAutoDownImgOriginValue maps it to AUTO_IMG_OFF or AUTO_IMG_ON.
     */
    public int getAutoDownImg() {
        return autoDownImg;
    }

    public int getAutoDownImgOriginValue() {
        return autoDownImg;
    }

    public String getCountry() {
        return this.country;
    }

    public int getCrashNum() {
        return this.crashNum;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsCloseGpsAssistant() {
        return this.isCloseGpsAssistant;
    }

    public boolean getIsCorrectGpsAssistantTime() {
        return this.isCorrectGpsAssistantTime;
    }

    public boolean getIsHwDecoder() {
        return this.isHwDecoder;
    }

    public int getIsLanguageFollowSystem() {
        return this.isLanguageFollowSystem;
    }

    public boolean getIsShowPlayerDial() {
        return this.isShowPlayerDial;
    }

    public int getIsSupportNativePlay() {
        return this.isSupportNativePlay;
    }

    public String getLanguage() {
        return this.language;
    }

    /**
     * Values below 1 become text. When AppInfo.isOverseas is true, every call forces image and
     * stores it, overriding any earlier setPlateType. Example: a stored TEXT with a Traditional
     * Chinese UI returns IMG and saves it.
     */
    public int getPlateType() {
        if(plateType < 1) {
            plateType = PLATE_TYPE_TEXT;
        }
        if (AppInfo.isOverseas()) {
            plateType = PLATE_TYPE_IMG;
        }
        return plateType;
    }

    public String getSpeedUnit() {
        // An empty speed unit is replaced by KMH and saved, so later reads skip this check.
        if(StringUtils.isEmpty(speedUnit)) {
            speedUnit = DFT_SPEED_UNIT;
        }
        return this.speedUnit;
    }

    public int getTempUnit() {
        // Any value below 1 becomes Celsius, so Fahrenheit appears only when set explicitly.
        if(tempUnit < 1) {
            tempUnit = TEMP_UNIT_C;
        }
        return tempUnit;
    }

    public String getTimeFormat() {
        return this.timeFormat;
    }

    public int getTireUnit() {
        // Resolved only once: after the first call stores a unit, later locale changes have no
        // effect until setTireUnit writes a value below 1.
        if(tireUnit < 1) {
            //국가
            String country = ConfigMgr.getSysDftLocal().getCountry();
            // The system country wins and the stored country is only a fallback; the empty string
            // keeps the comparisons below from ever seeing null.
            if(TextUtils.isEmpty(country)){
                if (!TextUtils.isEmpty(this.country)){
                    country = this.country;
                }else{
                    country = "";
                }
            }
            // BAR unless the country is TW or US (PSI) or CN or JP (kPa). Matching ignores case,
            // so "us" also gives PSI, and KGF is never chosen here.
            tireUnit = TIRE_UNIT_BAR;
            if (country.equalsIgnoreCase("TW") || country.equalsIgnoreCase("US") ){
                tireUnit = TIRE_UNIT_PSI;
            }
            if (country.equalsIgnoreCase("CN")||country.equalsIgnoreCase("JP")){
                tireUnit = TIRE_UNIT_KPA;
            }
        }
        return tireUnit;
    }

    public boolean isShowPlayerDial() {
        return this.isShowPlayerDial;
    }

    public void setAppStoragePath(String appStoragePath) {
        this.appStoragePath = appStoragePath;
    }

    public void setAppStorageSize(long appStorageSize) {
        this.appStorageSize = appStorageSize;
    }

    public void setAppUseTimes(int appUseTimes) {
        this.appUseTimes = appUseTimes;
    }

    public void setAutoDownImg(int autoDownImg) {
        this.autoDownImg = autoDownImg;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCrashNum(int crashNum) {
        this.crashNum = crashNum;
    }

    /**
     * Two overloads exist: a primitive argument picks this one and is autoboxed, while a null
     * literal resolves to the Long version.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIsCloseGpsAssistant(boolean isCloseGpsAssistant) {
        this.isCloseGpsAssistant = isCloseGpsAssistant;
    }

    public void setIsCorrectGpsAssistantTime(boolean isCorrectGpsAssistantTime) {
        this.isCorrectGpsAssistantTime = isCorrectGpsAssistantTime;
    }

    public void setIsHwDecoder(boolean isHwDecoder) {
        this.isHwDecoder = isHwDecoder;
    }

    public void setIsLanguageFollowSystem(int isLanguageFollowSystem) {
        this.isLanguageFollowSystem = isLanguageFollowSystem;
    }

    public void setIsShowPlayerDial(boolean isShowPlayerDial) {
        this.isShowPlayerDial = isShowPlayerDial;
    }

    public void setIsSupportNativePlay(int isSupportNativePlay) {
        this.isSupportNativePlay = isSupportNativePlay;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlateType(int plateType) {
        this.plateType = plateType;
    }

    /**
     * Same effect as setIsShowPlayerDial; both write the same field.
     */
    public void setShowPlayerDial(boolean isShowPlayerDial) {
        this.isShowPlayerDial = isShowPlayerDial;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setTireUnit(int tireUnit) {
        this.tireUnit = tireUnit;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
