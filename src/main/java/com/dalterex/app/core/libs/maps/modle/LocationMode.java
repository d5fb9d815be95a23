/*
 * Names three location display modes; getAllModes returns a new array of all of them in
 * declaration order.
 */
package com.dalterex.app.core.libs.maps.modle;

public enum LocationMode {
    NORMAL,
    FOLLOWING,      //定位跟随
    COMPASS;        //定位旋转

    public static LocationMode[] getAllModes() {
        return new LocationMode[]{
                NORMAL,
                FOLLOWING,
                COMPASS
        };
    }
}
