/*
 * Immutable GPX document tree built with its Builder: the builder collects the creator, the
 * version and the three lists through chained setters, and build passes it to the private
 * constructor, which snapshots the lists. GPXWrite reads the result through the getters.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Root of a GPX document: creator, version, way points, routes (each a list of route points)
 * and tracks.
 */
public class Gpx {
    private final String mCreator;
    private final String mVersion;
    private final List<TrackPoint> mWayPoints;
    /**
     * Each inner list is one route, written by GPXWrite as an rte element in list order.
     */
    private final List<List<TrackPoint>> mRoutes;
    private final List<Track> mTracks;

    private Gpx(Builder builder) {
        this.mCreator = builder.mCreator;
        this.mVersion = builder.mVersion;
        // Each list is copied, so later changes to the builder's list do not show here, and is
        // then wrapped read-only, so changing a list returned by a getter throws
        // UnsupportedOperationException; the points themselves are shared, not copied. A list left
        // unset is null and the copy throws NullPointerException, so all three lists must be set
        // before build.
        this.mWayPoints = Collections.unmodifiableList(new ArrayList<>(builder.mWayPoints));
        this.mRoutes = Collections.unmodifiableList(new ArrayList<>(builder.mRoutes));
        this.mTracks = Collections.unmodifiableList(new ArrayList<>(builder.mTracks));
    }

    public String getCreator() {
        return this.mCreator;
    }

    public String getVersion() {
        return this.mVersion;
    }

    public List<TrackPoint> getWayPoints() {
        return this.mWayPoints;
    }

    public List<List<TrackPoint>> getRoutes() {
        return this.mRoutes;
    }

    public List<Track> getTracks() {
        return this.mTracks;
    }

    public static class Builder {
        private String mCreator;
        private String mVersion;
        private List<TrackPoint> mWayPoints;
        private List<List<TrackPoint>> mRoutes;
        private List<Track> mTracks;

        public Builder setCreator(String creator) {
            this.mCreator = creator;
            return this;
        }

        public Builder setVersion(String version) {
            this.mVersion = version;
            return this;
        }

        public Builder setWayPoints(List<TrackPoint> wayPoints) {
            this.mWayPoints = wayPoints;
            return this;
        }

        public Builder setRoutes(List<List<TrackPoint>> routes) {
            this.mRoutes = routes;
            return this;
        }

        public Builder setTracks(List<Track> tracks) {
            this.mTracks = tracks;
            return this;
        }

        public Gpx build() {
            return new Gpx(this);
        }
    }
}
