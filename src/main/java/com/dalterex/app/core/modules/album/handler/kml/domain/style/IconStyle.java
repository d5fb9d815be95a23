/*
 * Mutable holder of an icon's color string, scale and icon, filled either by the three-argument
 * constructor or by setters after the empty one.
 */
package com.dalterex.app.core.modules.album.handler.kml.domain.style;

public class IconStyle {
    private String color;
    private Icon icon;
    private double scale;

    public String getColor() {
        return this.color;
    }

    public Icon getIcon() {
        return this.icon;
    }

    public double getScale() {
        return this.scale;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * Leaves color and icon null and scale at 0.0 until the setters run.
     */
    public IconStyle() {
    }

    public IconStyle(String color, double scale, Icon icon) {
        this.color = color;
        this.scale = scale;
        this.icon = icon;
    }
}
