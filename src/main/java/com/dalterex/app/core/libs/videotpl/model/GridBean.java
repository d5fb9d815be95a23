/*
 * Holds a clip's grid settings: an int type and a float start and duration. Unset fields stay
 * zero, so a fresh instance prints GridBean{type=0, start=0.0, duration=0.0}.
 */
package com.dalterex.app.core.libs.videotpl.model;

public class GridBean {

    private int type;
    private float start;
    private float duration;

    public float getDuration() {
        return duration;
    }

    public float getStart() {
        return start;
    }

    public int getType() {
        return type;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "GridBean{" +
                "type=" + type +
                ", start=" + start +
                ", duration=" + duration +
                '}';
    }

}
