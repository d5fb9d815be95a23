/*
 * Starts update checks for the app and for devices, and decides which reminder, if any, to show.
 * checkUpdate evaluates versions already known to UpdateService on the spot when sync is false.
 * When sync is true it refreshes them on a BackgroundTask behind a loading dialog, then evaluates
 * in onPostExecute. In both paths an app update wins over device updates. Devices are filtered by
 * isDeviceUpdatable and device versions by filterDownloadedVersions. App results go to
 * AppUpdateHandler and device results go to DevUpdateFlow, which share this activity's
 * progressDialog field.
 */
package app.permission;

import ui.dialog.LoadingDialog;
import ui.dialog.MessagePopup;

import org.greenrobot.eventbus.EventBus;

import app.util3.TimeUtils;
import app.util3.StringUtils;
import app.util3.CollectionUtils;

import toast.ToastUtils;

import app.task.BackgroundTask;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.base.BaseResources;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//升级流程、版本对比、升级提示
public class UpdateHandler
{
    public final BaseActivity      activity;
    public final UpdateService     updateService;
    public final CameraService     cameraService;
    public final AppUpdateHandler  appUpdater;
    public final DevUpdateFlow     devUpdater;


    /**
     * checkType values: ALL allows both app and device reminders, ONLY_APP only app ones, and
     * ONLY_DEVICE only device ones.
     */
    public static final int CHECK_TYPE_ALL         = 0;
    public static final int CHECK_TYPE_ONLY_APP    = 1;
    public static final int CHECK_TYPE_ONLY_DEVICE = 2;

    public static boolean isCancelByManual = false;

    public static boolean isForUpdateConnentDevWifi = false;


    /**
     * Devices of use type 5 are checked only when they always allow eDog data updates. Every other
     * device is always updatable.
     */
    public static boolean isDeviceUpdatable(Device device)
    {
        if(device.getUseType() == 5) {
            return device.isAlwaysAllowUpdateEDogDataVersion();
        }
        return true;
    }


    public UpdateHandler(BaseActivity activity)
    {
        this.activity       = activity;
        this.updateService  = DalterexSDK.getModule(UpdateService.class);
        this.cameraService  = DalterexSDK.getModule(CameraService.class);
        this.appUpdater     = new AppUpdateHandler(activity, this.updateService);
        this.devUpdater     = new DevUpdateFlow   (activity, this.updateService);
    }


    /**
     * Forces the reminder with dontCare true and checks no particular device.
     */
    public void checkUpdateOfType(int checkType, boolean sync)
    {
        this.checkUpdate(checkType, sync, true, null);
    }


