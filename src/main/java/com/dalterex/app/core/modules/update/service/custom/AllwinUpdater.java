/*
 * Uploads a firmware file to an AllWinner-type device over HTTP and relays the progress to an
 * UpdateListener. updateDev wraps the caller's UpdateListener in an UploadListener and passes it
 * to uploadDevFw. uploadDevFw checks the local file and the camera module's device router, builds
 * the upload URL and hands the file to a FileUploader that it creates when first needed. When the
 * upload finishes, the device's response is parsed. A fault-free or empty response disconnects the
 * device and reports the update as done; any other response is reported as an error carrying the
 * device's fault number.
 */
package com.dalterex.app.core.modules.update.service.custom;

import app.util3.StringUtils;

import android.text.TextUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;

import app.error.CodedException;

import app.download3.FileUploader;

import mail.MailParser;

import java.io.File;

import listener.UpdateListener;
import listener.UploadListener;

/**
 * AllWinner类型设备的OTA升级模块接口整合以及实现
 */
public class AllwinUpdater {

    public static final String TAG = "AllwinUpdater";

    /**
     * Created on the first call to uploadDevFw and reused by this instance for later uploads.
     */
    private FileUploader fwUploader;

    /**
     * Reports code 1 and returns false when the local file is missing, and reports code 3 and
     * returns false when the camera module has no device router. Otherwise it returns the
     * uploader's result, and the upload's outcome arrives through upListener.
     */
    private boolean uploadDevFw(final Device device, final Version version, UploadListener upListener) throws CodedException {
        if (fwUploader == null) fwUploader = new FileUploader();
        final File file = new File(version.localPath);
        if (!file.exists()) {
            upListener.onUpError(new UpdateException(1, "the upload file is not exist."));
            return false;
        }
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        AbsDeviceRouter deviceRouter = cameraService.deviceRouter;
        if (deviceRouter == null) {
            upListener.onUpError(new UpdateException(3, "the upload url is empty."));
            return false;
        }

        String name = deviceRouter.getUploadFilename(device, version);
        // A blank name from the router falls back to the local file name; for example, a router
        // result of "" with a local file named fw.img uploads as fw.img.
        String upName = StringUtils.isBlank(name) ? file.getName() : name;
        String upUrl = "http://" + device.ipAddrStr + ":8082/api/upload/firmware/" + file.length();
        Logger.logVerbose(TAG, "uploadUrl:" + upUrl);
        Logger.logVerbose(TAG, "fileName:" + upName);
        return fwUploader.uploadWithFormName(upUrl, "fileupload", upName, file, upListener);
    }

    /**
     * Returns true whenever uploadDevFw does not throw, whatever boolean uploadDevFw returns. A
     * missing file or router reaches the caller only through onUpError. An exception thrown while
     * setting up is reported through onUpError and returns false.
     */
    public boolean updateDev(Device device, Version version, UpdateListener uploadListener) {

        try {
            uploadDevFw(device, version, new UploadListener() {
                @Override
                public void onStart(long size) {
                    uploadListener.onStart(size);
                }

                @Override
                public void onUpError(Exception exception) {
                    uploadListener.onUpError(exception);
                }

                @Override
                public void onUploadCompleted(String filePath) {
                    UploadListener.super.onUploadCompleted(filePath);
                }

                @Override
                public void onUploadSize(long size) {
                    uploadListener.onUploadSize(size);
                }

                @Override
                public void onFinish(String filePath, String response) {
                    Logger.logVerbose(TAG, "onFinish:" + filePath);
                    uploadListener.onFinish(filePath, response);
                    // The caller's onFinish has already run before the response is inspected, so
                    // the caller receives the raw response whether the update succeeds or fails.
                    BaseMsg bean = new MailParser().parse(response, 200);
                    // Either a fault-free parse or an empty response counts as success, which
                    // disconnects the device and then reports done.
                    if (bean.isNoFault() || TextUtils.isEmpty(response)) {
                        //没有错误则断开连接
                        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                        if (cameraService != null) cameraService.deviceDisconnect(device);
                        uploadListener.onUpdateDone(true, true);
                    } else {
                        // The parsed faultNo becomes the UpdateException code, so the caller sees
                        // the device's own error number.
                        uploadListener.onUpError(new UpdateException(bean.faultNo, "ota failed."));
                    }
                }
            });
            return true;
        } catch (Exception e) {
            uploadListener.onUpError(e);
            return false;
        }

    }
}
