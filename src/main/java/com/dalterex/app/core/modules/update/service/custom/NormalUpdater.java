/*
 * Uploads firmware to a device by one of two routes that updateDev picks on device.devType. Type 8
 * uses uploadDevFwICatch, which hands the file to a shared connection manager and estimates
 * progress on a background thread. Every other type uses uploadDevFw, an HTTP upload whose URL and
 * form style depend on the type. Both routes report to one UploadListener built in updateDev. Its
 * onFinish decides the follow-up for each type before onUpdateDone: type 2 hands off to the
 * router, and type 1 parses the XML reply and sends an update command.
 */
package com.dalterex.app.core.modules.update.service.custom;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.XmlDocument;

import app.camera.api.NvtUtils;
import app.download3.FileUploader;
import app.error.CodedException;
import app.camera.event.ICatchConnectionManager;
import listener.UpdateListener;
import listener.UploadListener;
import app.util3.StringUtils;
import app.net.xml.XmlResponseHandler;

import java.io.File;

public class NormalUpdater {
    public static final String TAG = "NormalUpdater";

    /**
     * Created by uploadDevFw on first use and reused afterwards.
     */
    private FileUploader fwUploader;

    /**
     * 上传升级固件
     */
    private boolean uploadDevFw(Device device, Version version, UploadListener uploadListener) throws CodedException {
        // Failed checks go to the listener with a false return; only the uploader calls can throw
        // CodedException, which updateDev catches.
        if (fwUploader == null) {
            fwUploader = new FileUploader();
        }
        File fwFile = new File(version.localPath);
        if (!fwFile.exists()) {
            uploadListener.onUpError(new UpdateException(1, "the upload file is not exist."));
            return false;
        }
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        AbsDeviceRouter deviceRouter = cameraService.deviceRouter;

        if (deviceRouter == null) {
            uploadListener.onUpError(new UpdateException(3, "the upload url is empty."));
            return false;
        }

        // Recording is stopped before the transfer, and the 500 ms pause gives the device time to
        // act on the stop command.
        if (device.recordInfo.isStarted) {
            cameraService.cmdSender.setMediaRecordStatus(device, false);
            ThreadUtils.sleep(500);
        }

        String uploadUrl;
        // Old-version devices use a fixed URL. Otherwise the router gives the base URL, and every
        // type except 1 has the local file name appended, so base ".../upload" with fw.bin gives
        // ".../upload/fw.bin" where the separator is "/".
        if (UpdateUtils.isDb1OldVersion(device)) {
            uploadUrl = "http://192.168.1.254/FW96675A.bin";
        } else {
            uploadUrl = deviceRouter.getUploadUrl(device, version);
            if (device.devType != 1) {
                uploadUrl += File.separator + fwFile.getName();
            }
        }
        // Other types already have the separator and name appended, so only a blank router URL for
        // devType 1 is still blank here.
        if (StringUtils.isBlank(uploadUrl)) {
            uploadListener.onUpError(new UpdateException(3, "the upload url is empty."));
            return false;
        }

        String fileName = deviceRouter.getUploadFilename(device, version);
        if (StringUtils.isBlank(fileName)) {
            fileName = fwFile.getName();
        }
        Logger.logVerbose(TAG, "localUrl:" + fwFile.getAbsolutePath());
        Logger.logVerbose(TAG, "uploadUrl:" + uploadUrl);
        Logger.logVerbose(TAG, "fileName:" + fileName);
        boolean ret = false;
        // Type 2 uses the plain upload; every other type uses a form upload with a null form name.
        if (device.devType == 2) {
            ret = fwUploader.uploadFile(uploadUrl, fileName, fwFile, uploadListener);
        } else {
            ret = fwUploader.uploadWithFormName(uploadUrl, null, fileName, fwFile, uploadListener);
        }

        return ret;
    }

    private boolean uploadDevFwICatch(Device device, Version version, final UploadListener uploadListener) {
        final File localFile = new File(version.localPath);
        final long totalSize = localFile.length();
        // Progress is estimated from elapsed time at 600 KiB per second, capped at the file size:
        // after 3000 ms, curSize is 3000 * 614400 / 1000 = 1843200 bytes unless the file is
        // smaller.
        final long speed = 600 * 1024l;
        // A one-element array, so the anonymous thread reads the flag that the calling thread
        // sets.
        final boolean[] finished = new boolean[]{false};
        uploadListener.onStart(totalSize);
        new Thread(new Runnable() {
            long curSize = 0;
            long costTime = 0;

            @Override
            public void run() {
                // Reports every 500 ms until the upgrade call returns; costTime counts only the
                // sleep intervals.
                while (!finished[0]) {
                    curSize = Math.min(totalSize, costTime * speed / 1000);
                    uploadListener.onUploadSize(curSize);
                    ThreadUtils.sleep(500);
                    costTime += 500;
                }
                Logger.logVerbose(TAG, "update thread end.");
            }
        }, "update_fw").start();

        // These five event listeners stay detached through the blocking upgrade call and the 20
        // second wait, and the same five are reattached afterwards.
        ICatchConnectionManager.getInstance().settingsLoader.detachEventListener(0x61);
        ICatchConnectionManager.getInstance().settingsLoader.detachEventListener(0x62);
        ICatchConnectionManager.getInstance().settingsLoader.detachEventListener(0x60);
        ICatchConnectionManager.getInstance().settingsLoader.detachEventListener(0x63);
        ICatchConnectionManager.getInstance().settingsLoader.detachEventListener(0x64);

        // Blocks the calling thread until the upgrade ends, so updateDev returns only after this
        // call and the waits below.
        boolean success = ICatchConnectionManager.getInstance().sessionClients.upgradeFirmware(ICatchConnectionManager.getInstance().cameraConnection, version.localPath);
        Logger.logVerbose(TAG, "icatch update result:" + success);
        if (success) {
            finished[0] = true;
            ThreadUtils.sleep(1000);
            uploadListener.onFinish(version.localPath, "upload success.");
        } else {
            finished[0] = true;
            uploadListener.onUpError(new CodedException("upload failed."));
        }

        // The 20000 ms wait runs after both success and failure, before the listeners are
        // reattached.
        ThreadUtils.sleep(20000);

        ICatchConnectionManager.getInstance().settingsLoader.attachEventListener(0x61);
        ICatchConnectionManager.getInstance().settingsLoader.attachEventListener(0x62);
        ICatchConnectionManager.getInstance().settingsLoader.attachEventListener(0x60);
        ICatchConnectionManager.getInstance().settingsLoader.attachEventListener(0x63);
        ICatchConnectionManager.getInstance().settingsLoader.attachEventListener(0x64);
        return success;
    }

