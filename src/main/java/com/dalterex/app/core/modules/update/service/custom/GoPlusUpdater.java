/*
 * Uploads firmware to a GoPlus device through the CamWrapper library and advances the transfer on
 * each status message the library posts back. uploadDevFw checks the file and router, then
 * installs a Handler on the current thread's Looper, preparing one if needed. It calls
 * startUpgradeFW to load and validate the file and send the download command, then blocks in
 * Looper.loop(). Each firmware success reply makes sendRawData send the next chunk of at most 512
 * bytes, then an empty chunk, then the upgrade command. The listener in updateDev quits the looper
 * on finish or error, which unblocks uploadDevFw so it can detach the handler; the m_ fields hold
 * per-transfer state that startUpgradeFW resets.
 */
package com.dalterex.app.core.modules.update.service.custom;

import app.util3.StringUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import tortenia.com.GPCamLib.CamWrapper;

import app.error.CodedException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import listener.UpdateListener;
import listener.UploadListener;

/**
 * GoPlus 设备OTA升级模块接口实现类
 */
public class GoPlusUpdater {

    public static final String TAG = "GoPlusUpdater";
    /**
     * The looper that uploadDevFw blocks in; the wrapping listener in updateDev quits it to end
     * the transfer.
     */
    private Looper fwLooper;

    // 用于缓存上传的固件二进制数据
    private byte[] m_byAryBinData = null;
    // 当前上传的索引
    private int m_i32Index = 0;
    // 固件剩余的大小
    private int m_i32Left = 0;
    // 固件上传是否完成
    private boolean _bIsFinish = false;
    // 退出状态
    private boolean m_bExit = false;

    /**
     * Handles one status Bundle from the camera library. Type 2 with mode 5 is a firmware success
     * reply: the download and raw-data acknowledgements each trigger one more sendRawData step, so
     * chunks go out one per reply. The update acknowledgement sets m_bExit and finishes. Type 3 is
     * an error reply; once m_bExit is set, error replies are ignored. Other types, modes and IDs
     * are only logged.
     */
    private void parseGPCamStatus(Bundle resBundle, File file, UploadListener innerUploadListener) {
        int i32CMDIndex;
        int i32Type;
        int i32Mode;
        int i32CMDID;
        int i32DataSize = 0;
        byte[] byAryValue = null;

        //1. 获取参数
        i32CMDIndex = resBundle.getInt("CmdIndex");
        i32Type = resBundle.getInt("CmdType");
        i32Mode = resBundle.getInt("CmdMode");
        i32CMDID = resBundle.getInt("CmdID");
        i32DataSize = resBundle.getInt("DataSize");
        byAryValue = resBundle.getByteArray("Data");
        Logger.logVerbose(TAG, "i32CMDIndex = " + i32CMDIndex + ", i32Type = " + i32Type + ", i32Mode = " + i32Mode + ", i32CMDID = " + i32CMDID + ", i32DataSize = " + i32DataSize);

        //2. 对于 CMD_Success，可以直接使用 数值判断
        if (i32Type == 2) // Success
        {
            if (i32Mode == 5) // FW
            {
                switch (i32CMDID) {
                    case 0: // DownLoad
                        sendRawData(innerUploadListener);
                        break;
                    case 1: // Raw Data
                        sendRawData(innerUploadListener);
                        break;
                    case 2: // Update
                        m_bExit = true;
                        innerUploadListener.onFinish(file.getAbsolutePath(), "upload success.");
                        break;
                }
            }
        }
        //3. 对于 CMD_Error，根据错误码判断
        else if (i32Type == 3) {
            if (m_bExit) {
                return;
            }
            // The error code is the first two data bytes read little-endian, for example bytes
            // 0xFB, 0xFF give 0xFB + (0xFF << 8) = 65531.
            int errorCode = ((byAryValue[0] & 0xFF) + ((byAryValue[1] & 0xFF) << 8));
            switch (errorCode) {
                case 65531:
                    Logger.logError(TAG, "Error_NoStorage ... ");
                    break;

                case 65527:
                    Logger.logError(TAG, "Error_FullStorage ... ");
                    break;

                case 65530:
                    Logger.logError(TAG, "Error_WriteFail ... ");
                    break;

                case 65535:
                    Logger.logError(TAG, "Error_ServerIsBusy ... ");
                    break;

                case 65533:
                    Logger.logError(TAG, "Error_RequestTimeOut ... ");
                    break;

                case 65534:
                    Logger.logError(TAG, "Error_InvalidCommand ... ");
                    break;

                case 65532:
                    Logger.logError(TAG, "Error_ModeError ... ");
                    break;

                case 65529:
                    Logger.logError(TAG, "Error_GetFileListFail ... ");
                    break;

                case 65528:
                    Logger.logError(TAG, "Error_GetThumbnailFail ... ");
                    break;

                case 65473:
                    Logger.logError(TAG, "Error_SocketClosed ... ");
                    // 继续执行 LostConnection ... 没有break
                case 65472:
                    Logger.logError(TAG, "Error_LostConnection ...");
                    // Both the socket-closed and the lost-connection codes end here, so the camera
                    // is disconnected before the error is reported.
                    CamWrapper.getComWrapperInstance().GPCamDisconnect();
                    break;

                default:
                    break;
            }
            // Every error code, matched or not, ends in the same CodedException, and the wrapping
            // listener then quits the looper. The message carries the code in hex, for example
            // 65531 becomes "GP ErrorCode 0xfffb".
            String message = String.format("GP ErrorCode %#x", errorCode);
            innerUploadListener.onUpError(new CodedException(message, 4112));
        }
    }

