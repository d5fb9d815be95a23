package com.dalterex.app.core.modules.album.handler.kml.domain.style;

/**
 * Line style of a KML path: colour as aabbggrr hex text and width in pixels.
 */
public class LineStyle {
    private String color;
    private double width;

    public LineStyle(String color, double width) {
        this.color = color;
        this.width = width;
    }

    public String getColor() {
        return this.color;
    }

    public double getWidth() {
        return this.width;
    }
}
