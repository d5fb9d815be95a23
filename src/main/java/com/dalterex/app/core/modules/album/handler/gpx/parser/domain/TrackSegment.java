/*
 * Immutable list of track points, built through the nested builder, which collects the list and
 * passes itself to the private constructor.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackSegment {
    private final List<TrackPoint> mTrackPoints;

    private TrackSegment(Builder builder) {
        // Copying and then wrapping keeps later changes to the builder's list out and stops
        // callers from changing this one; the builder's list must be non-null, since copying null
        // throws NullPointerException.
        this.mTrackPoints = Collections.unmodifiableList(new ArrayList(builder.mTrackPoints));
    }

    public List<TrackPoint> getTrackPoints() {
        return this.mTrackPoints;
    }

    public static class Builder {
        private List<TrackPoint> mTrackPoints;

        public TrackSegment build() {
            return new TrackSegment(this);
        }

        public Builder setTrackPoints(List<TrackPoint> trackPoints) {
            this.mTrackPoints = trackPoints;
            return this;
        }
    }
}
