/*
 * Describes one remote media file and tracks its local copies. Public fields hold the listing data
 * along with download and copy progress. Path getters derive local thumbnail and save locations
 * from name, mediaType and makeType, and some of them cache the result in a field on the first
 * call. isDownloaded and the thumbnail checks look at the disk through File, localDeleted resets
 * the download state, and compareTo and equals define ordering and identity in collections.
 */
package com.dalterex.app.core.modules.album.model;

import androidx.annotation.NonNull;

import app.util3.StringUtils;

import com.evsalor.reliant.customer.type.ICatchFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.FileUtils2;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

@SuppressWarnings("WeakerAccess")
public class RemoteFile implements Comparable<RemoteFile>, Serializable {

    /**
     * Evaluates to 8,000,000.
     */
    public static final int REMOTE_VALID_VIDEO_SIZE = 80 * 100000;

    // 文件名
    public String name;
    // 文件大小
    public long fileSize;
    // 创建时间,用于排序
    public long createTime;
    public String datetime;
    public String remoteOrginUrl = null;
    public String remoteUrl;

    public boolean isNeedDownBigThumb = false;
    // 小缩略图路径
    public String thumbnailRemotePath;
    //车机端的段号
    public int section;

    // 媒体类型，1: 图片, 2: 视频
    public int mediaType = -1;
    public int fromSocType = -1;
    // 制作方式 / 制作来源
    public int makeType = 5;

    public int folderType = 0;

    public int postion = 0;

    // 大缩略图本地路径
    public String thumbnailBigLocalPath;
    // 小块缩略图
    public String thumbnailLocalPath;
    // 下载保存路径
    public String downloadPath;


    public ICatchFile iCatchFile;

    public int index;


    public int downStatus = DOWN_STATUS_WAIT;
    // 已经下载的文件大小
    public long downedSize = 0;

    public int copyStatus = COPY_STATUS_WAIT;
    public long copySize = 0;

    // 下载状态类型
    public static final int DOWN_STATUS_WAIT = 1;
    public static final int DOWN_STATUS_DOWNING = 2;
    public static final int DOWN_STATUS_CANCEL = 3;
    public static final int DOWN_STATUS_DONE = 4;
    public static final int DOWN_STATUS_FAILED = 5;
    public static final int DOWN_STATUS_ANALYZING = 6;

    // 复制状态类型
    public static final int COPY_STATUS_WAIT = 1;
    public static final int COPY_STATUS_COPYING = 2;
    public static final int COPY_STATUS_CANCEL = 3;
    public static final int COPY_STATUS_DONE= 4;
    public static final int COPY_STATUS_FAILED = 7;
    public static final int COPY_STATUS_FAILED_UNPLUGIN = 6;
    // 复制失败，原因是内存满了
    public static final int COPY_STATUS_FAILED_FULL = 5;
    /**
     * 文件类型为图片
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * 文件类型为视频
     */
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * 本地已下载的文件
     */
    public VBaseFile localFile;


    /**
     * True only when localFile is set, is not flagged deleted, and its file still exists on disk.
     */
    public boolean isDownloaded() {
        boolean isOk = localFile != null && !localFile.isDeleted();
        return isOk ? new File(localFile.getLocalUrl()).exists() : isOk;
    }

    /**
     * 是否存在小缩略图或大缩略图
     */
    public boolean isSomeThumbnailBigExists() {
        return isThumbnailExists() || isThumbnailBigExists();
    }

    public boolean isThumbnailBigExists() {
        File file = new File(getBigThumbnailLocalPath());
        return file.exists();
    }

    /**
     * The path is built from name with its extension removed plus "_thumb.jpg" and is cached, so a
     * later change to name does not move it unless the field is cleared.
     */
    public String getThumbnailLocalPath() {
        if (StringUtils.isBlank(thumbnailLocalPath)) {
            thumbnailLocalPath = StorageMgr.DEV_IMG_THUMB_PATH + FileUtils2.removeExtension(name) + "_thumb.jpg";
        }
        return thumbnailLocalPath;
    }

    public boolean isThumbnailExists() {
        File file = new File(getThumbnailLocalPath());
        return file.exists();
    }