    public boolean updateDev(final Device device, Version bean, final UpdateListener updateListener) {
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void onUploadSize(long size) {
                updateListener.onUploadSize(size);
            }

            @Override
            public void onStart(long softSize) {
                updateListener.onStart(softSize);
            }

            @Override
            public void onFinish(String path, String result) {
                Logger.logVerbose(TAG, "onFinish:" + path);
                updateListener.onFinish(path, result);
                // Old-version devices pass false as the first argument of onUpdateDone. Type 2
                // passes whether a manual reboot is not required, and the other branches pass
                // true.
                if (UpdateUtils.isDb1OldVersion(device)) {
                    updateListener.onUpdateDone(false, true);
                } else {
                    if (device.devType == 2) {
                        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                        AbsDeviceRouter deviceRouter = cameraService.deviceRouter;
                        if (deviceRouter != null) {
                            deviceRouter.doUpdateAfterSendPackage(device, bean);
                        }
                        boolean needReconnect = !UpdateUtils.isUserRebootDevManual(device);
                        updateListener.onUpdateDone(needReconnect, true);
                    } else if (device.devType == 8) {
                        //just depend on the result of upload.
                        updateListener.onUpdateDone(true, true);
                    } else if (device.devType == 1) {
                        // For type 1, the upload reply body is parsed as XML with status 200, and
                        // the command code and status are read from it.
                        XmlDocument xmlDoc = (XmlDocument) new XmlResponseHandler().parse(result, 200);
                        long cmdCode = NvtUtils.getCmdCode(xmlDoc);
                        long status = NvtUtils.getStatusValue(xmlDoc);
                        Logger.logVerbose(TAG, "cmd:" + cmdCode + ",status:" + status);
                        // The update command is sent only when the upload reply is command 3027
                        // with status 0. Any other reply is reported as an error.
                        if (cmdCode == 3027L && status == 0L) {
                            BaseMsg resp = DalterexSDK.getModule(CameraService.class).cmdSender.sendUpateCmd(device, bean);
                            if (resp.isNoFault() && resp instanceof XmlDocument) {
                                status = NvtUtils.getStatusValue((XmlDocument) resp);
                                if (status == 0L) {
                                    updateListener.onUpdateDone(true, true);
                                } else {
                                    Logger.logError(TAG, "ERROR 3013 status = " + status);
                                    updateListener.onUpError(new UpdateException(4, "send cmd failed."));
                                }
                            } else {
                                Logger.logError(TAG, "ERROR 3013 fault no = " + resp.faultNo);
                                // Fault number 4120 keeps its own code in the reported error;
                                // other faults and non-XML replies become code 4.
                                if (resp.faultNo == 4120) {
                                    updateListener.onUpError(new UpdateException(resp.faultNo, "send cmd timeout."));
                                } else {
                                    updateListener.onUpError(new UpdateException(4, "send cmd failed."));
                                }
                            }
                        } else {
                            Logger.logError(TAG, "ERROR upload reply cmd = " + cmdCode + ", status = " + status);
                            updateListener.onUpError(new UpdateException(4, "upload reply failed."));
                        }
                    } else {
                        updateListener.onUpdateDone(true, true);
                    }
                }
            }

            @Override
            public void onUpError(Exception e) {
                updateListener.onUpError(e);
            }

            @Override
            public void onUploadCompleted(String path) {
                // Delegates to the interface default, so this path does not end early on
                // onUploadCompleted and relies on onFinish.
                UploadListener.super.onUploadCompleted(path);
            }
        };
        try {
            // The result of either upload method is ignored; true means only that nothing threw,
            // and other errors have already gone to the listener.
            if (device.devType == 8) {
                uploadDevFwICatch(device, bean, uploadListener);
            } else {
                uploadDevFw(device, bean, uploadListener);
            }
            return true;
        } catch (Exception e) {
            updateListener.onUpError(e);
        }

        return false;
    }

}
