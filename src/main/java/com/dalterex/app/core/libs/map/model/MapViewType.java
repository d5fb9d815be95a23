/*
 * Names four map display modes; getAllViewTypes returns a new array of all of them in declaration
 * order.
 */
package com.dalterex.app.core.libs.map.model;

public enum MapViewType {
    NORMAL,         //普通视图
    SATELLITE,      //卫星视图
    NOE,
    NIGHT;       //夜景视图


    public static MapViewType[] getAllViewTypes() {
        return new MapViewType[]{
                NORMAL,
                SATELLITE,
                NOE,
                NIGHT
        };
    }
}
