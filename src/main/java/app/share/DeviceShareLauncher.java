package app.share;

import android.app.Activity;
import android.content.Intent;

import app.util3.TempObjectHolder;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.netdev.NetdevShareActivity;

/**
 * Opens the sharing of a camera with other accounts: the share list of its cloud record.
 */
public abstract class DeviceShareLauncher {

    /**
     * qrShare and qrScan say whether the camera can be shared by showing and by scanning a QR
     * code; the share list offers neither, so they are not passed on.
     */
    public static void open(Activity activity, Device device, boolean qrShare, boolean qrScan) {
        NetdevService netdevService = DalterexSDK.getModule(NetdevService.class);
        DeviceCloud deviceCloud = netdevService.getDeviceCloud(device);
        Intent intent = new Intent(activity, NetdevShareActivity.class);
        TempObjectHolder.putTempObject(intent, deviceCloud);
        activity.startActivity(intent);
    }
}
