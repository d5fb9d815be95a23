/*
 * Models one video file in the album, built either from a file on disk or from a full set of
 * stored values. The File constructor fills the name and path, lets MediaFileUtils parse video
 * info into the object, then reads the size and builds the duration and thumbnail when the file
 * exists. A thumbnail path is derived lazily from the name and shared by getThumbnailPath,
 * makeFileThumbnailAndDuration and delete. Ordering against other VBaseFile items defers to the
 * base comparison, with id as the tie-breaker.
 */
package com.dalterex.app.core.modules.album.model;

import app.bootstrap.AppBootstrap;

import app.util3.VideoUtils;
import app.util3.ImageUtils;
import app.util3.StringUtils;

import android.graphics.Bitmap;

import app.media.util.MediaFileUtils;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.video.VideoLib;

import java.io.File;

public class VVideo extends VBaseFile {

    private static final String TAG = "VVideo";

    // session的相对时序
    private int section;
    // session码率
    private int codeRate = 3;
    // 流中该session的开始时间戳 ms
    private long startTime=0;
    // 流中该session的结束时间戳 ms
    private long endTime=0;
    // 视频时长 s
    private long duration=0;
    /**
     * Nullable; compareTo only uses it as a tie-breaker when both this id and the other id are
     * non-null.
     */
    private Long id;

    private int codecId;//录像格式

    /**
     * The default codeRate of 3 equals CODE_RATE_NORMAL.
     */
    public static final int CODE_RATE_BIG = 0x01;
    public static final int CODE_RATE_SMALL = 0x02;
    public static final int CODE_RATE_NORMAL = 0x03;

    // 缩时视频预览假视频组-存储画中画真呼数据
    private VVideo pipVideo;

    private String localUrl;

    private String remoteUrl;

    private String name;

    private int fileAttr;

    private long fileSize;

    /**
     * Defaults to 6; makeFileThumbnailAndDuration never generates a thumbnail when this is 10.
     */
    private int makeType = 6;

    private boolean isDeleted = false;
    private boolean isFavorites;

    // 是否为增稳视频
    private boolean isStabilize = false;

    private int postion=0; // 1=front  0 back
    private String location;
    /**
     * Coordinates start as the NULL_LONGITUDE and NULL_LATITUDE placeholder strings, not null.
     */
    private String longitude = NULL_LONGITUDE;
    private String latitude = NULL_LATITUDE;
    private long createTime = 0;
    /**
     * Empty until getThumbnailPath fills it from the file name on first use.
     */
    private String thumbnailPath = "";

    private int status;

    private String cloudId;

    private static final int gpsType = 0;//0-度分秒 1-度的形式
    public static final String NULL_LATITUDE = "0000.00000";
    public static final String NULL_LONGITUDE = "00000.00000";

    public String devUuid = "";

    public String resolution = "";

    /**
     * Written by setMediaType and the full constructor, but getMediaType does not read it.
     */
    private int mediaType = MEDIA_TYPE_VIDEO;

    public VVideo() {

    }

    /**
     * Writes the same field as setIsFavorites.
     */
    @Override
    public void setFavorites(boolean isFavorites) {
        this.isFavorites = isFavorites;
    }

    /**
     * name and localUrl are set before parseVideoInfo receives this object, so the parser runs
     * with both already filled; size, duration and thumbnail are only filled when the file exists.
     */
    public VVideo(File file) {
        this.name = file.getName();
        this.localUrl = file.getAbsolutePath();
        MediaFileUtils.parseVideoInfo(this);

        if (file.exists()) {
            this.fileSize = file.length();
            this.makeFileThumbnailAndDuration();
        }
    }

    @SuppressWarnings("unused")
    public VVideo(int codeRate, long startTime, long endTime, long duration,
                  Long id, String localUrl, String remoteUrl, String name, int fileAttr,
                  long fileSize, int makeType, int mediaType, boolean isDeleted,
                  boolean isStabilize, boolean isFavorites, int postion, String location,
                  String longitude, String latitude, long createTime, String thumbnailPath,
                  int status, String cloudId, String devUuid, String resolution) {
        // Copies every argument; section, codecId and pipVideo are not parameters and keep their
        // defaults.
        this.codeRate = codeRate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.id = id;
        this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
        this.name = name;
        this.fileAttr = fileAttr;
        this.fileSize = fileSize;
        this.makeType = makeType;
        this.mediaType = mediaType;
        this.isDeleted = isDeleted;
        this.isStabilize = isStabilize;
        this.isFavorites = isFavorites;
        this.postion = postion;
        this.location = location;
        this.longitude = longitude;
        this.latitude = latitude;
        this.createTime = createTime;
        this.thumbnailPath = thumbnailPath;
        this.status = status;
        this.cloudId = cloudId;
        this.devUuid = devUuid;
        this.resolution = resolution;
    }

