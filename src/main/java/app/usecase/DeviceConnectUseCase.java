/*
 * Connects to a camera off the main thread. connectAsync hands discoverAndConnect to TaskLauncher
 * and passes the resulting Device, or null, to the callback unless the use case has been marked
 * done. discoverAndConnect waits up to about five seconds for Wi-Fi, binds the device network,
 * then discovers the device given to setDevice. When the SSID matches, it copies the password from
 * the info given to setWifiInfo, then builds the setting table and connects. Both setters must run
 * before connectAsync, because the background task reads those fields.
 */
package app.usecase;

import app.camera.settings.SettingTableFactory;
import app.init.ErrCodeTranslator;
import app.media.util.Completable;
import app.task.TaskLauncher;
import app.util3.SystemUtils;

import callback.CheckTrackAction;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.NetworkMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

public class DeviceConnectUseCase extends Completable {

    public final PhoneService phoneService;
    public final CameraService cameraService;

    public VWifiInfo wifiInfo;
    public Device device;

    public DeviceConnectUseCase() {
        phoneService = DalterexSDK.getModule(PhoneService.class);
        cameraService = DalterexSDK.getModule(CameraService.class);
    }

    public void connectAsync(CheckTrackAction onResult) {
        // Once done is set, no task is started. notifyResult checks again because done may be set
        // while the task is running.
        if (done) return;
        TaskLauncher.runTask(this::discoverAndConnect, result -> {
            notifyResult(onResult, result);
        });
    }

    public final Device discoverAndConnect() {
        SystemUtils.requestNetwork();
        // wait for network ok.
        int waitTime = 5000;
        NetworkMgr networkMgr = phoneService.netMgr;
        final int interval = 300;
        // Polls every 300 ms. Starting from 5000, sixteen steps leave 200 and a seventeenth leaves
        // -100, so the loop sleeps at most 17 times and a timeout shows up as waitTime <= 0.
        while (waitTime > 0 && !networkMgr.isWifiConnected()) {
            ThreadUtils.sleep(interval);
            waitTime -= interval;
        }
        if (waitTime <= 0) {
            Logger.logVerbose("ConnectDeviceUseCase", "check wifi connected time out.");
            // On timeout the Wi-Fi network is reinitialised and the flow carries on rather than
            // aborting.
            networkMgr.forceInitWifiNetwork();
        }
        // binding network.
        SystemUtils.bindDevNetwork();
        ThreadUtils.sleep(300);

        Device dev = cameraService.deviceDiscover(device);
        // A device that was not found, or is already connected, is returned as it is. It skips the
        // password, settings and connect steps.
        if (dev != null && !dev.isConnected()) {
            // The saved password is used only when the discovered SSID equals the saved one. A
            // source of 1 also sets the part type to 2.
            if (wifiInfo != null && dev.ssid.equals(wifiInfo.ssid)) {
                dev.wifiPwd = wifiInfo.password;
                if (wifiInfo.source == 1) {
                    dev.updatePartType(2);
                    Logger.logDebug("ConnectDeviceUseCase", "updatePartType:" + dev.getPartType());
                }
            }
            // The shared setting table is replaced for this device before the connect attempt.
            DalterexSDK.settingTable = SettingTableFactory.getInstance().createSettings(dev);
            // connect the device
            cameraService.deviceConnect(dev);

            // Translations and the version check run only after a successful connect. The caller
            // gets dev either way and has to check isConnected itself.
            if (dev.isConnected()) {
                ErrCodeTranslator.loadDeviceTranslations(DalterexSDK.getContext(), dev);
                // the cloud's firmware list, now with this camera, for the update check that follows
                DalterexSDK.getModule(UpdateService.class).checkVersion(false);
            }
        }
        return dev;
    }

    public final void notifyResult(CheckTrackAction onResult, Device result) {
        if (done) return;
        onResult.invoke(result);
    }

    public void setWifiInfo(VWifiInfo mWifiInfo) {
        this.wifiInfo = mWifiInfo;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