    /**
     * 拷贝小缩略图到本地文件目录，如果有的话
     */
    public boolean copyThumbToLocalFile() {
        // isThumbnailExists fills thumbnailLocalPath before the copy reads it. The method returns
        // true without copying when the destination already exists, and false when there is no
        // small thumbnail.
        if (isThumbnailExists()) {
            String destPath = StorageMgr.APP_IMG_THUMB_PATH + FileUtils2.removeExtension(name) + "_thumb.jpg";
            File destFile = new File(destPath);
            if (!destFile.exists()) {
                return FileUtils2.copyFile(thumbnailLocalPath, destPath);
            }
            return true;
        }
        return false;
    }


    /**
     * Built and cached like the small thumbnail path, with "_bigthumb.jpg" as the suffix.
     */
    public String getBigThumbnailLocalPath() {
        if (StringUtils.isBlank(thumbnailBigLocalPath)) {
            thumbnailBigLocalPath = StorageMgr.DEV_IMG_THUMB_PATH + FileUtils2.removeExtension(name) + "_bigthumb.jpg";
        }
        return thumbnailBigLocalPath;
    }

    /**
     * The first call caches getSavedPath, so later changes to mediaType or makeType do not change
     * the download destination.
     */
    public String getDownloadDestPath() {
        if (StringUtils.isBlank(downloadPath)) {
            downloadPath = getSavedPath();
        }
        return downloadPath;
    }

    public String getConvertSavedPath() {
        return FileUtils2.removeExtension(getSavedPath()) + ".mp4";
    }

    /**
     * The crop name inserts "_width_height" into name, and the extension is then replaced with
     * ".mp4".
     */
    public String getConvertSaveVideoCropPath(int cropDestWidth, int cropDestHeight) {
        return FileUtils2.removeExtension(getSaveVideoCropPath(cropDestWidth, cropDestHeight)) + ".mp4";
    }

    public String getSaveVideoCropPath(int cropDestWidth, int cropDestHeight) {
        if (mediaType == MEDIA_TYPE_VIDEO) {
            return StorageMgr.USER_VIDEO_PATH + getVideoCropName(cropDestWidth, cropDestHeight);
        }
        return "";
    }

    public String getTmpVideoCropPath(int cropDestWidth, int cropDestHeight) {
        if (mediaType == MEDIA_TYPE_VIDEO) {
            return StorageMgr.TEMP_CACHE_FILE_PATH + getVideoCropName(cropDestWidth, cropDestHeight);
        }
        return "";
    }

    public String getVideoCropName(int cropDestWidth, int cropDestHeight) {
        return FileUtils2.appendSuffix(name, "_" + cropDestWidth + "_" + cropDestHeight);
    }

    public String getTmpDownloadDestPath() {
        return StorageMgr.TEMP_CACHE_FILE_PATH + toMyFileNameFromat();
    }

    /**
     * 下载完成后文件保存在本地的地址
     */
    public String getSavedPath() {
        // Images go to the user image folder, a non-image with makeType 10 goes to the audio
        // folder, and everything else, including the default makeType 5, goes to the video folder.
        if (mediaType == MEDIA_TYPE_IMAGE) {
            return StorageMgr.USER_IMG_PATH + toMyFileNameFromat();
        } else if (makeType == 10) {
            return StorageMgr.APP_AUDIO_PATH + toMyFileNameFromat();
        }
        return StorageMgr.USER_VIDEO_PATH + toMyFileNameFromat();
    }

    // 文件名格式
    public String toMyFileNameFromat() {
        return name;
    }

    // 删除本地状态
    public void localDeleted() {
        this.localFile = null;
        downedSize = 0;
        downStatus = DOWN_STATUS_WAIT;
    }

    /**
     * Newer createTime sorts first. On equal createTime the lower postion sorts first, so with
     * times 5 and 3 the 5 comes first, and on equal times postion 1 comes before postion 2.
     */
    @Override
    public int compareTo(@NonNull RemoteFile remoteFile) {
        if (remoteFile.createTime > this.createTime) {
            return 1;
        } else if (remoteFile.createTime == this.createTime) {
            if (remoteFile.postion < this.postion) {
                return 1;
            } else if (remoteFile.postion > this.postion) {
                return -1;
            } else {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Equality uses createTime, remoteUrl and remoteOrginUrl, and null URLs match each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RemoteFile)) return false;
        RemoteFile remoteFile = (RemoteFile) o;
        return createTime == remoteFile.createTime &&
                Objects.equals(remoteUrl, remoteFile.remoteUrl) &&
                Objects.equals(remoteOrginUrl, remoteFile.remoteOrginUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, createTime, remoteUrl, remoteOrginUrl);
    }

}
