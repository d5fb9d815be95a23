/*
 * Holds one cloud-stored media file: its key and filename, size, creation time, status, remote
 * links and an optional linked local file. equals and hashCode use only key and filename, so two
 * instances with the same pair match in hash sets even when their ids differ. Natural ordering is
 * by createTime, newest first. The local path is worked out on each read, from the linked local
 * file or else from the media type and the storage folders.
 */
package com.dalterex.app.core.modules.cloud.model;

import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.FileUtils2;

import java.util.Objects;

public class CloudStoreFile implements Comparable<CloudStoreFile>{
    //file唯一标识
    public Long id;
    public String key;
    public String filename;
    public String localUrl;
    public long size;
    public long createTime;
    public int status;

    public String thumbnail_link;

    public String link;
    public String driveRootFolder;
    public VBaseFile localFile;

    public long curOptSize;
    @Override
    public int hashCode() {
        // Must stay in step with equals: both use key and filename and nothing else.
        return Objects.hash(key, filename);
    }

    public CloudStoreFile() {
    }

    public CloudStoreFile(Long id, String key, String filename, String localUrl,
            long size, long createTime, int status) {
        this.id = id;
        this.key = key;
        this.filename = filename;
        this.localUrl = localUrl;
        this.size = size;
        this.createTime = createTime;
        this.status = status;
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getKey() {
        return this.key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getFilename() {
        return this.filename;
    }
    public void setFilename(String filename) {
        this.filename = filename;
    }
    /**
     * Overwrites localUrl on every call, so a value set through setLocalUrl is replaced. The
     * linked local file wins; otherwise images (type 1) go under USER_IMG_PATH and everything
     * else, including unknown type 0, goes under USER_VIDEO_PATH.
     */
    public String getLocalUrl() {
        if(localFile != null){
            this.localUrl = localFile.getLocalUrl();
        }else{
            if(getMediaType() == 1){
                this.localUrl = StorageMgr.USER_IMG_PATH + this.filename;
            }else{
                this.localUrl = StorageMgr.USER_VIDEO_PATH + this.filename;
            }
        }
        return this.localUrl;
    }
    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
    public long getSize() {
        return this.size;
    }
    public void setSize(long size) {
        this.size = size;
    }
    public long getCreateTime() {
        return this.createTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Checks the disk at the linked local file's path when one is present, otherwise at the path
     * that getLocalUrl derives.
     */
    public boolean isDownloaded(){
        if(localFile != null){
            return FileUtils2.fileExists(localFile.getLocalUrl());
        }
        return FileUtils2.fileExists(this.getLocalUrl());
    }

    /**
     * Classifies by filename: video gives 2, image gives 1, anything else gives 0; the video test
     * runs first, so a name matching both counts as video.
     */
    public int getMediaType(){
        if(FileUtils2.isVideoFile(filename)){
            return 2;
        } else if(FileUtils2.isImageFile(filename)){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CloudStoreFile that = (CloudStoreFile) o;
        return Objects.equals(key, that.key) && Objects.equals(filename, that.filename);
    }

    @Override
    public String toString() {
        return "CloudStoreFile{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", filename='" + filename + '\'' +
                ", localUrl='" + localUrl + '\'' +
                ", size=" + size +
                ", createTime=" + createTime +
                ", status=" + status +
                '}';
    }

    @Override
    public int compareTo(CloudStoreFile psObj) {
        // The arguments are swapped so that a larger createTime sorts first; for example, times
        // 200 and 100 sort as 200, then 100.
        return Long.compare(psObj.getCreateTime(), this.getCreateTime());
    }
}