    /**
     * dontCare is passed on as the force flag for reminders. devIfAny, when set, limits the device
     * check to that one device.
     */
    public void checkUpdate(int checkType, boolean sync, boolean dontCare, Device devIfAny)
    {
        // sync check: background
        boolean shouldRunInPlace = !sync;
        if (shouldRunInPlace)
        {
            // Device choice order: the given device, else the connected device, else every stored
            // device by access date.
            List<Device> devices = null;
            if(null != devIfAny) {
                devices = new ArrayList<> ();
                devices.add(devIfAny);
            }
            else if(cameraService.isCurDevConnected()) {
                devices = new ArrayList<> ();
                devices.add(cameraService.curConnectedDevice);
            }
            else {
                devices = cameraService.devDao.getDevicesOrderByAccessDate();
            }

            devices = CollectionUtils.filter(devices, (obj) -> {
                Device tmp = (Device)obj;
                return isDeviceUpdatable(tmp);
            });

            List<Version> devVersionList = updateService.getNewDevVersion(devices);
            Version appVersion = updateService.getNewAppVersion();

            // a given device without new versions suppresses the app reminder
            boolean appHasUpdate = ((checkType==CHECK_TYPE_ALL) || (checkType==CHECK_TYPE_ONLY_APP)) && (appVersion != null)
                                  && !(devIfAny != null && devVersionList.isEmpty());
            // ONLY_APP never yields a device reminder. Example: ALL with an app version and a
            // given device that has no new versions gives appHasUpdate false and devHasUpdate
            // false, so nothing is shown.
            boolean devHasUpdate = (checkType != CHECK_TYPE_ONLY_APP) &&
                                  (devVersionList != null && !devVersionList.isEmpty());
            if (appHasUpdate) {
                // notify app
                appUpdater.showUpdate(appVersion, dontCare);
                return;
            }
            else if (devHasUpdate) {
                // notify device
                List<Version> downloadedVersions = filterDownloadedVersions(devVersionList);
                // With a device connected, only versions already downloaded for its model remain.
                // If none remain, a toast asks for a connection, and only when dontCare is set.
                if (!downloadedVersions.isEmpty())
                {
                    devUpdater.showUpdateReminder(downloadedVersions, dontCare);
                }
                else {
                    if (dontCare) {
                        ToastUtils.showToast(BaseResources.string.network_conn_first);
                    }
                }
            }
        }
        else
        {
            String msg = activity.getString(
                BaseResources.string.update_msg_check_new_version
            );
            // The loading dialog sits in the shared field so onPostExecute can detect it was
            // cleared. showForSeconds limits it to 10 seconds.
            activity.progressDialog = LoadingDialog.createLoadingDialog(activity, msg, true);
            ((LoadingDialog) activity.progressDialog).showLoading();
            activity.progressDialog.showForSeconds(activity, 10);
            new BackgroundTask () {
                @Override
                public Object doInBackground(Object obj)
                {
                    // The background step refreshes the versions, then waits 1.1 seconds before
                    // onPostExecute runs.
                    updateService.checkVersion(false);
                    TimeUtils.sleep(1100);
                    return null;
                }
                @Override
                public void onPostExecute(Object obj)
                {
                    // Results are dropped if the activity is destroyed or the loading dialog was
                    // cleared in the meantime.
                    if (activity.isDestroyed()) {
                        return;
                    }
                    if (activity.progressDialog == null) {
                        return;
                    }
                    activity.progressDialog.dismiss();
                    // Posted sticky, so subscribers registered later still receive the last
                    // message.
                    EventBus.getDefault().postSticky(new CameraEBusMsg<>(589837, null));

                    Version appVersion = null;
                    appVersion = updateService.getNewAppVersion();

                    // Unlike the in-place path, a given device with no versions does not suppress
                    // the app reminder here.
                    if (((checkType==CHECK_TYPE_ALL) || (checkType==CHECK_TYPE_ONLY_APP)) && (appVersion != null)) {
                        // notify app
                        appUpdater.showUpdate(appVersion, dontCare);
                        return;
                    }

                    if(checkType == CHECK_TYPE_ONLY_APP) {
                        MessagePopup.showMessage(activity, BaseResources.string.update_msg_current_new_version);
                        return;
                    }

                    {
                        // This path never picks the connected device by itself: it uses the given
                        // device or all stored devices.
                        List<Device> devices = null;
                        if(null != devIfAny) {
                            devices = new ArrayList<> ();
                            devices.add(devIfAny);
                        }
                        else {
                            devices = cameraService.devDao.getDevicesOrderByAccessDate();
                        }
                        devices = CollectionUtils.filter(devices, (item) -> {
                            Device tmp = (Device)item;
                            return isDeviceUpdatable(tmp);
                        });
                        List<Version> devVersionList = updateService.getNewDevVersion(devices);
                        if (devVersionList != null && !devVersionList.isEmpty()) {
                            List<Version> downloadedVersions = filterDownloadedVersions(devVersionList);
                            if (!downloadedVersions.isEmpty()) {
                                // notify device
                                LogUtils.logVerbose("UpdateHandler", "2 devVersionList is not empty,show dialog.");
                                devUpdater.showUpdateReminder(downloadedVersions, dontCare);
                            } else {
                                // Here the toast is shown whether or not dontCare is set.
                                ToastUtils.showToast(BaseResources.string.network_conn_first);
                            }
                        } else {
                            MessagePopup.showMessage(activity, BaseResources.string.update_msg_current_new_version);
                        }
                    }
                }
            }.execute();
        }
    }


    /**
     * Checks both the app and all candidate devices.
     */
    public void checkAppAndDevUpdates(boolean sync, boolean dontCare)
    {
        this.checkUpdate(CHECK_TYPE_ALL, sync, dontCare, null);
    }


    /**
     * Uses CHECK_TYPE_ALL, so an app update can still win over this device's updates.
     */
    public void checkDeviceUpdate(boolean sync, boolean dontCare, Device dev)
    {
        this.checkUpdate(CHECK_TYPE_ALL, sync, dontCare, dev);
    }


    public boolean hasDeviceUpdate(Device device)
    {
        List<Version> versions = this.getDeviceUpdates(device);
        return !CollectionUtils.isEmpty(versions);
    }


    /**
     * Returns null when nothing is newer, or the filtered list, which may be empty.
     * hasDeviceUpdate treats both as no update.
     */
    public List<Version> getDeviceUpdates(Device device)
    {
        List<Device> devices = new ArrayList<>();
        devices.add(device);

        List<Version> versions = updateService.getNewDevVersion(devices);
        if (versions != null && !versions.isEmpty())
        {
            return filterDownloadedVersions(versions);
        }
        return null;
    }


    /**
     * With a device connected, a version is kept only if its local file path is set, its file
     * exists and its model matches the connected device. Example: a version whose model matches
     * but whose file was deleted is dropped. With no device connected, the input list is returned
     * unchanged.
     */
    public final List<Version> filterDownloadedVersions(List<Version> versions)
    {
        if (cameraService.isCurDevConnected())
        {
            List<Version> filteredVersions = new ArrayList<>();

            String devUmodel   = UpdateService.makeUpdateDeviceUmodel  (cameraService.curConnectedDevice);
            String edogUmodel  = UpdateService.makeUpdateEdogUmodel    (cameraService.curConnectedDevice);
            String radarUmodel = UpdateService.makeUpdateRadarUmodel   (cameraService.curConnectedDevice);
            List<String> multiModels = UpdateService.makeUpdateMultipleModel(cameraService.curConnectedDevice);

            for (Version v : versions)
            {
                if (!StringUtils.isBlank(v.localPath) && (
                        v.getModel().equals(devUmodel ) ||
                        v.getModel().equals(edogUmodel)  ||
                        v.getModel().equals(radarUmodel) ||
                        (multiModels != null && multiModels.contains(v.getModel()))
                   ) && (new File(v.localPath)).exists()) {
                    filteredVersions.add(v);
                }
            }

            return filteredVersions;
        }

        return versions;
    }
}