    /**
     * Each call first reports the bytes sent so far, then takes one step. While bytes remain it
     * sends min(512, remaining) bytes from the current index and advances the index. After that it
     * sends one zero-length chunk and sets _bIsFinish, and the next call sends the upgrade
     * command. For example, a 1300-byte file goes out as 512, 512 and 276 bytes, then the empty
     * chunk, then upgrade, each step after a device reply.
     */
    private void sendRawData(UploadListener innerUploadListener) {
        innerUploadListener.onUploadSize(m_i32Index);
        if (m_i32Left > 0) {
            byte[] byAryRawData;
            int i32Case;
            if (m_i32Left > 512) {
                i32Case = 512;
                byAryRawData = Arrays.copyOfRange(m_byAryBinData, m_i32Index, m_i32Index + 512);
            } else {
                i32Case = m_i32Left;
                byAryRawData = Arrays.copyOfRange(m_byAryBinData, m_i32Index, m_i32Index + m_i32Left);
            }

            m_i32Index += i32Case;
            m_i32Left -= i32Case;
            CamWrapper.getComWrapperInstance().GPCamSendFirmwareRawData(i32Case, byAryRawData);
        } else {
            if (!_bIsFinish) {
                CamWrapper.getComWrapperInstance().GPCamSendFirmwareRawData(0, new byte[0]);
                _bIsFinish = true;
            } else {
                CamWrapper.getComWrapperInstance().GPCamSendFirmwareUpgrade();
            }
        }
    }
    /**
     * The two accepted four-character file headers, compared ignoring case in startUpgradeFW.
     */
    private static final String DEVICE_FW_HEADER = "SPII";
    private static final String DEVICE_FW_HEADER2 = "PGps";

