/*
 * Runs device firmware update reminders through to installation. showUpdateReminder narrows the
 * version list, then shows either a single reminder for an ARC version in the comcam app mode or a
 * multi-version reminder. Tapping update there goes to onReminderDismissed. That method either
 * refetches device versions behind a loading dialog, when the camera module exists but no device
 * is connected, or opens the download dialog directly. The download dialog passes its result to
 * checkDeviceAndInstall, which opens the install dialog only if the version's model matches the
 * connected device. Like AppUpdateHandler, it shares the activity's progressDialog field.
 */
package app.permission;

import ui.dialog.LoadingDialog;
import ui.dialog.MessagePopup;
import ui.dialog.SingleUpdateReminderDialog;
import ui.dialog.UpdateReminderDialog;

import app.config.OemUtils;

import app.task.TaskLauncher;

import android.view.View;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.base.BaseResources;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.UpdateDevDownloadDialog;
import com.dalterex.base.widget.dialogs.UpdateDevInstallDialog;

import app.util3.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DevUpdateFlow
{
    public final BaseActivity      activity;
    public final UpdateService     updateService;


    public DevUpdateFlow(BaseActivity activity, UpdateService updateService)
    {
        this.activity = activity;
        this.updateService = updateService;
    }

    /**
     * The suffix test ignores case: "2.1.0ARC" and "2.1.0arc" both match, and "arc2.1" does not.
     * getVersion() must not return null.
     */
    public static boolean isArcVersion(Version v)
    {
        return v.getVersion().toLowerCase(Locale.ENGLISH).endsWith("arc");
    }


    /**
     * When the dialog completes, checkDeviceAndInstall receives its result object. A null result
     * ends the flow there.
     */
    public final void showDownloadDialog(List<Version> versions)
    {
        UpdateDevDownloadDialog dialog = new UpdateDevDownloadDialog(
            activity,
            updateService,
            versions,
            this::checkDeviceAndInstall
        );
        dialog.showDialog();
    }


    /**
     * The install dialog's completion is ignoreResult, so nothing else runs after installation
     * from this class.
     */
    public final void showInstallDialog(Device device, Version version)
    {
        UpdateDevInstallDialog dialog = new UpdateDevInstallDialog(
            activity,
            updateService,
            device,
            version,
            DevUpdateFlow::ignoreResult
        );
        dialog.showDialog();
    }


    /**
     * Always returns null, because the value only fills the callback signature that the download
     * dialog expects.
     */
    public final Object checkDeviceAndInstall(Object result)
    {
        if (result == null) {
            return null;
        }

        CameraService camSvc = DalterexSDK.getModule(CameraService.class);
        if (camSvc == null) {
            return null;
        }

        Version version = (Version) result;

        Device device = null;
        // Category 4 versions prefer the connected eDog device. The current connected device is
        // used when the category differs or no eDog device is connected.
        if (version.category == 4) {
            device = camSvc.getCurrentConnectedEDogDevice();
        }
        if (device == null) {
            device = camSvc.curConnectedDevice;
        }

        if (device != null) {
            String devModel    = UpdateService.makeUpdateDeviceUmodel  (device);
            String edogModel   = UpdateService.makeUpdateEdogUmodel    (device);
            String radarModel  = UpdateService.makeUpdateRadarUmodel   (device);
            List<String> multiModels = UpdateService.makeUpdateMultipleModel(device);

            // The version's model must equal one of the three update model strings derived from
            // the device, or appear in its multiple-model list. Otherwise no install dialog is
            // shown and nothing is reported.
            if (  version.getModel().equals(devModel)
               || version.getModel().equals(edogModel)
               || version.getModel().equals(radarModel)
               || (multiModels != null && multiModels.contains(version.getModel()))) {
                this.showInstallDialog(device, version);
            }
        }

        return null;
    }


    public static Object ignoreResult(Object result) { return null; }

    /**
     * Runs on a background task from checkAndFetchDevVersions. It refreshes the server versions
     * with checkVersion(false) before matching them against stored devices, ordered by access
     * date.
     */
    public final List<Version> fetchDevVersions(CameraService camSvc)
    {
        updateService.checkVersion(false);
        List<Device> devices = camSvc.devDao.getDevicesOrderByAccessDate();
        return updateService.getNewDevVersion(devices);
    }


    public final void handleDevVersions(LoadingDialog dlg, List<Version> devVersions)
    {
        // The result can arrive after the activity has gone, so neither the dialog nor the popup
        // is touched in that case.
        if (activity.isDestroyedOrFinishing()) {
            return;
        }
        dlg.dismiss();

        // An empty or null list means nothing is newer, and the user is told the current version
        // is the latest.
        if (!CollectionUtils.isEmpty(devVersions)) {
            this.showDownloadDialog(devVersions);
        } else {
            MessagePopup.showMessage(activity, BaseResources.string.update_msg_current_new_version);
        }
    }


    /**
     * Stamps the current time as the version's show time and saves it. This runs synchronously, so
     * callers put it on a background task.
     */
    public final void markShown(Version v)
    {
        v.setShowTime(System.currentTimeMillis());
        updateService.versionDao.save(v);
    }
    public final void markAllShown(List<Version> versions)
    {
        CollectionUtils.forEach(versions, v -> markShown((Version) v));
    }


    public final void onReminderDismissed(List<Version> versions, View view)
    {
        // Closes the multi-version reminder shown by showUpdateReminder before any new dialog
        // opens.
        activity.progressDialog.dismiss();
        boolean refetch = this.checkAndFetchDevVersions();
        // When a refetch was started, handleDevVersions shows the outcome later. Otherwise the
        // download dialog opens with the versions already in the reminder.
        if (!refetch) {
            this.showDownloadDialog(versions);
        }
    }


    public final boolean checkAndFetchDevVersions()
    {
        CameraService camSvc = DalterexSDK.getModule(CameraService.class);
        // A missing camera module counts as connected, so the method returns false. A refetch
        // starts only when the module exists and no device is connected.
        boolean connect = camSvc == null || camSvc.isCurDevConnected();
        if(!connect) {
            String msg = activity.getString(
                BaseResources.string.update_msg_check_new_version
            );
            LoadingDialog dlg = LoadingDialog.createLoadingDialog(activity, msg, true);
            dlg.showLoading();
            // The loading dialog is limited to 10 seconds by showForSeconds. handleDevVersions
            // also dismisses it when the result arrives.
            dlg.showForSeconds(activity, 10);

            TaskLauncher.runTask(
                () -> fetchDevVersions(camSvc),
                (result) -> handleDevVersions(dlg, (List<Version>) result)
            );
            return true;
        }

        return false;
    }


    /**
     * With showAlways set, every given version is shown. Otherwise only versions that allow their
     * reminder are kept, and if none remain nothing is shown.
     */
    public void showUpdateReminder(List<Version> versions, boolean showAlways)
    {
        if (activity.progressDialog != null) {
            // Any earlier dialog in the shared field is closed before being replaced, including on
            // the early returns below.
            activity.progressDialog.dismiss();
        }

        // Works on a copy, so clearing and refilling it never changes the caller's list.
        List<Version> sortedVersions = new ArrayList<> (versions);

        if (!showAlways) {
            List<Version> allowShowVers = CollectionUtils.filter(
                versions,
                (obj) -> {
                    Version tmp = (Version)obj;
                    return tmp.isAllowShowReminderDialog();
                }
            );
            if (CollectionUtils.isEmpty(allowShowVers)) {
                return;
            }
            sortedVersions.clear();
            sortedVersions.addAll(allowShowVers);
        }

        // comcam: an ARC version gets its own reminder, unless reminders were turned off
        if (OemUtils.isAppMode(AppMode.comcam)) {
            Version arcVer = (Version) CollectionUtils.find(
                sortedVersions,
                (obj) -> DevUpdateFlow.isArcVersion((Version)obj)
            );
            if (arcVer != null) {
                // The stored "no reminders" preference defaults to false, and showAlways overrides
                // it.
                if (showAlways || !(Boolean) PrefsHelper.get("IS_NO_REMINDERS_UPGRADE_DIALOG_tagboolean", Boolean.FALSE)) {
                    activity.progressDialog = new SingleUpdateReminderDialog(
                        activity,
                        Collections.singletonList(arcVer));
                    activity.progressDialog.showOn(activity);
                }
                // An ARC version ends the method whether or not its dialog was shown. The other
                // versions are then neither shown nor stamped.
                return;
            }
        }

        // Only versions that reach the multi-version reminder get their show time recorded, on a
        // background task.
        TaskLauncher.startTask(() -> markAllShown(sortedVersions));

        activity.progressDialog = new UpdateReminderDialog(activity, sortedVersions);
        View.OnClickListener updateListener = (view) -> onReminderDismissed(sortedVersions, view);
        ((UpdateReminderDialog)(activity.progressDialog)).setUpdateListener(updateListener);
        activity.progressDialog.showOn(activity);
    }
}
