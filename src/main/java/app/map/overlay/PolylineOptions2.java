/*
 * Holds the settings for a map polyline: its points, width in pixels as an int, mode, visibility
 * and ARGB colour. The constructor fills in blue, width 6, mode 0 and visible, and the setters
 * return the same instance for chaining.
 */
package app.map.overlay;

import java.util.List;

public class PolylineOptions2 {
    //红色
    public static final int COLOR_RED = 0xFFF36858;
    //蓝色
    public static final int COLOR_BLUE = 0xFF2074FF;
    //灰色
    public static final int COLOR_GRAY = 0xFFC4C4C4;

    /**
     * Raw list: the element type is not fixed by this class.
     */
    public List points;
    public int width;
    public int mode;
    public boolean visible;
    public int color;

    /**
     * Points stay null until setPoints is called.
     */
    public PolylineOptions2() {
        this.color = COLOR_BLUE;
        this.width = 6;
        this.mode = 0;
        this.visible = true;
    }

    public PolylineOptions2 setColor(int co) {
        this.color = co;
        return this;
    }

    public int getColor() {
        return this.color;
    }


    public int getMode() {
        return this.mode;
    }

    public List getPoints() {
        return this.points;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public PolylineOptions2 setPoints(List points) {
        this.points = points;
        return this;
    }

    public PolylineOptions2 setWidth(int w) {
        this.width = w;
        return this;
    }

}
