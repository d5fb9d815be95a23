/*
 * Represents one local image in the album, built either from a file on disk or from a full set of
 * stored column values. From a file it fills the name, path and size and creates a thumbnail. It
 * keeps its own copies of the base class's data fields and overrides their accessors. Base logic
 * that goes through getters therefore works on these copies: equality and hashing on getLocalUrl,
 * ordering on getCreateTime, and thumbnail checks on getThumbnailPath. compareTo adds a
 * database-id tie-break to the base newest-first order.
 */
package com.dalterex.app.core.modules.album.model;

import app.bootstrap.AppBootstrap;

import app.util3.ImageUtils;
import app.util3.StringUtils;

import app.media.util.MediaFileUtils;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.File;

/**
 * 图片模型类，表示一张本地图片。
 */
public class VImage extends VBaseFile {

    /**
     * Same values as the VBaseFile constants; they seed longitude and latitude below, so a new
     * image reads as having no position until one is set.
     */
    private static final String NULL_LATITUDE = "0000.00000";
    private static final String NULL_LONGITUDE = "00000.00000";
    private static final String TAG = "VImage";


    /**
     * These fields hide the same-named private fields of VBaseFile and are reached only through
     * the accessors overridden in this class. Base methods not overridden here, such as
     * getDatetime or getSection, still use the base class's own fields.
     */
    private Long id; // 主键
    private String name;  // 符合格式的文件名
    private String localUrl;
    private int fileAttr;// 文件属性
    private long fileSize;
    private int makeType = 6;// 触发类型
    private String datetime;
    private String location;

    private String remoteUrl;
    private int section;
    private int status;

    public VImage() {
    }

    public VImage(File file) {
        // Name and path are assigned before parseFileInfo receives this object, so they are
        // already set when it runs.
        name = file.getName();
        localUrl = file.getAbsolutePath();
        MediaFileUtils.parseFileInfo(this);
        // For a missing file the size stays 0 and no thumbnail is made.
        if (file.exists()) {
            fileSize = file.length();
            makeFileThumbnailAndDuration();
        }


    }

    public VImage(Long id, String localUrl, String name,
                  int fileAttr, long fileSize,
                  int makeType, int mediaType,
                  int postion, String location,
                  int gpsType, String longitude, String latitude,
                  long createTime, String thumbnailPath, int status, String cloudId
            , String devUuid, boolean isFavorites
    ) {

        // Restores every stored column directly into the fields; mediaType is kept, but
        // getMediaType returns MEDIA_TYPE_IMAGE whatever was stored.
        this.id = id;
        this.localUrl = localUrl;
        this.name = name;
        this.fileAttr = fileAttr;
        this.fileSize = fileSize;
        this.makeType = makeType;
        this.mediaType = mediaType;
        this.postion = postion;
        this.location = location;
        this.gpsType = gpsType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.createTime = createTime;
        this.thumbnailPath = thumbnailPath;
        this.status = status;
        this.cloudId = cloudId;
        this.devUuid = devUuid;
        this.isFavorites = isFavorites;

    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /**
     * 触发类型，见 TYPE_* 常量
     */
    public int getMakeType() {
        return makeType;
    }

    public String getName() {
        return name;
    }


    public String getLocation() {
        return location;
    }


    /**
     * make a thumbnail for the image.
     *
     * @return Boolean.FALSE, means a error.
     */
    @Override
    public Boolean makeFileThumbnailAndDuration() {
        // A blank path or a missing source file gives false without touching the thumbnail.
        if (StringUtils.isBlank(localUrl)) {
            return false;
        }
        File file = new File(localUrl);
        if (file.exists() == false) {
            return false;
        }


        // getThumbnailPath fills in the default path from the name when none is set, so the field
        // holds a path from here on.
        thumbnailPath = getThumbnailPath();
        file = new File(thumbnailPath);
        // An existing thumbnail is reused as is; only a missing one is scaled from the source
        // using THUMB_WIDTH (384), and any error during scaling is logged and reported as false.
        if (!file.exists()) {
            try {
                return ImageUtils.scaleAndSaveJpeg(localUrl, thumbnailPath, THUMB_WIDTH);
            } catch (Throwable error) {
                Logger.logErrorException(TAG, error);
            }
            //if fails to make a thumbnail, return false
            return false;
        }
        return true;
    }

    @Override
    public boolean delete() {
        // The thumbnail is removed whether or not the image itself was deleted, but only when the
        // field already holds a path. The status moves to END_DELETED_BYUSER (8) only after a
        // successful image delete.
        boolean success = FileUtils2.deleteFileByPath(localUrl);
        if (!StringUtils.isBlank(thumbnailPath)) {
            FileUtils2.deleteFileByPath(thumbnailPath);
        }
        if (success) {
            status = END_DELETED_BYUSER;
        }
        return success;
    }


    /**
     * Get the latitude of the location where the image was made.
     *
     * @return the latitude
     */
    public String getLatitude() {
        return latitude;
    }


    public long getCreateTime() {
        return createTime;
    }

    public String getDevUuid() {
        return devUuid;
    }

    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }

    public int getFileAttr() {
        return fileAttr;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getGpsType() {
        return gpsType;
    }

    public Long getId() {
        return id;
    }


    public String getLocalUrl() {
        return localUrl;
    }


    public String getLongitude() {
        return longitude;
    }

    @Override
    public int getMediaType() {
        return MEDIA_TYPE_IMAGE;
    }

    public int getPostion() {
        return postion;
    }


    @Override
    public boolean isFavorites() {
        return isFavorites;
    }

    public boolean getIsFavorites() {
        return isFavorites;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileAttr(int fileAttr) {
        this.fileAttr = fileAttr;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setGpsType(int gpsType) {
        this.gpsType = gpsType;
    }

    public void setId(long idValue) {
        this.id = idValue;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMakeType(int makeType) {
        this.makeType = makeType;
    }

    @Override
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    @Override
    public void setFavorites(boolean isFavorites) {
        this.isFavorites = isFavorites;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getCloudId() {
        // The stored cloud id is returned only while the app's mode handler reports cloud enabled;
        // otherwise the result is an empty string even if a cloud id is stored.
        AppBootstrap bootstrap = AppBootstrap.getInstance();
        boolean cloudLogin = bootstrap.moduleManager.appModeHandler.isCloudEnabled();
        if (cloudLogin) {
            return cloudId;
        }
        return "";
    }

    @Override
    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    @Override
    public String getThumbnailPath() {
        // Lazily defaults to the image thumbnail folder, then the name without its extension, then
        // THUMB_SUFFIX; unlike the static base helper, this builds from getName rather than from
        // the local path.
        if (StringUtils.isBlank(thumbnailPath)) {
            setThumbnailPath(StorageMgr.APP_IMG_THUMB_PATH
                    + FileUtils2.removeExtension(getName()) + THUMB_SUFFIX);
        }
        return thumbnailPath;
    }

    @Override
    public void setThumbnailPath(String thumbnailPath) {

        this.thumbnailPath = thumbnailPath;
    }

    public void setIsFavorites(boolean isFavorites) {
        this.isFavorites = isFavorites;
    }

    @Override
    public int compareTo(VBaseFile o) {
        // The base order puts the newer createTime first. On a tie, and only when both ids are
        // set, the larger database id comes first: two images at time 1000 with ids 5 and 7 sort
        // as 7 then 5. A null o makes super return -1, so o.getId() is never reached for it.
        int res = super.compareTo(o);
        if (res == 0 && this.getId() != null && o.getId() != null) {   //  创建时间相同，就按 数据库id排序
            res = Long.compare(o.getId(), this.getId());
            return res;
        }
        return res;

    }

    private int gpsType = 0;

    // 经度
    private String longitude = VImage.NULL_LONGITUDE;

    // 纬度
    private String latitude = VImage.NULL_LATITUDE;
    private long createTime = 0L;
    private int postion = 0;
    public String devUuid = "";
    private String thumbnailPath = "";
    /**
     * The media type: 1 = image, 2 = video , 3 = GPS file
     */
    private int mediaType = MEDIA_TYPE_IMAGE;
    private String cloudId;
    public boolean isFavorites;


}