    /**
     * Reports code 1 and returns false for a missing file, and reports code 3 and returns false
     * for a missing router. Otherwise it blocks the calling thread until fwLooper is quit. It then
     * returns m_bExit, which is set only when the device acknowledged the update command.
     */
    private boolean uploadDevFw(Device device, Version version, UploadListener innerUploadListener) {
        boolean result;
        final File file = new File(version.localPath);
        if (!file.exists()) {
            innerUploadListener.onUpError(new UpdateException(1, "the upload file is not exist."));
            return false;
        }
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        AbsDeviceRouter deviceRouter = cameraService.deviceRouter;
        if (deviceRouter == null) {
            innerUploadListener.onUpError(new UpdateException(3, "the upload url is empty."));
            return false;
        }

        String name = deviceRouter.getUploadFilename(device, version);
        String upName = StringUtils.isBlank(name) ? file.getName() : name;
        Logger.logVerbose(TAG, "uploadDevFw fileName:" + upName);

        // Uses the calling thread's looper, or prepares one, because the handler is bound to it
        // and Looper.loop() below runs on this same thread.
        fwLooper = Looper.myLooper();
        if (fwLooper == null) {
            Looper.prepare();
            fwLooper = Looper.myLooper();
        }
        // 接收 GP CamLib 所回传的消息
        Handler mHandler = new Handler(fwLooper) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 0) {
                    Bundle resBundle = msg.getData();
                    parseGPCamStatus(resBundle, file, innerUploadListener);
                }
            }
        };
        // Replies with what == 0 are routed to parseGPCamStatus. Registration happens before
        // startUpgradeFW sends the download command, whose reply starts the chunk sequence.
        CamWrapper.getComWrapperInstance().SetViewHandler(mHandler, 0);
        if (startUpgradeFW(file, innerUploadListener)) {
            Logger.logVerbose(TAG, "startUpgradeFW success");
            // Looper.loop() returns only after the listener quits fwLooper on finish or error.
            // When startUpgradeFW fails, it has already reported the error and the loop is
            // skipped.
            Looper.loop();
        }
        mHandler.removeCallbacks(null);
        // After the loop the handler is detached and pending commands are dropped, so later
        // library replies no longer reach this transfer.
        CamWrapper.getComWrapperInstance().SetViewHandler(null, 0);
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        result = m_bExit;
        return result;
    }

    /**
     * Resets the per-transfer state, reads the whole file into m_byAryBinData, and checks the size
     * limit and the header. It then sums the bytes, reports the total length through onStart, and
     * sends the download command with the length and the sum. The device's reply to that command
     * starts the chunk sequence. Every failed check reports an error and returns false.
     */
    public boolean startUpgradeFW(File binFile, UploadListener innerUploadListener) {
        m_i32Index = 0;
        m_i32Left = 0;
        _bIsFinish = false;
        m_bExit = false;
        long i32TotalSize = 0;
        int i32BinSize = (int) binFile.length();
        // The limit is 10,000,000 bytes; a larger file is rejected before the buffer is allocated.
        if (i32BinSize > 10 * 1000 * 1000) {
            innerUploadListener.onUpError(new UpdateException(3, "the upload file size > 9M"));
            return false;
        }
        DataInputStream iFile = null;

        try {
            m_byAryBinData = new byte[i32BinSize];
            iFile = new DataInputStream(new FileInputStream(binFile));
        } catch (FileNotFoundException e) {
            innerUploadListener.onUpError(e);
            return false;
        }

        try {
            iFile.readFully(m_byAryBinData);
        } catch (IOException e) {
            innerUploadListener.onUpError(e);
            return false;
        }
        if (m_byAryBinData.length == 0) {
            Logger.logError(TAG, "m_byAryBinData.length == 0");
        }
        // copyOfRange pads with zeros when the file is shorter than 4 bytes, so a short or empty
        // file fails the header check instead of throwing.
        byte[] byAryTemp = Arrays.copyOfRange(m_byAryBinData, 0, 4);
        String fileHeader = new String(byAryTemp, StandardCharsets.UTF_8);
        if (!fileHeader.equalsIgnoreCase(DEVICE_FW_HEADER) && !fileHeader.equalsIgnoreCase(DEVICE_FW_HEADER2)) {
            innerUploadListener.onUpError(new UpdateException(3, "the upload file tag invalid"));
            return false;
        }

        // The value sent with the download command is the sum of all bytes taken as unsigned 0 to
        // 255 into a long; for example, bytes 0x53 and 0xFF add up to 83 + 255 = 338.
        for (byte i : m_byAryBinData) {
            i32TotalSize += i & 0xFF;
        }
        // m_i32Left starts at the full length and sendRawData counts it down to zero.
        m_i32Left = m_byAryBinData.length;
        innerUploadListener.onStart(m_i32Left);

        CamWrapper.getComWrapperInstance().GPCamSendFirmwareDownload(i32BinSize, i32TotalSize);
        IoUtils.closeQuietly(iFile);
        return true;
    }

    /**
     * Returns the result of uploadDevFw, so it is true only after the device confirmed the update
     * command; any exception is reported through onUpError and returns false.
     */
    public boolean updateDev(Device device, Version version, UpdateListener uploadListener) {
        try {
            return uploadDevFw(device, version, new UploadListener() {
                @Override
                public void onStart(long size) {
                    uploadListener.onStart(size);
                }

                @Override
                public void onUpError(Exception exception) {
                    if (fwLooper != null) {
                        // Quitting the looper lets Looper.loop() in uploadDevFw return so its
                        // cleanup runs; quitSafely still handles messages that are already due.
                        fwLooper.quitSafely();
                    }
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
                    if (fwLooper != null) {
                        fwLooper.quitSafely();
                    }
                    Logger.logVerbose(TAG, "onFinish:" + filePath);
                    uploadListener.onFinish(filePath, response);
                    // Reports the update done right after onFinish; no device disconnect happens
                    // here.
                    uploadListener.onUpdateDone(true, true);
                }
            });
        } catch (Exception e) {
            uploadListener.onUpError(e);
            return false;
        }
    }
}
