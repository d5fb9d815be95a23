/*
 * Holds the map zoom settings as mutable statics, with each per-provider range stored as a
 * two-element array.
 */
package app.map.config;

/**
 * 地图配置
 */
public abstract class MapZoomConfig {
	public static float[] BAIDU_MAP_ZOOM= {4,18.6f};// 百度地图缩放范围
	public static float[] GOOGLE_MAP_ZOOM= {2,17.1f};// Google地图缩放范围
	public static float DEFAULT_MAP_ZOOM= 17;// 默认地图缩放级别
	public static float MIN_MAP_ZOOM= 4;// 地图最小缩放级别
	public static float MAX_MAP_ZOOM= 21;// 地图最大缩放级别
}
