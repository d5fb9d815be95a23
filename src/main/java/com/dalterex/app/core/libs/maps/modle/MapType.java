/*
 * Names the map back ends, plus EMPTY_MAP for no map; getAllMapTypes returns a new array of all
 * four in declaration order.
 */
package com.dalterex.app.core.libs.maps.modle;

public enum MapType {

    /**
     * 空地图
     */
    EMPTY_MAP,
    /**
     * 百度地图
     */
    BAIDU,

    /**
     * 高德地图
     */
    AMap,

    /**
     * 谷歌
     */
    GOOGLE;

    public static MapType[] getAllMapTypes() {
        return new MapType[]{
                EMPTY_MAP,
                BAIDU,
                AMap,
                GOOGLE,
        };
    }
}
