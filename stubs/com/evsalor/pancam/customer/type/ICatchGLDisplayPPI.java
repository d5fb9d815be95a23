// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): pixels per inch of the screen.
package com.evsalor.pancam.customer.type;

public class ICatchGLDisplayPPI {
    private final float xdpi;
    private final float ydpi;

    public ICatchGLDisplayPPI(float xdpi, float ydpi) {
        this.xdpi = xdpi;
        this.ydpi = ydpi;
    }
}
