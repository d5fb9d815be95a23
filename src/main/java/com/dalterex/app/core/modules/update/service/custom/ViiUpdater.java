/*
 * Uploads firmware with a raw HTTP upload and turns the device's JSON reply into the update
 * outcome. updateDev builds a wrapping UploadListener and, for devices matched by one rule check,
 * stops recording first. It then calls uploadDevFw, which gets the remote name and URL from the
 * camera module's router. For some device groups onUploadCompleted ends the flow early and sets
 * isUploadCompleted, so later onFinish and onUpError calls are ignored. The group whose recording
 * was stopped has recording turned back on when the upload completes or fails.
 */
package com.dalterex.app.core.modules.update.service.custom;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.JsonRspMsg;

import app.detect.DeviceRules;
import app.download3.FileUploader;
import app.error.CodedException;
import listener.UpdateListener;
import listener.UploadListener;
import app.util3.StringUtils;

import java.io.File;

public class ViiUpdater {
    public static final String TAG = "ViiUpdater";

    /**
     * Created on the first upload and reused.
     */
    private FileUploader fwUploader;

    /**
     * 上传升级固件
     */
    private boolean uploadDevFw(Device device, Version version, UploadListener uploadListener) throws CodedException {
        if (fwUploader == null) {
            fwUploader = new FileUploader();
        }
        File fwFile = new File(version.localPath);
        if (!fwFile.exists()) {
            uploadListener.onUpError(new UpdateException(1, "the upload file is not exist."));
            return false;
        }

        AbsDeviceRouter deviceRouter = DalterexSDK.getModule(CameraService.class).deviceRouter;

        if (deviceRouter == null) {
            uploadListener.onUpError(new UpdateException(3, "the upload url is empty."));
            return false;
        }

        // A blank name from the router falls back to the local file's name.
        String fileName = deviceRouter.getUploadFilename(device, version);
        if (StringUtils.isBlank(fileName)) {
            fileName = fwFile.getName();
        }
        String uploadUrl = deviceRouter.getUploadUrl(device, version);
        Logger.logVerbose(TAG, "uploadUrl:" + uploadUrl);
        Logger.logVerbose(TAG, "fileName:" + fileName);

        // The old-firmware rule result goes to the raw upload as its first flag; the second flag
        // is always false here.
        boolean isOldFirmware = DeviceRules.isTerunsoulOldFirmware(device);
        return fwUploader.uploadFileRaw(uploadUrl, fileName, fwFile, isOldFirmware, false, uploadListener);
    }

    public boolean updateDev(final Device device, Version version, final UpdateListener uploadListener) {
        try {
            // Computed before recording is stopped, so it shows whether this call turned recording
            // off and must turn it back on after an error.
            final boolean recordStopped = DeviceRules.isLingtuoType10(device) && device.recordInfo.isStarted;
            UploadListener innerListener = new UploadListener() {
                boolean isUploadCompleted = false;

                @Override
                public void onUploadSize(long size) {
                    uploadListener.onUploadSize(size);
                }

                @Override
                public void onStart(long softSize) {
                    uploadListener.onStart(softSize);
                }

                @Override
                public void onFinish(String path, String result) {
                    if (isUploadCompleted) {
                        return;
                    }
                    Logger.logVerbose(TAG, "onFinish:" + path);
                    uploadListener.onFinish(path, result);

                    //parse the result.
                    JsonRspMsg msg = new JsonRspMsg();
                    msg.parseJson(result);
                    if (msg.isNoFault()) {
                        uploadListener.onUpdateDone(true, true);
                    } else {
                        uploadListener.onUpError(new UpdateException(msg.faultNo, "ota failed."));
                    }
                }

                @Override
                public void onUpError(Exception e) {
                    if (isUploadCompleted) {
                        return;
                    }
                    // Recording is restarted only if this call stopped it.
                    if (recordStopped) {
                        DalterexSDK.getModule(CameraService.class).cmdSender.setMediaRecordStatus(device, true);
                    }
                    uploadListener.onUpError(e);
                }

                @Override
                public void onUploadCompleted(String path) {
                    // The recording-stop group restarts recording and calls onFinish with an empty
                    // result, without onUpdateDone. The other two groups call both, and all
                    // remaining devices wait for onFinish with the real reply.
                    if (DeviceRules.isLingtuoType10(device)) {
                        DalterexSDK.getModule(CameraService.class).cmdSender.setMediaRecordStatus(device, true);
                        isUploadCompleted = true;
                        uploadListener.onFinish(path, "");
                    } else if (DeviceRules.isOvamanK6002(device) || DeviceRules.isHuaxinVersionSupported(device)) {
                        isUploadCompleted = true;
                        uploadListener.onFinish(path, "");
                        uploadListener.onUpdateDone(true, true);
                    }
                }
            };
            if (DeviceRules.isLingtuoType10(device)) {
                //close the record first.
                if (device.recordInfo.isStarted) {
                    DalterexSDK.getModule(CameraService.class).cmdSender.setMediaRecordStatus(device, false);
                }
            }
            // The result is ignored. true means only that nothing threw, because early failures
            // have already been reported through the listener.
            uploadDevFw(device, version, innerListener);
            return true;
        } catch (Exception e) {
            uploadListener.onUpError(e);
        }
        return false;
    }
}
