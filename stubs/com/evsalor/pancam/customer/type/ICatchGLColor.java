// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): a background colour of the renderer (RGBA 0..1).
package com.evsalor.pancam.customer.type;

public class ICatchGLColor {
    public static final ICatchGLColor BLACK = new ICatchGLColor(0f, 0f, 0f, 1f);

    private final float red;
    private final float green;
    private final float blue;
    private final float alpha;

    public ICatchGLColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public float getAlpha() { return alpha; }
}
