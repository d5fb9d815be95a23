// Stand-in for the Baidu Map SDK (not served): converts GPS (WGS-84) or COMMON (GCJ-02) points to BD-09 with the app's MapUtils.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import app.location5.MapUtils;

public class CoordinateConverter {
    public enum CoordType { GPS, COMMON }

    private CoordType from = CoordType.GPS;
    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.coord = latLng;
        return this;
    }

    public LatLng convert() {
        if (coord == null) {
            return null;
        }
        VLatlng point = new VLatlng(coord.latitude, coord.longitude, 0);
        VLatlng bd = from == CoordType.GPS ? MapUtils.wgs84ToBd09(point) : MapUtils.gcj02ToBd09(point);
        return new LatLng(bd.latitude, bd.longitude);
    }
}
