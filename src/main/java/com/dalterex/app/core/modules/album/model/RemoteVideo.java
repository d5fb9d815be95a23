/*
 * Extends RemoteFile with video timing, size, resolution and sensor-data paths, and fixes
 * mediaType to video. The play path prefers the downloaded local copy. Duration can be set as
 * measured or estimated, and each update recomputes endTime from startTime. Ordering groups
 * creation times into 2000 ms windows.
 */
package com.dalterex.app.core.modules.album.model;

import androidx.annotation.NonNull;

import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;

import java.io.Serializable;

public class RemoteVideo extends RemoteFile implements Serializable {

    public RemoteVideo() {
        this.mediaType = RemoteFile.MEDIA_TYPE_VIDEO;
    }

    public long startTime = 0;
    public long endTime = 0;
    public long duration = 0;
    public boolean isRealDuration = false;
    public int downloadDuration = -1;
    public int width = 0;
    public int height = 0;
    public int frameRate = 0;
    public DeviceParamInfo.RecordResolutionInfo resolutionInfo = null;

    public int playWidth = 0;
    public int playHeight = 0;

    // 本地录像车机记录经纬度的路径
    public String gpsPath = null;
    public String gyroPath = null;

    /**
     * 如果应用内部已有则为本地文件路径，否则为远程播放路径
     */
    private String finalPlayPath;

    /**
     * When the video is downloaded, the local URL overwrites the stored path. Otherwise the value
     * set through setFinalPlayPath is returned, and it may be null.
     */
    public String getFinalPlayPath() {
        if (isDownloaded()) {
            this.finalPlayPath = localFile.getLocalUrl();
        }
        return finalPlayPath;
    }

    public void setFinalPlayPath(String finalPlayPath) {
        this.finalPlayPath = finalPlayPath;
    }

    /**
     * endTime becomes startTime plus the new duration, in the same unit as duration.
     */
    public void updateNewDuration(int newDuration) {
        this.isRealDuration = true;
        this.duration = newDuration;
        this.endTime = this.startTime + duration;
    }

    /**
     * 更新视频新的宽和高，横竖
     */
    public void updatePlayWidthAndHeight(int playWidth, int playHeight) {
        this.playWidth = playWidth;
        this.playHeight = playHeight;
    }

    /**
     * 创建时间不在同一2秒区间时按创建时间排序，否则优先按位置排序
     */
    @Override
    public int compareTo(@NonNull RemoteFile remoteFile) {
        // Example: times 1000 and 1999 share bucket 0 and so sort by postion, while 1999 and 2000
        // fall into buckets 0 and 1, so 2000 comes first. floorDiv also places negative times in
        // the lower bucket.
        long olderBoundLimit = 2000;
        // Times in different 2000 ms windows sort newest first. Times in the same window sort by
        // ascending postion, and when postion ties the newer one comes first.
        long thisBucket = Math.floorDiv(this.createTime, olderBoundLimit);
        long otherBucket = Math.floorDiv(remoteFile.createTime, olderBoundLimit);
        if (otherBucket > thisBucket) {
            return 1;
        } else if (otherBucket < thisBucket) {
            return -1;
        }
        int diffCreateTime = Long.compare(remoteFile.createTime, this.createTime);
        int diffPosition = Integer.compare(this.postion, remoteFile.postion);
        if (diffCreateTime > 0) {
            return diffPosition != 0 ? diffPosition : 1;
        } else if (diffCreateTime < 0) {
            return diffPosition != 0 ? diffPosition : -1;
        }
        return diffPosition;
    }

    /**
     * Fills in only a missing duration, and only when startTime is known. A positive duration from
     * a downloaded VVideo takes priority over the budget, and a negative budget changes nothing.
     * Example: startTime 100 with budget 60 and no local video gives duration 60 and endTime 160.
     */
    public void correctDuration(long budgetSecond) {
        if (this.duration > 0) {
            return;
        }
        if (this.startTime == 0) {
            return;
        }
        // 已下载的本地视频以其时长为准
        if (this.localFile instanceof VVideo) {
            VVideo vVideo = (VVideo) this.localFile;
            long duration = vVideo.getDuration();
            if (duration > 0) {
                budgetSecond = duration;
            }
        }
        if (budgetSecond < 0) {
            return;
        }
        this.duration = budgetSecond;
        this.endTime = this.startTime + this.duration;
    }
}
