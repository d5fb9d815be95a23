package app.map.model;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * A map camera position: the centre and three values that each map reads in its own way (rotation
 * carries the zoom, altitude the rotation, bearing the overlook). A value left at UNSET keeps the
 * map's current one.
 */
public class PointOptions {
    public static final float UNSET = -9999.0F;

    public VLatlng latlng;
    public float rotation = UNSET;
    public float altitude = UNSET;
    public float bearing = UNSET;

    public static PointOptions create() {
        return new PointOptions();
    }

    public PointOptions setLatlng(VLatlng latlng) {
        this.latlng = latlng;
        return this;
    }

    public PointOptions setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public PointOptions setAltitude(float altitude) {
        this.altitude = altitude;
        return this;
    }

    public PointOptions setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public VLatlng getLatlng() {
        return latlng;
    }

    public float getRotation() {
        return rotation;
    }

    public float getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }
}
