/*
 * Link to a camera device: connect reports success and takes a listener that is told, with an int
 * reason, when the socket stops.
 */
package app.detect;

import com.dalterex.app.core.modules.camera.model.Device;

public interface DeviceConnection {

    public static interface SocketStoppedListener {
        void socketStopped(int reason);
    }

    public boolean connect(Device device, SocketStoppedListener listener);

    public void disconnect();

}
