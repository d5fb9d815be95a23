/*
 * Holds the metadata of one file recorded by a device: event, time, duration, size, name, ids,
 * owner, device serial, upload status, file type and camera. It can also link to a local and a
 * remote file object. Paths and state are worked out from these fields when asked for. The local
 * path comes from type and name, and a file counts as downloaded when that path exists on disk. A
 * file counts as uploaded from url and status, and the remote URL comes from url through
 * CameraSessionHolder for non-image files. Thumbnail and upload-flag queries go to CloudThumb, and
 * instances sort newest first.
 */
package com.dalterex.app.core.modules.netdev.model;

import app.util3.StringUtils;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.fw.CloudThumb;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.fw.FileStatus;
import com.dalterex.app.core.modules.netdev.fw.FileType;

import java.io.File;
import java.io.Serializable;

import session.CameraSessionHolder;

public class CloudFile implements Comparable<CloudFile>, Serializable {

    /**
     * 事件类型, 见 EventType
     */
    public int event = EventType.UNKNOWN.event;
    public long time;
    public long duration;
    public long size;
    public String name;
    public long cfid;            //录像唯一ID
    public int category;        //文件类型
    public int status;            //上传状态, 见 FileStatus
    public long userid;            //owner
    /**
     * 设备编号/sn
     */
    public String certid;
    public int cloud;        //cloudType
    public int type = FileType.unknown.type;
    /**
     * 摄像头编号, 见 DeviceLens
     */
    public int camid = DeviceLens.unknown.camid;

    public VBaseFile localFile;
    public RemoteFile remoteFile;

    private String datetime;

    public String url;
    public CloudFile() {    }


    public String getDatetime() {
        return datetime;
    }
    public int getSection() {
        return section;
    }
    public boolean hasUploadFlag() {
        return CloudThumb.hasUploadFlag(this);
    }
    /**
     * Sorts newest first: a file at time 100 compared with one at 200 returns 1, so it goes after.
     * Equal times give 0, and a null argument gives -1.
     */
    @Override
    public int compareTo(CloudFile another) {
        if (null == another) {
            return -1;
        } else {
            if (another.time > this.time) {
                return 1;
            } else if (another.time == this.time) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    public String getRemoteThumb() {
        return CloudThumb.getThumb(this);
    }

    public boolean isDownloaded() {
        return new File(getLocalUrl()).exists();
    }

    /**
     * Image files go under USER_IMG_PATH and every other type under USER_VIDEO_PATH, followed by
     * name.
     */
    public String getLocalUrl() {
        return (type == FileType.image.type ? StorageMgr.USER_IMG_PATH : StorageMgr.USER_VIDEO_PATH) + name;
    }

    /**
     * True only with a non-blank url and FINISH status.
     */
    public boolean isUploaded () {
        return !StringUtils.isBlank(url) && status == FileStatus.FINISH.status;
    }

    /**
     * Blank urls and image urls are returned unchanged; other types go through
     * CameraSessionHolder.resolve.
     */
    public String getRemoteUrl() {
        return (StringUtils.isBlank(url) || type == FileType.image.type)
                ? url
                : CameraSessionHolder.resolve(url).url;
    }

    private int section;

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
    public void setSection(int section) {
        this.section = section;
    }
}
