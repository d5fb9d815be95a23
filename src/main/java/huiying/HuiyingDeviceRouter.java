package huiying;

import android.content.Context;

import app.camera.hisi.HisiDeviceRouter;

/**
 * Router of Huiying cameras (devApiType 9), a HiSilicon variant: connect, file list, download and
 * settings run as for HiSilicon cameras.
 */
public class HuiyingDeviceRouter extends HisiDeviceRouter {
    public HuiyingDeviceRouter(Context context) {
        super(context);
    }
}
