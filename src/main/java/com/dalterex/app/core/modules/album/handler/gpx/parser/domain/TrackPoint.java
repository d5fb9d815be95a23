/*
 * Immutable GPX point built through its Builder, used for way points, route points and track
 * points alike. Boxed field types let each value be absent: GPXWrite leaves out elevation and time
 * when they are null and writes extensions only when they carry a speed.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

import org.joda.time.DateTime;

/**
 * One point of a GPX track: position in degrees, elevation in metres, time and extensions; any
 * value not set stays null.
 */
public class TrackPoint {
    private final Double mLatitude;
    private final Double mLongitude;
    private final Float mElevation;
    private final DateTime mTime;
    private final Extensions mExtensions;

    /**
     * Values are taken from the builder as they stand, so one builder can build several points
     * with only some setters changed in between; the Extensions object is shared, not copied.
     */
    private TrackPoint(Builder builder) {
        this.mLatitude = builder.mLatitude;
        this.mLongitude = builder.mLongitude;
        this.mElevation = builder.mElevation;
        this.mTime = builder.mTime;
        this.mExtensions = builder.mExtensions;
    }

    /**
     * Returned boxed, so a point built without setLatitude gives null, not 0.
     */
    public Double getLatitude() {
        return this.mLatitude;
    }

    public Double getLongitude() {
        return this.mLongitude;
    }

    public Float getElevation() {
        return this.mElevation;
    }

    public DateTime getTime() {
        return this.mTime;
    }

    public Extensions getExtensions() {
        return this.mExtensions;
    }

    public static class Builder {
        private Double mLatitude;
        private Double mLongitude;
        private Float mElevation;
        private DateTime mTime;
        private Extensions mExtensions;

        public Builder setLatitude(Double latitude) {
            this.mLatitude = latitude;
            return this;
        }

        public Builder setLongitude(Double longitude) {
            this.mLongitude = longitude;
            return this;
        }

        public Builder setElevation(Float elevation) {
            this.mElevation = elevation;
            return this;
        }

        public Builder setTime(DateTime time) {
            this.mTime = time;
            return this;
        }

        public Builder setExtensions(Extensions extensions) {
            this.mExtensions = extensions;
            return this;
        }

        public TrackPoint build() {
            return new TrackPoint(this);
        }
    }
}