    @Override
    public boolean delete() {
        // The thumbnail is removed even if deleting the video fails, and the field is read
        // directly, so no derived path is created here.
        boolean delSuc = FileUtils2.deleteFileByPath(localUrl);
        if (!StringUtils.isBlank(this.thumbnailPath)) {
            FileUtils2.deleteFileByPath(this.thumbnailPath);
        }
        // status becomes 8 only after the video file itself was deleted; the return value reflects
        // only that deletion.
        if (delSuc) {
            status = 8;
        }
        return delSuc;
    }

    @Override
    public int getMediaType(){
        // Always reports 2, whatever mediaType holds.
        return 2;
    }

    @Override
    public int compareTo(VBaseFile o) {
        // On a tie from the base order, ids sort descending: with id 5 against another item's id
        // 9, Long.compare(9, 5) is 1, so this item sorts after the one with id 9.
        int cmpRet = super.compareTo(o);
        if (cmpRet == 0 && o.getId() != null && id != null) {
            return Long.compare(o.getId(), id);
        }
        return cmpRet;
    }

    @Override
    public String getCloudId() {
        // Hides the stored cloud id by returning an empty string while the app mode reports cloud
        // as disabled.
        if (AppBootstrap.getInstance().moduleManager.appModeHandler.isCloudEnabled()) {
            return cloudId;
        } else {
            return "";
        }
    }

    public int getCodeRate() {
        return codeRate;
    }

    public int getCodecId() {
        return codecId;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String getDevUuid() {
        return devUuid;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public int getFileAttr() {
        return fileAttr;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    /**
     * Boxed overload that can clear the id with null; the primitive setId override below always
     * stores a value.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean getIsFavorites() {
        return this.isFavorites;
    }

    public void setIsFavorites(boolean isFavorites) {
        this.isFavorites = isFavorites;
    }

    public boolean getIsStabilize() {
        return isStabilize;
    }

    @Override
    public String getLatitude() {
        return latitude;
    }

    @Override
    public String getLocalUrl() {
        return localUrl;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public String getLongitude() {
        return longitude;
    }

    @Override
    public int getMakeType() {
        return makeType;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public VVideo getPipVideo() {
        return pipVideo;
    }

    @Override
    public int getPostion() {
        return postion;
    }

    @Override
    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getResolution() {
        return resolution;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getThumbnailPath() {
        // Derives and stores a path on first call from the storage thumbnail directory plus the
        // name with its extension removed by FileUtils2 and "_thumb.jpg", so later calls and
        // delete see the same path.
        if (StringUtils.isBlank(this.thumbnailPath)) {
            this.setThumbnailPath(StorageMgr.APP_IMG_THUMB_PATH + FileUtils2.removeExtension(this.getName()) + "_thumb.jpg");
        }
        return this.thumbnailPath;
    }

    @Override
    public boolean isFavorites() {
        return isFavorites;
    }

    @Override
    public Boolean makeFileThumbnailAndDuration() {

        boolean succeed = false;
        // Returns false when localUrl is blank or the file is missing; success then depends only
        // on thumbnail creation.
        if (!StringUtils.isBlank(this.localUrl)) {
            File file = new File(localUrl);
            if (file.exists()) {
                succeed = true;
                // Only probes the file when no duration is known; the milliseconds are
                // integer-divided, so 12500 ms becomes 12 s.
                if (duration<=0) {
                    duration = VideoUtils.getVideoDurationMs(localUrl)/1000;
                }
                // Calling the getter also stores the derived path in the field when it was blank.
                thumbnailPath = getThumbnailPath();

                // An existing thumbnail file is reused and counts as success.
                if (makeType != 10 && !new File(thumbnailPath).exists()) {
                    Bitmap bitmap = ImageUtils.createVideoThumbnail(localUrl, THUMB_WIDTH, THUMB_HEIGHT);
                    if (bitmap == null) {
                        // Fallback when the platform thumbnail is null: extracts a frame at time 0
                        // sized by a "WIDTHxHEIGHT" string, and success means a return code of 0.
                        int ret = VideoLib.getInstance().extractImgFromVideo(localUrl, thumbnailPath, THUMB_WIDTH + "x" + THUMB_HEIGHT, 0f);
                        succeed = (ret == 0);
                    } else {
                        ImageUtils.saveBitmap(bitmap, thumbnailPath);
                        succeed = true;
                    }

                }
            }
        }
        return succeed;
    }

    @Override
    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void setFileAttr(int fileAttr) {
        this.fileAttr = fileAttr;
    }

    @Override
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    @Override
    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public void setMakeType(int makeType) {
        this.makeType = makeType;
    }

    @Override
    public void setMediaType(int mediaType){
        this.mediaType = mediaType;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setPipVideo(VVideo pipVideo) {
        this.pipVideo = pipVideo;
    }

    @Override
    public void setPostion(int postion) {
        this.postion = postion;
    }

    @Override
    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setCodeRate(int codeRate) {
        this.codeRate = codeRate;
    }

    public void setIsStabilize(boolean isStabilize) {
        this.isStabilize = isStabilize;
    }

    public void setCodecId(int codecId) {
        this.codecId = codecId;
    }


}
