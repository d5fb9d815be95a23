package app.ui.listener;

import app.ui.item.ItemNode;

/**
 * 项目节点监听器接口
 */
public interface NodeListener {
    /**
     * 项目节点被选中时的回调
     */
    void onNodeSelected(ItemNode node);
}
