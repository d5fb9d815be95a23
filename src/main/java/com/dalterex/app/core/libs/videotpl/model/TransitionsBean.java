package com.dalterex.app.core.libs.videotpl.model;

/**
 * Transition into the next clip, parsed from the template JSON. The type is one of the
 * VideoTplConstant transition strings; the duration is in seconds.
 */
public class TransitionsBean {
    private String type;
    private float duration;

    public float getDuration() {
        return duration;
    }

    public String getType() {
        return type;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TransitionsBean{" +
                "type='" + type + '\'' +
                ", duration=" + duration +
                '}';
    }
}
