package app.ui.listener;

import app.ui.geometry.Bounds;
import app.ui.item.ItemNode;

/**
 * 项目节点移动监听器接口
 */
public interface PairListener {
    /**
     * 项目节点被移动时的回调
     */
    void onNodeMoved(ItemNode item, Bounds fromBounds, Bounds toBounds);
}
