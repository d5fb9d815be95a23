/*
 * Wraps a native upgrade session in a Java object whose constructor loads the native libraries and
 * gets a handle that every later native call takes. The intended order is create with the device
 * address and buffer path, then start, with cancel to stop and close to release the handle. Native
 * code reports progress and errors through onUpgradeState and onUpgradeError, which hand each
 * event to the registered listener through ClientContext.post.
 */
package com.jieli.lib.dv.control.upgrade;

import com.jieli.lib.dv.control.base.AbstractStream;
import com.jieli.lib.dv.control.utils.ClientContext;

public class SingleBackupUpgrade extends AbstractStream {
    /**
     * Socket错误
     */
    public static final int ERROR_SOCKET = -100;
    /**
     * 升级文件错误
     */
    public static final int ERROR_FILE = -101;
    /**
     * 超时
     */
    public static final int ERROR_TIMEOUT = -102;
    /**
     * 升级失败
     */
    public static final int ERROR_UPGRADE = -103;
    /**
     * 升级文件相同
     */
    public static final int ERROR_SAME_FILE = -104;
    /**
     * 设备错误
     */
    public static final int ERROR_DEVICE = -105;

    /**
     * Native session handle from nativeInit; zero marks it as released, which close and finalize
     * both rely on.
     */
    private long handle;

    /**
     * When null, state and error callbacks are dropped rather than queued.
     */
    private OnUpgradeListener listener;

    public interface OnUpgradeListener {
        void onPrepared(int length);

        void onProgress(int percent);

        void onFinish();

        void onError(int code, String msg);
    }

    public SingleBackupUpgrade() {
        // Must run before nativeInit, because native methods cannot be called until their library
        // is loaded.
        AbstractStream.loadLibrariesOnce(AbstractStream.sLocalLibLoader); //加载本地库
        handle = nativeInit();
    }

    public void setSoTimeout(int timeout) {
        // Only negative values are rejected here; zero is passed on to native code unchanged.
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout can't be negative");
        }
        nativeSetTimeout(handle, timeout);
    }

    /**
     * 创建升级
     *
     * @param ip         设备连接的IP
     * @param port       设备连接的端口
     * @param bufferPath 缓存路径
     * @return 是否创建成功
     */
    public boolean create(String ip, int port, String bufferPath) {
        return nativeCreate(handle, ip, port, bufferPath);
    }

    public boolean start() {
        return nativeStart(handle);
    }

    public boolean cancel() {
        return nativeStop(handle);
    }

    public boolean close() {
        // The handle is set to zero when nativeClose returns true, so finalize or a later close
        // does not call nativeClose on it again.
        boolean result = nativeClose(handle);
        if (result) {
            handle = 0;
        }

        return result;
    }

    private native boolean nativeCreate(long handle, String ip, int port, String bufferPath);

    private native long nativeInit();

    private native void nativeSetTimeout(long handle, int tm);

    private native boolean nativeStart(long handle);

    private native boolean nativeStop(long handle);

    private native boolean nativeClose(long handle);

    @Override
    public void finalize() {
        // Skips nativeClose when close already succeeded, so the same handle is not released
        // twice.
        if (handle != 0) {
            nativeClose(handle);
        }
        handle = 0;
    }

    public void setOnUpgradeListener(OnUpgradeListener listener) {
        this.listener = listener;
    }

    // Called from native code: state 1 = prepared, 2 = progress, 3 = finished
    public void onUpgradeState(int state, int value) {
        // Any state other than 1, 2 or 3 is ignored, and the value is only passed on for states 1
        // and 2.
        if (null != listener) {
            if (1 == state) {
                ClientContext.post(() -> listener.onPrepared(value));
            } else if (3 == state) {
                ClientContext.post(() -> listener.onFinish());
            } else if (2 == state) {
                ClientContext.post(() -> listener.onProgress(value));
            }
        }
    }

    /**
     * The code and message reach onError unchanged, through the same ClientContext.post route as
     * state events.
     */
    public void onUpgradeError(int code, String msg) {
        if (null != listener) {
            ClientContext.post(() -> listener.onError(code, msg));
        }
    }
}
