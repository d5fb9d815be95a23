package com.dalterex.app.core.modules.album.model;

import app.util3.StringUtils;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.recognize.model.AiRecognize;
import com.dalterex.libs.comnutils.utils.FileUtils2;

import java.io.File;
import java.io.Serializable;

/**
 * Base model for one media file. Sorting by compareTo puts the newest createTime first, while
 * equals and hashCode use only localUrl. Two files with the same createTime therefore compare as 0
 * and still count as unequal.
 */
public abstract class VBaseFile implements  Comparable<VBaseFile>, Serializable {

    public AiRecognize aiRecognize;
    public int status;

    public void setAiRecognize(AiRecognize aiRecognize) {
        this.aiRecognize = aiRecognize;
    }

    public AiRecognize getAiRecognize() {
        return aiRecognize;
    }

    public boolean isDownloaded()
    {
        // Tests against 6, the same value as END_LOCAL_EXIST. Status codes and the END_* constants
        // share one number space.
        return getStatus() ==  6;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



    /**
     * 非法文件大小阈值
     */
    public static final int INVALID_FILE_SZIE = 1024;
    /**
     * Paths built from localUrl and StorageMgr.APP_IMG_THUMB_PATH; nothing here checks for a null
     * localUrl.
     */
    private static String TAG = "VBaseFile";
    // 文件名解析格式
    protected static final String NAME_PATTERN =
            "(video|img)_([0-9|-]{16})_([0-9]+)_(u_b_p_r_t_o)_(u|o|d)";
    private String name;    // 符合格式的文件名
    private String remoteUrl;
    private String localUrl;
    private int fileAttr;   // 文件属性
    private long fileSize;
    /**
     * Defaults to 6, the same value as TYPE_OTHER, until a parser or setter assigns a real trigger
     * type.
     */
    private int makeType = 6;// 触发类型
    private int mediaType = -1; // 媒体类型
    private String datetime;
    private String location;
    public static final String SNAPSHOT_SUFFIX = "_snap.jpg";
    public static final String THUMB_SUFFIX = "_thumb.jpg";
    public static final String THUMB_BIG_SUFFIX = "_bigthumb.jpg";
    /**
     * Not final, so any code can change the width used for every thumbnail made afterwards.
     */
    public static int THUMB_WIDTH = 384;
    public static int THUMB_HEIGHT = 216;
    public static final String TMP_FILE_SUFFIX = "_tmp.mp4";
    public static final String TMP_IMG_FILE_SUFFIX = "_tmp.jpg";
    public static final String MASTER_SUFFIX = "_master.jpg";
    // 是否被删除
    private boolean isDeleted = false;

    public static final int UNKNOWN_CAM = 0;
    public static final int FRONT_CAM = 1;  // 前摄
    public static final int REAR_CAM = 2;   // 向后(后摄，背面镜头)
    public static final int LEFT_CAM = 3;   // 向左
    public static final int RIGHT_CAM = 4;  // 向右
    public static final int INNER_CAM = 5;  // 内置
    public static final int OUT_CAM = 6;    // 外摄
    public static final int MERGE_CAM = 7;  // 合并

    /**
     * GPS type.
     */
    private int gpsType = 0;
    /**
     * longitude
     */
    private String longitude = VBaseFile.NULL_LONGITUDE;
    /**
     * latitude
     */
    private String latitude = VBaseFile.NULL_LATITUDE;
    // 经度空值
    public static final String NULL_LONGITUDE = "00000.00000";
    // 纬度空值
    public static final String NULL_LATITUDE = "0000.00000";

    // 创建时间
    private long createTime = 0L;
    public String devUuid = "";


    private Long id; // 主键

    private int section;

    public abstract String getCloudId();

    public abstract void setCloudId(String cloudId);

    /**
     * make a thumbnail and get video duration
     *
     * @return Boolean.TRUE if fine
     */
    public abstract Boolean makeFileThumbnailAndDuration();

    public static String getThumbnailPath(String localUrl) {
        // Keeps only the base file name of localUrl and swaps its extension for THUMB_SUFFIX. For
        // example, ".../a/img_1.jpg" becomes APP_IMG_THUMB_PATH + "img_1_thumb.jpg".
        return StorageMgr.APP_IMG_THUMB_PATH + FileUtils2.removeExtension(FileUtils2.getFileName(localUrl)) + THUMB_SUFFIX;
    }

    /**
     * 得到media的缩略图文件路径
     */
    public abstract String getThumbnailPath();

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * get media type
     */
    public abstract int getMediaType();

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public abstract boolean delete();

    private String thumbnailPath = "";

    /**
     * If the thumbnail path is blank, this fills it from localUrl first, so the check has a side
     * effect. A subclass can override getThumbnailPath and never return blank.
     */
    public boolean thumbnaiExists() {
        if (StringUtils.isBlank(getThumbnailPath())) {
            setThumbnailPath(getThumbnailPath(getLocalUrl()));
        }
        return new File(getThumbnailPath()).exists();
    }





    /**
     * Sorts newest first. A null argument returns -1, which places this object before null.
     */
    @Override
    public int compareTo(VBaseFile o) {

        if (o == null) {
            return -1;
        }
        // Uses explicit comparisons rather than subtraction, so a large difference between two
        // long values cannot overflow.
        if (o.getCreateTime() > this.getCreateTime()) {
            return 1;
        } else if (o.getCreateTime() == this.getCreateTime()) {
            return 0;
        } else {
            return -1;
        }


    }


    /**
     * Get makeType, see the TYPE_* constants.
     */
    public int getMakeType() {
        return makeType;
    }

    /**
     * Set makeType
     *
     * @param makeType the trigger type
     * @see VImage#getMakeType()
     */
    public void setMakeType(int makeType) {
        this.makeType = makeType;
    }

    /**
     * Get video file name, it is one part of a url.
     */
    public String getName() {
        return name;
    }

    /**
     * Set file name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the date time string from the video file path.
     */
    public String getDatetime() {
        return datetime;
    }

    /**
     * Set datetime
     *
     * @param datetime the date time string
     */
    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * The location string.
     */
    public String getLocation() {
        return location;
    }

    /**
     * Set video location
     *
     * @param location
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Hashes only localUrl to stay consistent with equals. A null localUrl hashes to 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getLocalUrl() == null) ? 0 : getLocalUrl().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Compares exact classes, so a VImage never equals an instance of another subclass, even
        // when both have the same localUrl.
        if (getClass() != obj.getClass()) {
            return false;
        }

        VBaseFile other = (VBaseFile) obj;
        if (this.getLocalUrl() == null) {
            if (other.getLocalUrl() != null) {
                return false;
            }
        } else if (!this.getLocalUrl().equals(other.getLocalUrl())) {
            return false;
        }
        return true;
    }

    /**
     * 是否本地存在
     *
     * @return true if local url exists in the phone, else false
     */
    public boolean exists() {
        // A blank or null localUrl counts as not present and never touches the file system.
        if (StringUtils.isBlank(getLocalUrl())) {
            return false;
        }
        File file = new File(getLocalUrl());
        return file.exists();
    }

    /**
     * 是否Event型ビデオ
     *
     * @param makeType
     * @return
     */
    public static boolean isEventFile(int makeType) {
        // Matches 2 and 3, the values of TYPE_BTN and TYPE_SNAPSHOT.
        return makeType == 2 || makeType == 3;
    }

    /**
     * 是否回收站文件
     *
     * @param makeType
     * @return
     */
    public static boolean isRecycleFile(int makeType) {
        // Matches TYPE_DEV_RECYCLE.
        return makeType == 5;
    }

    /**
     * 是否Park型ビデオ
     *
     * @param makeType
     * @return
     */
    public static boolean isParkFile(int makeType) {
        // Matches TYPE_PARK.
        return makeType == 8;
    }


    /**
     * 是否警報
     *
     * @param makeType
     * @return
     */
    public  static boolean isWarnFile(int makeType) {
        // Matches TYPE_GSENSOR.
        return makeType == 1;
    }



    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * @return the remoteUrl
     */
    public String getRemoteUrl() {
        return remoteUrl;
    }

    /**
     * @param remoteUrl the remoteUrl to set
     */
    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    /**
     * @return the localUrl
     */
    public String getLocalUrl() {
        return localUrl;
    }

    /**
     * @param localUrl the localUrl to set
     */
    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /**
     * Get video attribute
     *
     * @return
     */
    public int getFileAttr() {
        return fileAttr;
    }

    /**
     * Set video attribute
     *
     * @param fileAttr
     */
    public void setFileAttr(int fileAttr) {
        this.fileAttr = fileAttr;
    }

    /**
     * Get video file size, unit: Byte
     *
     * @return
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * Set file size to a file
     *
     * @param fileSize the size of a file which to set
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * @return the gpsType
     */
    public int getGpsType() {
        return gpsType;
    }

    /**
     * @return the longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * Set longitude, String.
     *
     * @param longitude the longitude of a location which to set
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * @return the latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * Set latitude, String.
     *
     * @param latitude the latitude of a location which to set
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Get the primary id in the database
     *
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        // The id field is a boxed Long, but this setter takes a primitive long, so id can only
        // become null through the initial value.
        this.id = id;
    }

    /**
     * 获取攝像头位置，即 <br/>
     * 0 = 未识别摄像头<br/>
     * 1 = 前摄<br/>
     * 2 = 向后（後摄. 背面）<br/>
     * 3 = 向左前<br/>
     * 4 = 向右前<br/>
     * 5 = 自摄<br/>
     *
     * @return
     */
    public abstract int getPostion();

    /****
     * 设置攝像头位置，即 <br/>
     * 0 = 未识别摄像头<br/>
     * 1 = 前摄<br/>
     * 2 = 向后 +后摄(即背面）<br/>
     * 3 = 向左前<br/>
     * 4 = 向右前<br/>
     * 5 = 自摄<br/>
     *
     * @param postion
     */
    public abstract void setPostion(int postion);



    public abstract boolean isFavorites();
    public abstract void setFavorites(boolean isFavorites);

    /**
     * @return the createTime
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * @return the devUuid
     */
    public String getDevUuid() {
        return devUuid;
    }

    /**
     * @param devUuid the devUuid to set
     */
    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }

    public static final int END_NEED_DOWNLOAD = 1;  // 依然要下载
    public static final int END_DOWNLOAD_FINISH = 2; // 下载完成
    public static final int END_SPACE_SMALL = 3; // 空间不足
    public static final int END_DOWNLOAD_TIMEOUT = 4; // 下载超时
    public static final int END_INVALID_SZIE = 5; // 文件大小无效
    public static final int END_LOCAL_EXIST = 6;  // 文件已经本地存在
    public static final int END_RESOURCE_NULL = 7;  // 文件在设备上文件已被删除
    public static final int END_DELETED_BYUSER = 8;  // 文件已被用户删除


    public static final int TYPE_GSENSOR = 1;
    public static final int TYPE_BTN = 2;
    public static final int TYPE_SNAPSHOT = 3;
    public static final int TYPE_QUICK_RECORD = 4;
    public static final int TYPE_DEV_RECYCLE = 5;
    public static final int TYPE_OTHER = 6;
    public static final int TYPE_EDIT = 7;
    public static final int TYPE_PARK = 8;
    public static final int TYPE_OVERLAY = 9;
    public static final int TYPE_TYPE_AUDIO = 10;
    public static final int TYPE_TYPE_AI_EDIT = 11;
    public static final int TYPE_TYPE_EFFECT_COMPOSITE = 12;
    public static final int TYPE_TYPE_AI_RECOGNIZE = 13;

    /**
     * The camera position numbers are not in declaration order: 0 to 7 come first, then 10 and 11,
     * then 8 and 9.
     */
    public static final int FRONT_CABIN_CAM = 10;// 车内前向
    public static final int REAR_CABIN_CAM = 11;   // 车内后向


    public static final int REAR_LEFT_CAM = 8;   // 后左
    public static final int REAR_RIGHT_CAM = 9;   // 后右

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int MEDIA_TYPE_GPS = 3;

    public void setSection(int section) {
        this.section = section;
    }

    public int getSection() {
        return section;
    }
}
