/*
 * Holds one app boot-screen ad: its remote identity, display window, resource location and type,
 * and a use flag. The network layer fills it from the server reply and sets isUse from endTime.
 * isNeedShow checks the time window, isValid checks the local resource file, and isAdLinkVaild
 * checks the click link. equals and hashCode ignore the local id, verCode, local path, md5, format
 * type, language and use flag.
 */
package com.dalterex.app.core.modules.skin.model;

import app.util3.StringUtils;

import java.io.File;

/**
 * <p>
 * 记录APP启动广告的信息
 * </p>
 *
 */
public class AppBootScreen {

    /**
     * 启动广告列表中,字段IsUse的值
     **/
    public static final int AD_SCREEN_NOT_USE = 0;
    /**
     * isValid compares isUse with the literal 1, which equals this value.
     */
    public static final int AD_SCREEN_USE = 1;

    /**
     * 广告资源类型
     **/
    public static final int AD_SCREEN_RES_TYPE_ZIP = 1;
    /**
     * handleRsp copies these codes unchanged from the reply's resourceType.
     */
    public static final int AD_SCREEN_RES_TYPE_IMAGE = 2;
    public static final int AD_SCREEN_RES_TYPE_VIDEO = 3;
    public static final int AD_SCREEN_RES_TYPE_GIF = 4;

    /**
     * Boxed, so it can be null; both setId overloads write it.
     */
    public Long id;
    /**
     * 启动广告查询API返回的广告ID
     **/
    public long remoreId;
    /**
     * 版本号
     **/
    public int verCode;
    /**
     * 广告显示时间
     **/
    public int showTime;
    /**
     * 广告开始显示时间
     **/
    public long startTime;
    /**
     * 广告结束显示时间
     **/
    public long endTime;
    /**
     * 广告链接地址url,点击该广告时跳转该链接地址
     **/
    public String adLink;
    /**
     * 广告资源包的url
     **/
    public String adResUrl;
    /**
     * 广告资源包本地保存的地址
     **/
    public String adResLocalPath;
    /**
     * 资源类型 1:zip 2:图片 3:视频 4:gif
     **/
    public int resType;
    /**
     * 广告资源包的md5值
     **/
    public String md5;
    /**
     * 素材尺寸格式
     **/
    public int formatType;
    /**
     * 广告支持的语言
     **/
    public String language;
    /**
     * 当前广告是否使用(0:否|1:是)
     **/
    public int isUse;

    /**
     * Argument order differs from field order (md5 comes before adResUrl), so callers must follow
     * this signature rather than the field list.
     */
    public AppBootScreen(Long id, long remoreId, int verCode, int showTime, long startTime, long endTime, String adLink,
                         String md5, String adResUrl, String adResLocalPath, int resType, int formatType, String language, int isUse) {
        this.id = id;
        this.remoreId = remoreId;
        this.verCode = verCode;
        this.showTime = showTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.adLink = adLink;
        this.md5 = md5;
        this.adResUrl = adResUrl;
        this.adResLocalPath = adResLocalPath;
        this.resType = resType;
        this.formatType = formatType;
        this.language = language;
        this.isUse = isUse;
    }

    public AppBootScreen() {
    }


    /**
     * Two ads with the same remote ID are still unequal if their show time, time window, type,
     * link or resource URL differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppBootScreen that = (AppBootScreen) o;

        if (remoreId != that.remoreId) return false;
        if (showTime != that.showTime) return false;
        if (startTime != that.startTime) return false;
        if (endTime != that.endTime) return false;
        if (resType != that.resType) return false;
        if (adLink != null ? !adLink.equals(that.adLink) : that.adLink != null) return false;
        return adResUrl != null ? adResUrl.equals(that.adResUrl) : that.adResUrl == null;

    }

    /**
     * Uses a subset of the fields equals compares (remoreId is left out), so equal objects still
     * hash alike. Each long time is folded to an int by xoring its high and low 32 bits.
     */
    @Override
    public int hashCode() {
        int result = showTime;
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (adLink != null ? adLink.hashCode() : 0);
        result = 31 * result + (adResUrl != null ? adResUrl.hashCode() : 0);
        result = 31 * result + resType;
        return result;
    }

    public String getAdLink() {
        return this.adLink;
    }

    public String getAdResLocalPath() {
        return this.adResLocalPath;
    }

    public String getAdResUrl() {
        return this.adResUrl;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getFormatType() {
        return this.formatType;
    }

    public Long getId() {
        return this.id;
    }

    public int getIsUse() {
        return this.isUse;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getMd5() {
        return this.md5;
    }

    public long getRemoreId() {
        return this.remoreId;
    }

    public int getResType() {
        return this.resType;
    }

    public int getShowTime() {
        return this.showTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getVerCode() {
        return this.verCode;
    }

    /**
     * True only when the trimmed link starts with "http" in any case. A link beginning "  HTTPS:"
     * passes, while one beginning "ftp:" or shorter than four characters fails.
     */
    public boolean isAdLinkVaild() {
        if (StringUtils.isBlank(adLink)) {
            return false;
        } else {
            String link = adLink.trim();
            if (link.length() >= 4 && link.substring(0, 4).equalsIgnoreCase("http")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Both bounds are strict, so at exactly startTime or endTime the ad is not shown. With
     * startTime -1 and endTime 5000, it shows for any current time below 5000.
     */
    public boolean isNeedShow() {
        long currTime = System.currentTimeMillis();
        // -1 表示不限制开始/结束时间
        return (startTime == -1L || currTime > startTime)
                && (endTime == -1L || currTime < endTime);
    }

    /**
     * 检测资源包是否有效,即本地资源文件是否存在
     *
     * @return 有效true   无效false
     */
    public boolean isValid() {
        // A null or blank path, or a use flag other than 1, returns false without checking the
        // disk.
        if (isUse == 1 && !StringUtils.isBlank(adResLocalPath)) {
            File file = new File(adResLocalPath);
            return file.exists();
        } else {
            return false;
        }
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public void setAdResLocalPath(String adResLocalPath) {
        this.adResLocalPath = adResLocalPath;
    }

    public void setAdResUrl(String adResUrl) {
        this.adResUrl = adResUrl;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Overload for a primitive id, which is autoboxed into the Long field.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setRemoreId(long remoreId) {
        this.remoreId = remoreId;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }
}
