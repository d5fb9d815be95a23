/*
 * Updates a device's firmware in three steps. updateDev first sends the device the target version
 * and size in a config request, then uploads the local file through uploadDevFw, and when the
 * upload finishes it sends a second config request that starts the OTA. A wrapping UploadListener
 * forwards progress to the caller's UpdateListener and chooses between onUpdateDone and onUpError.
 * Its isUploadCompleted flag lets an early onUploadCompleted end the flow for some devices, after
 * which later onFinish or onUpError calls are ignored.
 */
package com.dalterex.app.core.modules.update.service.custom;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;

import app.detect.DeviceDetector;
import app.detect.DeviceRules;
import app.download3.FileUploader;
import app.error.CodedException;
import listener.UpdateListener;
import listener.UploadListener;
import transport.raw.RawResponseParser;
import apitype2.ApiType2Parser;
import app.util3.StringUtils;

import java.io.File;

public class MstarV2Updater {
    public static final String TAG = "MstarV2Updater";

    /**
     * Created on the first upload and reused by later uploads on this instance.
     */
    private FileUploader fwUploader;

    /**
     * 上传升级固件
     */
    private boolean uploadDevFw(Device device, Version version, UploadListener uploadListener) throws CodedException {
        // Failed checks are reported through the listener and return false instead of throwing;
        // only the uploader call can throw CodedException.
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

        // A blank name from the router falls back to the local file's name, so a local path ending
        // in fw.bin uploads as fw.bin.
        String fileName = deviceRouter.getUploadFilename(device, version);
        if (StringUtils.isBlank(fileName)) {
            fileName = fwFile.getName();
        }
        String uploadUrl = "http://" + device.ipAddrStr + "/action/upload";
        Logger.logVerbose(TAG, "uploadUrl:" + uploadUrl);
        Logger.logVerbose(TAG, "fileName:" + fileName);
        return fwUploader.uploadFile(uploadUrl, fileName, fwFile, uploadListener);
    }

    public boolean updateDev(Device device, Version bean, UpdateListener uploadListener) {
        RawResponseParser parser = new ApiType2Parser();
        // The value has the form version:size, so version "1.2" with size 1048576 gives
        // "1.2:1048576".
        String updateFile = bean.version + ":" + bean.size;
        String cmd = "http://" + device.ipAddrStr + "/cgi-bin/Config.cgi?action=set&property=OTAUpdate&value=" + updateFile;
        Logger.logVerbose(TAG, "send url:" + cmd);
        BaseMsg respond = DeviceDetector.sendHttpRequest(cmd, parser);
        // If the device rejects the version info, no upload is attempted.
        if (!respond.isNoFault()) {
            uploadListener.onUpError(new UpdateException(2, "uplode ver info to device failed."));
            return false;
        }
        try {
            UploadListener innerListener = new UploadListener() {
                // Set only by onUploadCompleted; once it is true, later onFinish and onUpError
                // callbacks are dropped so the caller sees a single outcome.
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

                    String url = "http://" + device.ipAddrStr + "/cgi-bin/Config.cgi?action=set&property=OTAUpdate&value=1";
                    Logger.logVerbose(TAG, "start ota:" + url);
                    // This request waits up to 10000 ms. Devices matched by the rule check are
                    // reported done whatever the reply says; for other devices a fault-free reply
                    // or fault number 4114 counts as success.
                    BaseMsg respond = DeviceDetector.sendHttpRequestWithTimeout(url, parser, 10000);
                    if (DeviceRules.isKaiyiOrAkeeyoP1(device) || respond.isNoFault() || respond.faultNo == 4114) {
                        uploadListener.onUpdateDone(true, true);
                    } else {
                        uploadListener.onUpError(new UpdateException(respond.faultNo, "start ota cmd failed."));
                    }
                }

                @Override
                public void onUpError(Exception e) {
                    if (isUploadCompleted) {
                        return;
                    }
                    uploadListener.onUpError(e);
                }

                @Override
                public void onUploadCompleted(String path) {
                    // For devices not matched by the rule this does nothing, and the flow waits
                    // for onFinish.
                    if (DeviceRules.isKaiyiOrAkeeyoP1(device)) {
                        isUploadCompleted = true;
                        uploadListener.onFinish(path, "");
                        uploadListener.onUpdateDone(true, true);
                    }
                }
            };
            // The boolean result is ignored. updateDev returns true whenever this call does not
            // throw, even if the upload was refused early, because those failures have already
            // reached the caller through the listener.
            uploadDevFw(device, bean, innerListener);
        } catch (Exception e) {
            uploadListener.onUpError(e);
            return false;
        }

        return true;
    }
}
