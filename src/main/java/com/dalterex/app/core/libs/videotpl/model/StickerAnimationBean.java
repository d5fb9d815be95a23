package com.dalterex.app.core.libs.videotpl.model;

/**
 * Animation of a sticker, parsed from the template JSON. The type is one of the VideoTplConstant
 * animation strings; start and duration are in seconds.
 */
public class StickerAnimationBean {
    private String type;
    private float start;
    private float duration;

    public float getDuration() {
        return duration;
    }

    public float getStart() {
        return start;
    }

    public String getType() {
        return type;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "StickerAnimationBean{" +
                "type='" + type + '\'' +
                ", start=" + start +
                ", duration=" + duration +
                '}';
    }
}
