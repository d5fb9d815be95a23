/*
 * Updates camera firmware in three HTTP steps. A Config.cgi request sets the UI mode to firmware
 * update, then the local file is uploaded to FWupload.cgi through a lazily created FileUploader,
 * and when the uploader reports onFinish, a flash request asks the camera to write the image. One
 * ApiType2Parser parses both the mode-switch reply and the flash reply. Progress and errors go to
 * the caller's UpdateListener, and onUpdateDone(true, true) is reported only after the flash
 * request succeeds or returns fault 4114.
 */
package com.dalterex.app.core.modules.update.service.custom;

import app.util3.StringUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;

import app.detect.DeviceDetector;

import app.error.CodedException;

import java.io.File;

import listener.UpdateListener;
import listener.UploadListener;

import transport.raw.RawResponseParser;

import apitype2.ApiType2Parser;

import app.download3.FileUploader;

public class Mstar833XUpdater {
    public static final String TAG = "Mstar833XUpdater";

    private FileUploader fwUploader;

    /**
     * The upload URL is fixed to the camera's FWupload.cgi, but the file name comes from the
     * device router and falls back to the local file's own name when blank. A missing file (code
     * 1) or a missing router (code 3) is reported and returns false.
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
        String uploadUrl = "http://" + cam.ipAddrStr + "/cgi-bin/FWupload.cgi";
        String fwFileName = deviceRouter.getUploadFilename(cam, theVersion);
        if (StringUtils.isBlank(fwFileName)) {
            fwFileName = fwFile.getName();
        }
        Logger.logVerbose(TAG, "uploadUrl:" + uploadUrl);
        Logger.logVerbose(TAG, "fileName:" + fwFileName);
        return fwUploader.uploadFile(uploadUrl, fwFileName, fwFile, upListener);
    }

    public boolean updateDev(final Device cam, final Version theVersion, final UpdateListener updateProgressListener) {
        // Declared final so the listener below can reuse the same parser for the flash request.
        final RawResponseParser rawRspPhraser = new ApiType2Parser();
        String sendUrl = "http://" + cam.ipAddrStr + "/cgi-bin/Config.cgi?action=set&property=UIMode&value=UPDATEFW";
        Logger.logVerbose(TAG, "send url:" + sendUrl);
        // A faulted reply reports code 2 and stops before the upload starts.
        if (!DeviceDetector.sendHttpRequest(sendUrl, rawRspPhraser).isNoFault()) {
            updateProgressListener.onUpError(new UpdateException(2,
                    "Make Camera into Update Firmware mode failed."));
            return false;
        }

        try {
            // The boolean from uploadDevFw is not checked; its early failures reach the caller
            // through onUpError, and updateDev still returns true unless the call throws.
            uploadDevFw(cam, theVersion, new UploadListener() {

                @Override
                public void onStart(long fTotalSize) {
                    updateProgressListener.onStart(fTotalSize);
                }

                @Override
                public void onUpError(Exception err) {
                    updateProgressListener.onUpError(err);
                }

                @Override
                public void onFinish(String fileName, String rspText) {
                    Logger.logVerbose(TAG, "onFinish:" + fileName);
                    updateProgressListener.onFinish(fileName, rspText);
                    String flashUrl = "http://" + cam.ipAddrStr + "/cgi-bin/FWupload.cgi?action=flash";
                    Logger.logVerbose(TAG, "write flash:" + flashUrl);
                    // The flash request is sent from inside this callback with a timeout argument
                    // of 10000, and its reply is in hand before onFinish returns.
                    BaseMsg msg = DeviceDetector.sendHttpRequestWithTimeout(flashUrl, rawRspPhraser,
                            10000);
                    // Fault 4114 counts as success here as well; any other fault is reported with
                    // its own number as the UpdateException code.
                    if (msg.isNoFault() ||
                            msg.faultNo == 4114) {
                        updateProgressListener.onUpdateDone(true, true);
                    } else {
                        updateProgressListener.onUpError(new UpdateException(msg.faultNo, "write to flash failed."));
                    }
                }

                @Override
                public void onUploadCompleted(String fileName) {
                    // Falls through to the interface default, so this updater sends nothing to the
                    // UpdateListener when the upload completes; completion is handled in onFinish
                    // instead.
                    UploadListener.super.onUploadCompleted(fileName);
                }

                @Override
                public void onUploadSize(long uploadedSize) {
                    updateProgressListener.onUploadSize(uploadedSize);
                }
            });
        } catch (Exception e) {
            updateProgressListener.onUpError(e);
            return false;
        }
        return true;
    }
}
