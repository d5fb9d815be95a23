package nello;

import android.content.Context;

import app.camera.hisi.HisiDeviceRouter;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Router of Nello cameras (devApiType 5), a HiSilicon variant: the HTTP commands, file list and
 * downloads run as for HiSilicon cameras; NelloManager's socket (opened by the probe) carries the
 * Nello commands, and NelloSettingRouter gives the Nello setting options.
 */
public class NelloDeviceRouter extends HisiDeviceRouter {

    public NelloDeviceRouter(Context context) {
        super(context);
        settingRouter = new NelloSettingRouter(context);
    }

    @Override
    public int connectDev(Device device, int connectMode, boolean isRetryConnect) {
        NelloManager manager = NelloManager.getInstance();
        // The probe connects without a device, and replies are only dispatched once one is set.
        if (manager.connected) {
            manager.device = device;
        } else {
            manager.connect(device);
        }
        return super.connectDev(device, connectMode, isRetryConnect);
    }

    @Override
    public boolean downloadFileThumbnail(Device dev, RemoteFile file) {
        return NelloUtils.downloadThumbnail(dev, file);
    }
}
