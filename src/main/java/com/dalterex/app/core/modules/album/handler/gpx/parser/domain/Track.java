/*
 * Immutable GPX track assembled by its Builder; build hands the builder to the private
 * constructor, which takes the name and type as given and snapshots the segment list. GPXWrite
 * writes the name and type, then one trkseg per segment.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A GPX track: name, type and its segments of points.
 */
public class Track {
    private final String mTrackName;
    private final String mTrackType;
    private final List<TrackSegment> mTrackSegments;

    private Track(Builder builder) {
        this.mTrackName = builder.mTrackName;
        this.mTrackType = builder.mTrackType;
        // The segment list is copied and made read-only; if setTrackSegments was never called the
        // copy gets null and throws NullPointerException.
        this.mTrackSegments = Collections.unmodifiableList(new ArrayList<>(builder.mTrackSegments));
    }

    public String getTrackName() {
        return this.mTrackName;
    }

    public String getTrackType() {
        return this.mTrackType;
    }

    public List<TrackSegment> getTrackSegments() {
        return this.mTrackSegments;
    }

    public static class Builder {
        private String mTrackName;
        private String mTrackType;
        private List<TrackSegment> mTrackSegments;

        public Builder setTrackName(String trackName) {
            this.mTrackName = trackName;
            return this;
        }

        public Builder setTrackType(String trackType) {
            this.mTrackType = trackType;
            return this;
        }

        public Builder setTrackSegments(List<TrackSegment> trackSegments) {
            this.mTrackSegments = trackSegments;
            return this;
        }

        public Track build() {
            return new Track(this);
        }
    }
}
