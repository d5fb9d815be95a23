/*
 * Performs an OTA update of a device by first asking it to check the package and then uploading
 * from the offset it returns. updateDev reads the first 1024 bytes of the local file and takes a
 * hardware model and software version from fixed character positions. It rewrites the version into
 * a dotted form and sends both, with the file length, to the device's checkupgradepktinfo CGI. The
 * reply must be fault-free and carry an offset no larger than the file. The file, offset and unit
 * size then go to a HuiYingUpgradeDevice that is created when first needed, and its listener
 * events are forwarded to the caller's UpdateListener.
 */
package com.dalterex.app.core.modules.update.service.custom;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;

import app.detect.DeviceDetector;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import listener.UpdateListener;
import listener.UploadListener;

import hisnetparser.HisnetParser;

/**
 * 设备OTA升级模块接口实现类
 */
public class HisiHuiYingUpdater {

    public static final String TAG = "HisiHuiYingUpdater";

    /**
     * Created on the first upload and reused; each upload sets its listener and device IP again
     * before starting.
     */
    private HuiYingUpgradeDevice fwUploader;

    /**
     * offset and unitSize are passed on as the strings the device returned in its check reply.
     */
    private void uploadDevFw(final Device device, File file, String offset, String unitSize, UploadListener innerUploadListener) {
        if (fwUploader == null) fwUploader = new HuiYingUpgradeDevice();
        fwUploader.setUploadListener(innerUploadListener);
        fwUploader.setDevIp(device.ipAddrStr);
        fwUploader.upload(file, offset, unitSize);
    }

    /**
     * 设备OTA升级具体调用函数的封装
     */
    public boolean updateDev(Device device, Version version, UpdateListener uploadListener) {
        Logger.logVerbose(TAG, version.toString());
        final File file = new File(version.localPath);
        if (!file.exists()) {
            uploadListener.onUpError(new UpdateException(1, "the upload file is not exist."));
            return false;
        }

        String check_name_format = "http://%s/cgi-bin/hisnet/checkupgradepktinfo.cgi?&-model=%s&-softversion=%s&-pktlen=%s";
        HisnetParser responseHandler = new HisnetParser();
        String hardwareModel = null;
        String softVersion = null;

        //在前1024个字节里获取硬件型号和软件版本

        FileInputStream mFileInputStream = null;
        try {
            //读取文件内容的前1024个字节
            mFileInputStream = new FileInputStream(file);
            byte[] writebuf = new byte[1024];
            mFileInputStream.read(writebuf);
            String s = new String(writebuf, Charset.defaultCharset());
            // The hardware text is characters 18 to 79 and the software text is characters 80 to
            // 144 of the header, decoded with the platform charset. If the decoded text is shorter
            // than 145 characters, substring throws. The catch below only logs, so both values
            // stay null and the null check after the block reports the name error.
            String hardware = s.substring(18, 80);
            String software = s.substring(80, 145);
            Logger.logDebug(TAG, " 从前1024字节里获取 hardware " + hardware + " version " + software);
            // Characters outside the allowed set, such as padding, are stripped, so an all-padding
            // field leaves an empty string and triggers code 6 below.
            hardwareModel = hardware.replaceAll("[^0-9a-zA-Z-_]", "");
            softVersion = software.replaceAll("[^0-9a-zA-Z-]", "");

            Logger.logDebug(TAG, " 从前1024字节里获取 hardwareModel " + hardwareModel + " softversion " + softVersion);
            if (hardwareModel.isEmpty() || softVersion.isEmpty()) {
                uploadListener.onUpError(new UpdateException(6, "MSG_CHECK_UPGRADEPKT_NAME_ERROR"));
                Logger.logDebug(TAG, "校验失败 MSG_CHECK_UPGRADEPKT_NAME_ERROR");
                return false;
            } else {
                String dottedDigits = "";
                String[] digits;
                // A 13-character version skips its first character before taking four. Each of the
                // four characters is followed by a dot, then the last 8 characters are appended.
                // For example, "V1234ABCDEFGH" gives "1234", which becomes "1.2.3.4." and then
                // "1.2.3.4.ABCDEFGH".
                if (softVersion.length() == 13) {
                    digits = softVersion.substring(1, 5).split("");
                } else {
                    digits = softVersion.substring(0, 4).split("");
                }
                Logger.logDebug(TAG, "str " + Arrays.toString(digits) + " str " + digits.length);
                //长度大于4时，第一个元素是没有用的""
                if (digits.length > 4) {
                    for (int i = 1; i < digits.length; i++) {
                        dottedDigits += digits[i] + '.';
                    }
                } else {
                    for (int i = 0; i < digits.length; i++) {
                        dottedDigits += digits[i] + '.';
                    }
                }
                Logger.logDebug(TAG, "str1 " + dottedDigits);

                softVersion = dottedDigits + softVersion.substring(softVersion.length() - 8);
                Logger.logDebug(TAG, "重组后的 softversion " + softVersion);
            }

        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(mFileInputStream);
        }

        // Both values are null only when reading or slicing the header threw before they were
        // assigned, since that exception is only logged above.
        if (hardwareModel == null || softVersion == null) {
            Logger.logDebug(TAG, "校验名字错误 MSG_CHECK_UPGRADEPKT_NAME_ERROR ");
            uploadListener.onUpError(new UpdateException(6, "MSG_CHECK_UPGRADEPKT_NAME_ERROR"));
            return false;
        }
        // For example, model M, version 1.2.3.4.ABCDEFGH and a 1048576-byte file produce
        // ".../checkupgradepktinfo.cgi?&-model=M&-softversion=1.2.3.4.ABCDEFGH&-pktlen=1048576".
        String url1 = String.format(check_name_format, device.ipAddrStr,
                hardwareModel, softVersion.trim(),
                file.length());
        Logger.logVerbose(TAG, "send url:" + url1);
        BaseMsg msg = DeviceDetector.sendHttpRequest(url1, responseHandler);
        // A faulted reply means the device refused the package, so no upload is attempted and code
        // 2 is reported.
        if (!msg.isNoFault()) {
            uploadListener.onUpError(new UpdateException(2, "Make Camera into Update Firmware mode failed."));
            return false;
        }
        // The device reply supplies the start offset and the unit size as strings. A missing
        // offset, or one greater than the file length, rejects the package with code 6; unitSize
        // is passed on unchecked.
        String offset = (String) msg.params.get("offset");
        String unitSize = (String) msg.params.get("unitsize");
        Logger.logDebug(TAG, "获取到文件偏移 " + offset + " 每一块大小 " + unitSize);
        if (offset == null || Integer.parseInt(offset) > file.length()) {
            uploadListener.onUpError(new UpdateException(6, "校验错误 MSG_CHECK_UPGRADEPKT_NAME_ERROR"));
            return false;
        }
        try {
            uploadDevFw(device, file, offset, unitSize, new UploadListener() {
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
                    // Unlike the other updaters, onUpdateDone is called with false as its first
                    // argument, and the device is not disconnected here.
                    uploadListener.onUpdateDone(false, true);
                }
            });
        } catch (Exception e) {
            uploadListener.onUpError(e);
            return false;
        }
        // True means uploadDevFw returned without throwing; the result of the transfer itself
        // reaches the caller through the listener.
        return true;
    }
}
