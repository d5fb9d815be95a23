package cloud.zallario;

import com.dalterex.app.core.modules.cloud.core.CloudUploadListener;
import com.dalterex.app.core.modules.cloud.core.CloudUploadResponse;

/**
 * 通知消息的回调处理工具
 */
public abstract class CloudUploadNotifier {

    /**
     * 通知上传成功
     *
     * @param listener 监听实例
     * @param response 响应数据
     */
    public static void notifySuccess(final CloudUploadListener listener,
                                     final CloudUploadResponse response) {

    }

    /**
     * 通知上传完成
     *
     * @param listener 监听实例
     * @param key      文件的key值
     * @param filename 完成的文件名
     */
    public static void notifyComplete(final CloudUploadListener listener,
                                      final String key, final String filename) {

    }

    /**
     * Like the other notify methods, the body is empty, so no listener is called and neither the
     * key nor the exception is read. A null listener or exception is accepted and has no effect.
     */
    public static void notifyError(final CloudUploadListener listener,
                                   final String key, final Exception ex) {

    }

    /**
     * 通知上传开始
     *
     * @param listener 监听实例
     * @param key      文件的key值
     */
    public static void notifyStart(final CloudUploadListener listener,
                                   final String key) {

    }

    /**
     * 通知上传进度变化
     *
     * @param listener 监听实例
     * @param key      文件的key值
     */
    public static void notifyProgress(final CloudUploadListener listener,
                                      final String key, final Long sofar, final Long total) {

    }

    /**
     * 通知上传取消
     *
     * @param listener 监听实例
     * @param key      文件的key值
     */
    public static void notifyCancel(final CloudUploadListener listener,
                                    final String key) {

    }
}
