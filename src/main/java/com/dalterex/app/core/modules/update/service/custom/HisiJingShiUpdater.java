/*
 * Moves a camera into firmware-upgrade mode over HTTP, then uploads the local firmware file to it
 * and relays upload events to the caller's UpdateListener. updateDev first sends a check-upgrade
 * request carrying the version string and the file length. Only a fault-free reply, as parsed by
 * HisnetParser, leads to uploadDevFw, which sends the file through a FileUploader to the URL that
 * the camera module's device router supplies. Errors before or during the upload go to the
 * listener and make updateDev return false; true only means the upload call returned without
 * throwing.
 */
package com.dalterex.app.core.modules.update.service.custom;

import app.config.OemUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;

import app.detect.DeviceDetector;
import app.detect.DeviceRules;

import app.error.CodedException;

import java.io.File;

import hisnetparser.HisnetParser;

import listener.UpdateListener;
import listener.UploadListener;

import app.download3.FileUploader;

public class HisiJingShiUpdater {
    public static final String TAG = "HisiJingshiUpdater";

    /**
     * Created on the first upload and then reused by every later upload from this instance.
     */
    private FileUploader fwUploader;

    /**
     * Reports to upListener and returns false when the local file is missing (code 1) or no device
     * router is set (code 3); otherwise it returns whatever FileUploader.uploadFileRaw returns.
     * The name sent to the camera comes from the version's download path, not its local path.
     */
    private boolean uploadDevFw(final Device cam, final Version theVersion, final UploadListener upListener) throws CodedException {
        if (null == fwUploader) {
            fwUploader = new FileUploader();
        }
        File fwFile = new File(theVersion.localPath);
        if (!fwFile.exists()) {
            upListener.onUpError(new UpdateException(1,
                    "the upload file is not exist."));
            return false;
        }

        AbsDeviceRouter deviceRouter = DalterexSDK.getModule(CameraService.class).deviceRouter;
        if (null == deviceRouter) {
            upListener.onUpError(new UpdateException(3,
                    "the upload url is empty."));
            return false;
        }
        String uploadUrl = deviceRouter.getUploadUrl(cam, theVersion);
        String fwFileName = FileUtils2.getFileName(theVersion.downloadPath);

        // The file's trailing line end is removed only when OemUtils matches this camera against
        // "HYT"; the raw input-stream mode is always off here.
        boolean removeFileTailLineEnd = OemUtils.isSpIn(cam, "HYT");
        boolean useInputStreamRaw = false;
        Logger.logVerbose(TAG, "uploadUrl:" + uploadUrl);
        Logger.logVerbose(TAG, "fileName:" + fwFileName);
        Logger.logVerbose(TAG, "removeFileTailLineEnd:" + removeFileTailLineEnd);
        return fwUploader.uploadFileRaw(uploadUrl, fwFileName, fwFile, useInputStreamRaw, removeFileTailLineEnd, upListener);
    }

    public boolean updateDev(final Device cam, final Version theVersion, final UpdateListener updateProgressListener) {
        Logger.logVerbose(TAG, theVersion.toString());
        HisnetParser jsResultVisitor = new HisnetParser();
        File fwFile = new File(theVersion.localPath);

        // The file length is read before any existence check, so a missing file gives a pktlen of
        // 0 here and is only reported later by uploadDevFw.
        String sendUrl = String.format(
                "http://%s/cgi-bin/hisnet/checkupgradeinfo.cgi?&-model=mode&-softversion=%s&-pktlen=%s",
                cam.ipAddrStr, theVersion.getVersion(), fwFile.length());
        Logger.logVerbose(TAG, "send url:" + sendUrl);
        // A faulted reply reports code 2 and returns before anything is uploaded.
        if (!DeviceDetector.sendHttpRequest(sendUrl, jsResultVisitor).isNoFault()) {
            updateProgressListener.onUpError(new UpdateException(2,
                    "Make Camera into Update Firmware mode failed."));
            return false;
        }

        try {
            uploadDevFw(cam, theVersion, new UploadListener() {
                // 上传完成后不再转发 onFinish / onUpError
                boolean isUploadCompleted = false;

                @Override
                public void onStart(long fTotalSize) {
                    updateProgressListener.onStart(fTotalSize);
                }

                @Override
                public void onUpError(Exception err) {
                    if (isUploadCompleted) {
                        return;
                    }
                    updateProgressListener.onUpError(err);
                }

                @Override
                public void onFinish(String fileName, String rspText) {
                    if (isUploadCompleted) {
                        return;
                    }
                    Logger.logVerbose(TAG, "onFinish:" + fileName);
                    updateProgressListener.onFinish(fileName, rspText);
                    // For cameras that don't take the completion path below, a finished upload
                    // ends with onUpdateDone(false, true).
                    updateProgressListener.onUpdateDone(false, true);
                }

                @Override
                public void onUploadCompleted(String fileName) {
                    // Only cameras matched by DeviceRules.isSamoonAkeeyo finish here, with an
                    // empty response text and onUpdateDone(true, true); setting the flag drops any
                    // later onFinish or onUpError, so the caller does not get a second outcome.
                    if (DeviceRules.isSamoonAkeeyo(cam)) {
                        Logger.logVerbose(TAG, "onUploadCompleted:" + fileName);
                        this.isUploadCompleted = true;
                        updateProgressListener.onFinish(fileName, "");
                        updateProgressListener.onUpdateDone(true, true);
                    }
                }

                @Override
                public void onUploadSize(long uploadedSize) {
                    updateProgressListener.onUploadSize(uploadedSize);
                }
            });
        } catch (Exception e) {
            // Catches the CodedException that uploadDevFw may throw, as well as any runtime
            // failure from it.
            updateProgressListener.onUpError(e);
            return false;
        }
        return true;
    }

}
