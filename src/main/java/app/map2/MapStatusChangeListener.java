package app.map2;

import app.map.model.PointOptions;

/**
 * 地图移动监听
 */
public interface MapStatusChangeListener {
    /**
     * 地图移动开始时
     */
    void onStatusChangeStart(PointOptions pos);

    /**
     * 地图移动结束时
     */
    void onStatusChangeFinish(PointOptions status);

    /**
     * 地图加载完毕回调
     */
    void onMapLoaded();
}
