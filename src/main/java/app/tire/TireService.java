package app.tire;

import android.app.NotificationManager;
import android.content.Context;

import app.bootstrap.AppBootstrap;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * What the app keeps for the tire sensors beside their Device records: the tire alarm
 * notifications shown for them.
 */
public class TireService {

    /**
     * Called when a device is removed. For a tire sensor (a device in a tire group) its alarm
     * notification and its group's warning notification are taken down. The device list is not
     * touched, so this may run while the list is iterated.
     */
    public void deleteTire(Device device) {
        if (device == null || device.groupId <= 0) {
            return;
        }
        Context context = AppBootstrap.getInstance().app;
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // The same ids BtSearchViewModel shows them under.
        manager.cancel((int) device.groupId + device.installPosition);
        manager.cancel((int) device.groupId);
    }
}
