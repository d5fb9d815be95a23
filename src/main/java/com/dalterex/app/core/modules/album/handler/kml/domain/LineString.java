/*
 * Describes a path as an ordered list of points plus extrude, tessellate and altitude-mode
 * settings, gathered through LineString.Builder's chained setters and fixed by build().
 */
package com.dalterex.app.core.modules.album.handler.kml.domain;

import java.util.List;

public class LineString {
    private String altitudeMode;
    // 保存了每个坐标点
    private List<Point> coordinates;
    /**
     * Both flags stay false when their builder setters are never called, and altitudeMode and
     * coordinates stay null.
     */
    private boolean extrude;
    private boolean tessellate;

    /**
     * Reads the builder's values at build time; the coordinate list is stored by reference, so a
     * list held by a reused builder is shared with every LineString built from it.
     */
    private LineString(Builder builder) {
        this.coordinates = builder.coordinates;
        this.extrude = builder.extrude;
        this.tessellate = builder.tessellate;
        this.altitudeMode = builder.altitudeMode;
    }

    public String getAltitudeMode() {
        return this.altitudeMode;
    }

    public List<Point> getCoordinates() {
        return this.coordinates;
    }

    public boolean isExtrude() {
        return this.extrude;
    }

    public boolean isTessellate() {
        return this.tessellate;
    }

    public static final class Builder {
        private String altitudeMode;
        private List<Point> coordinates;
        private boolean extrude;
        private boolean tessellate;

        public Builder altitudeMode(String altitudeMode) {
            this.altitudeMode = altitudeMode;
            return this;
        }

        public LineString build() {
            return new LineString(this);
        }

        public Builder coordinates(List<Point> coordinates) {
            this.coordinates = coordinates;
            return this;
        }

        public Builder extrude(boolean extrude) {
            this.extrude = extrude;
            return this;
        }

        public Builder tessellate(boolean tessellate) {
            this.tessellate = tessellate;
            return this;
        }
    }
}
