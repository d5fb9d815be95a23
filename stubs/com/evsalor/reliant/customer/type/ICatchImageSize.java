// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): a picture size.
package com.evsalor.reliant.customer.type;

public class ICatchImageSize {
    private final int width;
    private final int height;

    public ICatchImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
