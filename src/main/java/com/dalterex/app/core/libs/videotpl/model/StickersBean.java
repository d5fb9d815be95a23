/*
 * Mutable holder for one sticker, filled through its setters and read through its getters;
 * PositionBean and SizeBean are nested holders for the sticker's place and size, each with its own
 * pair of float fields. Fields that are never set keep Java defaults: 0 for the floats and null
 * for the strings and the three object fields, so a reader should check position, size and
 * animation for null.
 */
package com.dalterex.app.core.libs.videotpl.model;

/**
 * One sticker of a template, parsed from the template JSON. The type is "png" or "gif", the
 * resource a file name relative to the template's resource root; start and duration are in
 * seconds, position and size in the template's own coordinate units.
 */
public class StickersBean {
    private String type;
    private String resource;
    private float start;
    private float duration;
    /**
     * Null until setPosition runs; the setter keeps the given object itself, so later changes to
     * that object show here.
     */
    private PositionBean position;
    private SizeBean size;
    /**
     * Stays null unless setAnimation is given one.
     */
    private StickerAnimationBean animation;

    public StickerAnimationBean getAnimation() {
        return animation;
    }

    public float getDuration() {
        return duration;
    }

    public PositionBean getPosition() {
        return position;
    }

    public String getResource() {
        return resource;
    }

    public SizeBean getSize() {
        return size;
    }

    public float getStart() {
        return start;
    }

    public String getType() {
        return type;
    }

    public void setAnimation(StickerAnimationBean animation) {
        this.animation = animation;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setPosition(PositionBean position) {
        this.position = position;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setSize(SizeBean size) {
        this.size = size;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Nested beans are printed through their own toString, and a null one prints as null.
        return "StickersBean{" +
                "type='" + type + '\'' +
                ", resource='" + resource + '\'' +
                ", start=" + start +
                ", duration=" + duration +
                ", position=" + position +
                ", size=" + size +
                ", animation=" + animation +
                '}';
    }

    public static class PositionBean {
        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        @Override
        public String toString() {
            // For x 10 and y 20 this gives PositionBean{x=10.0, y=20.0}, since float fields print
            // with a decimal point.
            return "PositionBean{" + "x=" + x + ", y=" + y + '}';
        }
    }

    public static class SizeBean {
        private float width;
        private float height;

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        @Override
        public String toString() {
            // For a 100 by 50 size this prints SizeBean{width=100.0, height=50.0}.
            return "SizeBean{" + "width=" + width + ", height=" + height + '}';
        }
    }
}
