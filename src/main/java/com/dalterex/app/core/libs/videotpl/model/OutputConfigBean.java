/*
 * Holds a template's output encoding settings: total duration, video and audio codec names,
 * bitrate, frame rate and a resolution object. It only stores values without checks, so a field
 * that is never set stays 0 or null; getResolution returns null until setResolution is called.
 */
package com.dalterex.app.core.libs.videotpl.model;

public class OutputConfigBean {

    /**
     * A whole int, unlike the float clip durations in the other beans.
     */
    private int total_duration;
    private String video_codec;
    private String audio_codec;
    private int bitrate;
    private int frame_rate;
    private ResolutionBean resolution;

    public String getAudio_codec() {
        return audio_codec;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFrame_rate() {
        return frame_rate;
    }

    public ResolutionBean getResolution() {
        return resolution;
    }

    public int getTotal_duration() {
        return total_duration;
    }

    public String getVideo_codec() {
        return video_codec;
    }

    public void setAudio_codec(String audio_codec) {
        this.audio_codec = audio_codec;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFrame_rate(int frame_rate) {
        this.frame_rate = frame_rate;
    }

    public void setResolution(ResolutionBean resolution) {
        this.resolution = resolution;
    }

    public void setTotal_duration(int total_duration) {
        this.total_duration = total_duration;
    }

    public void setVideo_codec(String video_codec) {
        this.video_codec = video_codec;
    }
}
