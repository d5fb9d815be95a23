// Stand-in for the Baidu Map SDK (not served): the coordinate system of the map's points.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
