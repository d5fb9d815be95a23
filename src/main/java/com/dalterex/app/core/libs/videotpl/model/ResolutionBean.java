/*
 * Plain holder for the output width and height read from a template; both stay 0 until their
 * setters run, and toString prints a 1920 by 1080 output as ResolutionBean{width=1920,
 * height=1080}.
 */
package com.dalterex.app.core.libs.videotpl.model;

/**
 * Output resolution parsed from the template JSON.
 */
public class ResolutionBean {
    private int width;
    private int height;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "ResolutionBean{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
