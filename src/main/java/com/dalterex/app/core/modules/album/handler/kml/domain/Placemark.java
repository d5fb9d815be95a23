/*
 * Models a single map item with a name, a description, an optional point, an optional line string
 * and a style. Values are gathered in Placemark.Builder through chained setters and fixed by
 * build(). Nothing here requires exactly one of point or lineString, so both, either or neither
 * may be set.
 */
package com.dalterex.app.core.modules.album.handler.kml.domain;

public class Placemark {
    private String description;
    private LineString lineString;
    private String name;
    private Point point;
    private Style style;

    /**
     * Any builder field left unset stays null, so callers of getPoint, getLineString and getStyle
     * must handle null.
     */
    private Placemark(Builder builder) {
        this.name = builder.name;
        this.description = builder.description;
        this.point = builder.point;
        this.lineString = builder.lineString;
        this.style = builder.style;
    }

    public String getDescription() {
        return this.description;
    }

    public LineString getLineString() {
        return this.lineString;
    }

    public String getName() {
        return this.name;
    }

    public Point getPoint() {
        return this.point;
    }

    public Style getStyle() {
        return this.style;
    }

    public static final class Builder {
        private String description;
        private LineString lineString;
        private String name;
        private Point point;
        private Style style;

        /**
         * Each call makes a new Placemark from the builder's current values, so one builder can
         * produce several.
         */
        public Placemark build() {
            return new Placemark(this);
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder lineString(LineString lineString) {
            this.lineString = lineString;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder point(Point point) {
            this.point = point;
            return this;
        }

        public Builder style(Style style) {
            this.style = style;
            return this;
        }
    }
}
