/*
 * Lists six places where the map logo can sit, one for each pairing of left, center or right with
 * top or bottom.
 */
package com.dalterex.app.core.libs.map.model;

public enum LogoPosition {
    logoPositionLeftBottom, //地图logo显示在地图左下角
    logoPositionLeftTop, //地图logo显示在地图左上角
    logoPositionCenterBottom, //地图logo显示在地图底部中间位置
    logoPositionCenterTop, //地图logo显示在地图顶部中间位置
    logoPositionRightBottom, //地图logo显示在地图右下角
    logoPositionRightTop; //地图logo显示在地图右上角


    /**
     * Returns a new array on each call in declaration order, so a caller that writes into it does
     * not change what other callers get.
     */
    public static LogoPosition[] getAllPositions() {
        return new LogoPosition[]{
                logoPositionLeftBottom,
                logoPositionLeftTop,
                logoPositionCenterBottom,
                logoPositionCenterTop,
                logoPositionRightBottom,
                logoPositionRightTop,
        };
    }
}
