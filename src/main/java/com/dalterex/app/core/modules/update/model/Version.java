/*
 * Holds one update package record as the update center reports it and as it is stored locally:
 * category, target model, old and new version, download link, checksum, size, localized
 * descriptions and warnings, plus local download and reminder state. UpdateService builds these
 * from the server result and merges each into the stored record through copyServerData. It then
 * matches them against devices using the brand@@model form that getRealModel and isSameBrand split
 * apart. The download helpers derive a folder under the base storage root from model and version,
 * so both should be set before they are called. The display helpers choose a localized text from
 * the current app locale and fall back to the default field.
 */
package com.dalterex.app.core.modules.update.model;

import app.util3.StringUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.libs.comnutils.utils.FileUtils2;

import java.io.File;
import java.util.Locale;

public class Version {

    /**
     * 更新种类，1表示固件，2表示Android APP， 3表示IOS
     */
    public static final int CAT_FIRMWARE = 1;
    public static final int CAT_ANDROID = 2;
    public static final int CAT_IOS = 3;
    /**
     * These two categories, together with CAT_FIRMWARE, are the ones getNewDevVersion loads for
     * devices; updateDev sends a CAT_EDOG package through the edog upload path when the device
     * useType is 5.
     */
    public static final int CAT_EDOG = 4;
    public static final int CAT_RADAR = 5;

    /**
     * 返回类型，0表示app管理，1表示外链
     */
    public static final int RESP_APP_MGR = 0;
    public static final int RESP_OUT_LINK = 1;

    /**
     * 更新类型，0表示正常更新，5表示建议更新，10表示强制更新
     */
    public static final int UPDATE_NORMAL = 0;
    public static final int UPDATE_SUGGEST = 5;
    public static final int UPDATE_FORCE = 10;

    /**
     * 下载状态 1:等待下载 2:正在下载 3:取消下载 4:下载完毕 5:下载失败
     */
    public static final int DOWN_STATUS_WAIT = 1;
    public static final int DOWN_STATUS_DOWNING = 2;
    public static final int DOWN_STATUS_CANCEL = 3;
    public static final int DOWN_STATUS_DONE = 4;
    public static final int DOWN_STATUS_FAILED = 5;

    /**
     * Boxed so it can be null, as in the fresh Version that checkVersion creates for a model not
     * yet stored; copyServerData never touches it, so a refreshed record keeps its key.
     */
    public Long id;

    public String devUUid;

    public int useType = 1;

    public int resp = 0;

    public int suggest = 0;

    /**
     * Start of the ignore period read by isAllowShowReminderDialog, in epoch milliseconds;
     * copyServerData leaves it alone, so it survives a server refresh.
     */
    public long showTime;

    /**
     * Whole days after showTime during which the reminder stays hidden; zero or less means remind
     * every time, unless the lastReminderTime deadline has already passed.
     */
    public int ignoreReminderDays;

    /**
     * Deadline in epoch milliseconds after which the reminder is no longer shown; zero or less
     * means no deadline. copyServerData overwrites it with the server value.
     */
    public long lastReminderTime;

    // 建议升级到版本为：X.X.X
    public String version;

    // 更新所对应的旧版本号
    public String oldversion;

    // 下载地址
    public String downloadPath;

    //MD5值，用于校验
    public String md5;

    // 下载大小
    public int size = 0;

    // 更新内容
    public String desc;
    public String descEn;
    public String descTw;
    public String descJp;

    // 风险提示1
    public String warnDes;
    public String warnDesEn;
    public String warnDesTw;
    public String warnDesJp;
    // 本言本文件所在路径名
    public String localPath;

    // 升级时长，单位秒
    public int installTime = 0;

    // 更新种类，见 CAT_* 常量
    public int category;
    // 设备型号（老设备走model，新设备走umodel 品牌@@型号）
    public String model;

    // 下载状态 1:等待下载 2:正在下载 3:取消下载 4:下载完毕 5:下载失败
    public int downStatus = DOWN_STATUS_WAIT;

    // 已下载大小
    public long downedSize = 0;

    /**
     * Sets every stored column, st included; downStatus and downedSize keep their declared
     * defaults and devUUid stays null.
     */
    public Version(Long id, int category, String model, String version, String oldversion, int useType, int resp, int suggest, int installTime, String downloadPath, String localPath, String md5, int size, String desc, String descEn, String descTw, String descJp, String warnDes, String warnDesEn, String warnDesTw, String warnDesJp, String st, long lastReminderTime, int ignoreReminderDays, long showTime) {

        this.id = id;
        this.category = category;
        this.model = model;
        this.version = version;
        this.oldversion = oldversion;
        this.useType = useType;
        this.resp = resp;
        this.suggest = suggest;
        this.installTime = installTime;
        this.downloadPath = downloadPath;
        this.localPath = localPath;
        this.md5 = md5;
        this.size = size;
        this.desc = desc;
        this.descEn = descEn;
        this.descTw = descTw;
        this.descJp = descJp;
        this.warnDes = warnDes;
        this.warnDesEn = warnDesEn;
        this.warnDesTw = warnDesTw;
        this.warnDesJp = warnDesJp;
        this.st = st;
        this.lastReminderTime = lastReminderTime;
        this.ignoreReminderDays = ignoreReminderDays;
        this.showTime = showTime;
    }

