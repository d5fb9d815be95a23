package com.dalterex.app.core.modules.album.handler.kml.domain;

/**
 * A KML coordinate: latitude and longitude in degrees and altitude in whole metres.
 */
public class Point {
    private double latitude;
    private double longitude;
    private int altitude;

    public Point(double latitude, double longitude, int altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public int getAltitude() {
        return this.altitude;
    }
}
