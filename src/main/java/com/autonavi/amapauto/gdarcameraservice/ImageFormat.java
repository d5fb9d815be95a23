package com.autonavi.amapauto.gdarcameraservice;

/**
 * Pixel layout of the frames in the shared memory (values as android.graphics.ImageFormat).
 */
public enum ImageFormat {
    YV12(android.graphics.ImageFormat.YV12);

    private final int format;

    ImageFormat(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }
}