    /**
     * Leaves all fields at their declared defaults; checkVersion fills such an instance through
     * copyServerData before saving it.
     */
    public Version() {
    }

    /**
     * Set by the full constructor and setSt; copyServerData does not copy it, so a stored value
     * survives a server refresh.
     */
    public String st;

    @Override
    public String toString() {
        // Leaves out id, paths, checksum and texts, which keeps the verbose log lines in
        // UpdateService short.
        return "Version{" +
                "category=" + category +
                ", model='" + model + '\'' +
                ", version='" + version + '\'' +
                ", oldversion='" + oldversion + '\'' +
                ", installTime=" + installTime +
                ", useType=" + useType +
                ", size=" + size +
                ", downStatus=" + downStatus +
                '}';
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Primitive overload, autoboxed into id, so a call through it never stores null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * 获取指令返回model
     *
     * @return
     */
    public String getRealModel() {
        // Returns the part after DEV_UMODEL_SPLIT, e.g. "B@@M1" gives "M1". A blank model, a model
        // with no separator, or one with two separators gives an empty string. "B@@" also gives
        // empty, because split drops the trailing empty piece and leaves one element.
        String realModel = "";
        if (!StringUtils.isBlank(model)) {
            String[] models = model.split(UpdateService.DEV_UMODEL_SPLIT);
            if (models.length == 2) {
                realModel = models[1];
            }
        }
        return realModel;
    }

    public int getResp() {
        return resp;
    }

    public void setResp(int resp) {
        this.resp = resp;
    }

    public int getSuggest() {
        return suggest;
    }

    public void setSuggest(int suggest) {
        this.suggest = suggest;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setIgnoreReminderDays(int ignoreReminderDays) {
        this.ignoreReminderDays = ignoreReminderDays;
    }

    public void setLastReminderTime(long lastReminderTime) {
        this.lastReminderTime = lastReminderTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public int getIgnoreReminderDays() {
        return ignoreReminderDays;
    }

    public long getLastReminderTime() {
        return lastReminderTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOldversion() {
        return oldversion;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescEn() {
        return descEn;
    }

    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }

    public String getDescTw() {
        return descTw;
    }

    public void setDescTw(String descTw) {
        this.descTw = descTw;
    }

    public String getDescJp() {
        return descJp;
    }

    public void setDescJp(String descJp) {
        this.descJp = descJp;
    }

    public String getWarnDes() {
        return warnDes;
    }

    public void setWarnDes(String warnDes) {
        this.warnDes = warnDes;
    }

    public String getWarnDesEn() {
        return warnDesEn;
    }

    public void setWarnDesEn(String warnDesEn) {
        this.warnDesEn = warnDesEn;
    }

    public String getWarnDesTw() {
        return warnDesTw;
    }

    public void setWarnDesTw(String warnDesTw) {
        this.warnDesTw = warnDesTw;
    }

    public String getWarnDesJp() {
        return warnDesJp;
    }

    public void setWarnDesJp(String warnDesJp) {
        this.warnDesJp = warnDesJp;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getInstallTime() {
        return installTime;
    }

    /**
     * 升级时长，单位毫秒
     */
    public int computeInstallDuration() {
        // Seconds to milliseconds, e.g. 90 gives 90000; this is int arithmetic, so an installTime
        // above 2147483 wraps around.
        return installTime * 1000;
    }

    public void setInstallTime(int installTime) {
        this.installTime = installTime;
    }

    public void setOldversion(String oldversion) {
        this.oldversion = oldversion;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getDownloadFolder() {
        String rootPath = DalterexSDK.baseStorage.getRootPath();
        String dirPath = rootPath + File.separator + model + "_" + version + File.separator;
        FileUtils2.createDirectory(dirPath);
        return dirPath;
    }

    /**
     * Appends the file name from downloadPath to the download folder; checkVersion compares this
     * with the stored localPath to decide whether an existing file still fits the server record.
     */
    public String getLocalPathByDownloadPath() {
        String fileName = FileUtils2.getFileName(downloadPath);
        return getDownloadFolder() + fileName;
    }

    /**
     * Copies the server-provided fields into destVersion but leaves id, localPath, showTime,
     * downStatus, downedSize, st and devUUid untouched. This lets checkVersion refresh a stored
     * record without losing its key or its downloaded file. The two reminder settings copied last
     * are overwritten with the server values.
     */
    public void copyServerData(Version destVersion) {
        destVersion.category = this.category;
        destVersion.model = this.model;
        destVersion.version = this.version;
        destVersion.oldversion = this.oldversion;
        destVersion.useType = this.useType;
        destVersion.resp = this.resp;
        destVersion.suggest = this.suggest;
        destVersion.downloadPath = this.downloadPath;

        destVersion.md5 = this.md5;
        destVersion.installTime = this.installTime;
        destVersion.size = this.size;
        destVersion.desc = this.desc;
        destVersion.descEn = this.descEn;
        destVersion.descTw = this.descTw;
        destVersion.descJp = this.descJp;
        destVersion.warnDes = this.warnDes;
        destVersion.warnDesEn = this.warnDesEn;
        destVersion.warnDesTw = this.warnDesTw;
        destVersion.warnDesJp = this.warnDesJp;
        destVersion.lastReminderTime = this.lastReminderTime;
        destVersion.ignoreReminderDays = this.ignoreReminderDays;
    }

    /**
     * 是否是同一品牌
     *
     * @param brand
     * @return
     */
    public boolean isSameBrand(String brand) {
        // Compares the part before DEV_UMODEL_SPLIT with brand, ignoring case; a model without
        // exactly one separator, or a null brand, gives false.
        boolean same = false;
        if (!StringUtils.isBlank(model)) {
            String[] models = model.split(UpdateService.DEV_UMODEL_SPLIT);
            if (models.length == 2 && models[0].equalsIgnoreCase(brand)) {
                same = true;
            }
        }
        return same;
    }

    /**
     * Checks in order: a passed lastReminderTime deadline hides the dialog; no ignore days shows
     * it; otherwise the whole days since showTime must reach ignoreReminderDays. E.g. with 3
     * ignore days and showTime 2.5 days ago, intervalDays is 2, so false; after 3 full days it is
     * true. A showTime of 0 yields a very large interval, so the dialog shows.
     */
    public boolean isAllowShowReminderDialog() {
        if (lastReminderTime > 0
                && System.currentTimeMillis() > lastReminderTime) {//提醒截止日期
            return false;
        } else if (ignoreReminderDays <= 0) {//未设置忽略天数，总是提醒
            return true;
        }

        long currTime = System.currentTimeMillis();
        // Integer division truncates to whole days; the divisor 86400000 still fits in an int.
        long intervalDays = (currTime - showTime) / (1000 * 60 * 60 * 24);

        return intervalDays >= ignoreReminderDays;
    }

    /**
     * Becomes false again when checkVersion clears localPath after the server record changes.
     */
    public boolean isDownloaded() {
        return !StringUtils.isBlank(localPath);
    }


    /**
     * Takes descEn for English language or US country, then descTw for TW country, then descJp for
     * Japanese language or JP country, and only when the chosen text is non-blank. Otherwise it
     * keeps desc, and returns empty instead of null. E.g. ja_JP with a blank descJp falls back to
     * desc, and en_TW takes descEn because that test comes first.
     */
    public String getShowDesc() {
        String desc = getDesc();
        Locale locale = ConfigMgr.appInfo.curLocale;
        if (locale != null) {
            String language = locale.getLanguage();
            String country = locale.getCountry();
            if (("en".equalsIgnoreCase(language) || "us".equalsIgnoreCase(country))
                    && !StringUtils.isBlank(getDescEn())) {
                desc = getDescEn();
            } else if ("tw".equalsIgnoreCase(country)
                    && !StringUtils.isBlank(getDescTw())) {
                desc = getDescTw();
            } else if (("ja".equalsIgnoreCase(language) || "jp".equalsIgnoreCase(country))
                    && !StringUtils.isBlank(getDescJp())) {
                desc = getDescJp();
            }
        }
        return desc == null ? "" : desc;
    }

    /**
     * Unlike getShowDesc, this chooses by country alone (US, TW, JP), so an en_GB locale still
     * gets warnDes; a blank result becomes an empty string.
     */
    public String getShowUpgradeWarnDesc() {
        String warnDesc = warnDes;

        Locale locale = ConfigMgr.appInfo.curLocale;
        if (locale != null) {
            String country = locale.getCountry();
            if ("us".equalsIgnoreCase(country)
                    && !StringUtils.isBlank(this.warnDesEn)) {
                warnDesc = this.warnDesEn;
            } else if ("tw".equalsIgnoreCase(country)
                    && !StringUtils.isBlank(this.warnDesTw)) {
                warnDesc = this.warnDesTw;
            } else if ("jp".equalsIgnoreCase(country)
                    && !StringUtils.isBlank(this.warnDesJp)) {
                warnDesc = this.warnDesJp;
            }
        }

        return StringUtils.isBlank(warnDesc) ? "" : warnDesc;
    }
}
