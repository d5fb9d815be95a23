/*
 * Callbacks a thumbnail task uses to report removal, replacement or completion.
 */
package app.thumbnail;

public interface CacheListener {

    void onRemoved(ThumbnailTask removedTask);

    void onReplaced(ThumbnailTask oldTask, ThumbnailTask newTask);

    /**
     * 线程执行完毕，添加缓存
     */
    void onAdded(ThumbnailTask entry);
}
