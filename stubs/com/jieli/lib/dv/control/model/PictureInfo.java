// Stand-in for the JieLi DV SDK (vendor AAR, not served): description of one thumbnail frame.
package com.jieli.lib.dv.control.model;

public class PictureInfo {
    private String path;
    private int width;
    private int height;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }

    @Override
    public String toString() {
        return "PictureInfo{path=" + path + ", " + width + "x" + height + "}";
    }
}
