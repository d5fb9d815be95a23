// Stand-in for the JieLi DV SDK (vendor AAR, not served): stream description sent by the device before a playback stream.
package com.jieli.lib.dv.control.model;

public class MediaInfo {
    private int width;
    private int height;
    private int frameRate;
    private int sampleRate;
    private int duration;
    private String path;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getFrameRate() { return frameRate; }
    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
    public int getSampleRate() { return sampleRate; }
    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    @Override
    public String toString() {
        return "MediaInfo{path=" + path + ", " + width + "x" + height + ", fps=" + frameRate + ", rate=" + sampleRate
                + ", duration=" + duration + "}";
    }
}
