/*
 * Holds a latitude and longitude with an integer coordinate-system type. Identity rests on
 * coordinateKey, a "lat/lng" string built from the two doubles. equals and hashCode use only that
 * key, so gpsType is not part of equality, and the key must be rebuilt with updateKey after the
 * public fields are changed directly. Conversion between systems and the in-China test go through
 * CoordinateUtils. tag and extra are transient and are left out of the parcel, so they ride along
 * only in memory.
 */
package com.dalterex.app.core.libs.maps.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.Serializable;
import java.util.Locale;

import coordinate.CoordinateUtils;

/**
 * 经纬度结构体：LatLng
 */
public class VLatlng implements Cloneable, Parcelable, Serializable {

    public double latitude;
    public double longitude;
    public int gpsType;

    /**
     * Transient: Java serialization skips tag and extra, parcelling does not write them, and they
     * take no part in equality.
     */
    public transient Object tag;

    public transient Object extra;

    /**
     * Set by the constructors and updateKey; assigning latitude or longitude directly leaves it
     * stale, so equals and hashCode keep reflecting the old position.
     */
    public String coordinateKey;

    /**
     * Yields (0, 0) with type 0, which isValid rejects because it requires both absolute values to
     * be above zero.
     */
    public VLatlng() {
        this(0, 0, 0);
    }

    /**
     * A shallow Object.clone copy, so tag and extra are shared references. If cloning throws, the
     * error is logged and this same instance is returned, so callers can't count on getting a
     * distinct object.
     */
    @Override
    public VLatlng clone() {
        VLatlng cloned;
        try {
            cloned = (VLatlng) super.clone();
        } catch (Exception e) {
            LogUtils.logErrorException("vLatLng.clone()", e);
            cloned = null;
        }
        return cloned == null ? this : cloned;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public VLatlng(double latitude, double longitude, int gpsType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.gpsType = gpsType;
        this.updateKey();
    }

    /**
     * Copies only the coordinates and type, not tag or extra, and rebuilds the key; a null
     * argument throws NullPointerException.
     */
    public VLatlng(VLatlng o) {
        this.latitude = o.latitude;
        this.longitude = o.longitude;
        this.gpsType = o.gpsType;
        this.updateKey();
    }

    public final void updateKey() {
        // Example: latitude 30.5 and longitude 120.25 give "30.5/120.25". Two points that differ
        // only in gpsType get the same key and compare equal.
        this.coordinateKey = "" + latitude + '/' + longitude;
    }

    /**
     * 转换坐标系的gpstype
     */
    public VLatlng toGpsType(int toGpsType) {
        // With the same type it returns this instance, not a copy; otherwise it uses ds[0] as
        // latitude and ds[1] as longitude.
        if (gpsType == toGpsType) return this;
        double[] ds = CoordinateUtils.convert(latitude, longitude, gpsType, toGpsType);
        return new VLatlng(ds[0], ds[1], toGpsType);
    }

    @Override
    public int hashCode() {
        // Hashes only the key, which keeps it consistent with equals.
        return 31 + ((coordinateKey == null) ? 0 : coordinateKey.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VLatlng other = (VLatlng) obj;

        if (coordinateKey == null) {
            return other.coordinateKey == null;
        } else return coordinateKey.equals(other.coordinateKey);
    }

    public boolean isValid() {
        double absLat = Math.abs(latitude);
        double absLng = Math.abs(longitude);

        // Bounds are strict: any zero coordinate, or one exactly at ±90 or ±180, counts as
        // invalid, e.g. (0, 10) and (90, 10).
        return (absLat > 0.0D && absLat < 90.0D && absLng > 0.0D && absLng < 180.0D);
    }

    public boolean isInChina() {
        return CoordinateUtils.isInChina(latitude, longitude, gpsType);
    }

    @Override
    public String toString() {
        return "VLatlng [" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", gpsType=" + gpsType +
                "]";
    }

    /**
     * Truncates to whole minutes with no seconds and puts longitude first. Example: latitude 30.5,
     * longitude 120.25 gives "120°15'E 30°30'N". Locale.ENGLISH keeps the digits ASCII.
     */
    public String toDmsString() {
        double absLat = Math.abs(latitude);
        int latDegree = (int) absLat;
        int latMinute = (int) ((absLat - (double) latDegree) * 60.0D);
        String latType = latitude >= 0.0D ? "N" : "S";
        double absLng = Math.abs(longitude);
        int lngDegree = (int) absLng;
        int lngMinute = (int) ((absLng - (double) lngDegree) * 60.0D);
        String lngType = longitude >= 0.0D ? "E" : "W";
        return String.format(Locale.ENGLISH, "%d°%02d'%s %d°%02d'%s", lngDegree, lngMinute, lngType, latDegree, latMinute, latType);
    }

    /////////////////////////////parcel/////////////////////////////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the key first; the Parcel constructor must read the fields in the same order:
        // key, latitude, longitude, type.
        dest.writeString(this.coordinateKey);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.gpsType);
    }

    /**
     * Uses the key as written instead of calling updateKey, so the key matches whatever the sender
     * held.
     */
    public VLatlng(Parcel in) {
        this.coordinateKey = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.gpsType = in.readInt();
    }

    public static final Parcelable.Creator<VLatlng> CREATOR = new Parcelable.Creator<VLatlng>() {
        @Override
        public VLatlng createFromParcel(Parcel source) {
            return new VLatlng(source);
        }

        @Override
        public VLatlng[] newArray(int size) {
            return new VLatlng[size];
        }
    };
}
