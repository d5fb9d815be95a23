package lib.kit.app.feature.helper;

import android.app.Activity;

import app.camera.event.ICatchConnectionManager;
import app.task.TaskLauncher;

/**
 * Brings the session of an iCatch camera back when a screen returns to the front.
 */
public abstract class CameraConnector {

    /**
     * Checks the camera session off the main thread and reconnects to the remembered device when
     * the session dropped while the screen was away.
     */
    public static void checkConnection(Activity activity) {
        TaskLauncher.startTask(() -> {
            ICatchConnectionManager manager = ICatchConnectionManager.getInstance();
            if (manager.cameraConnection != null && !manager.cameraConnection.isConnected()) {
                manager.reconnect();
            }
        });
    }
}
