// Stand-in for the JieLi DV SDK (vendor AAR, not served): a file on the device's card.
package com.jieli.lib.dv.control.model;

public class DeviceFileInfo {
    private int type;
    private int camera;
    private int width;
    private int height;
    private int duration;
    private int frameRate;
    private String path;
    private String createTime;
    private String endTime;
    private long size;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getCamera() { return camera; }
    public void setCamera(int camera) { this.camera = camera; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getFrameRate() { return frameRate; }
    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }

    @Override
    public String toString() {
        return "DeviceFileInfo{path=" + path + ", type=" + type + ", camera=" + camera + ", " + width + "x" + height
                + ", size=" + size + ", t=" + createTime + "}";
    }
}
