/*
 * Drives a camera through the CamWrapper native wrapper by sending a command and then awaiting a
 * reply: each method issues a GPCam command, and most then pass a SeldeRixInfo descriptor to
 * GoPlusMgr.sendCommand and return its GoPlusMessage, while the rest return a fresh GoPlusMessage
 * without reading a reply. Every operation except getFileIndex, resolveFileIndex and getModeName
 * is static synchronized, so commands are serialized on the class. The static curMode is updated
 * here by setMode, and methods compare it with the mode they expect; only setRecording and
 * capturePicture refuse on a mismatch, the others just log it. The setting readers decode a
 * little-endian four-byte id at the front of each reply before reading the value.
 */
package app.devicesettings;

import android.text.format.Time;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import app.calnerel.SeldeRixInfo;
import app.calnerel.GoPlusMessage;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.GPCamLib.MsgObj;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public abstract class SeldeRix {
    public final static String TAG = "SeldeRix";
    /**
     * Mode code as named by getModeName (0 record, 1 capture, 2 playback, 3 menu, 4 USB); setMode
     * writes it only after the new mode has been sent.
     */
    public static int curMode;
    public static boolean supportSnapScreen;
    public static boolean isCapturing;
    public static int curCaptureOrRecordMode;
    public static boolean isNoSdCard;
    public static boolean isCheckRecStatus;
    public static long ctrlRecStartTime;
    public static int previewMode;
    public static boolean isFileListQuerying;
    /**
     * Holds file index values, and a value's position in this list is the index passed to the
     * camera; resolveFileIndex searches it and deleteFile removes from it.
     */
    public static List<Integer> indexList= new LinkedList<>();

    /**
     * Returns the unsigned option index of a setting (0..255), or -1 when setId is -1, the reply
     * fails or is short, its id does not match, or its size is not exactly five bytes. For
     * example, the reply bytes 0x12 0 0 0 0x03 for setId 0x12 give 3.
     */
    public static synchronized int getSettingIndex(int setId) {
        if (setId == -1) {
            return -1;
        }
        Logger.logError(TAG, String.format("getCurSettingText: settingID is: 0x%02x", setId));
        if (curMode != 3) {
            Logger.logError(TAG, "getCurSettingValue: expect mode:CamWrapper.CALNEREL_MODE_Menu,but is:" + getModeName(curMode));
        }
        CamWrapper.getComWrapperInstance().GPCamSendGetParameter(setId);
        GoPlusMessage msg = GoPlusMgr.getInstance().sendCommand(SeldeRixInfo.create("CALNEREL_MODE_Menu",
                4, 0));
        int rsp= -1;
        if (msg.isSuccess() && msg.payload.pbyData != null && msg.payload.pbyData.length >= 4) {
            MsgObj obj = msg.payload;
            byte[] data = obj.pbyData;
            int dataLen = obj.i32DataSize;
            // The first four bytes form the setting id, least significant byte first, and it must
            // equal setId before the value is trusted.
            int cmdId = data[0] & 0xFF |
                    (data[1] & 0xFF)  << 8  |
                    (data[2] & 0xFF)  << 16 |
                    (data[3] & 0xFF)  << 24;
            if (setId == cmdId) {
                if (dataLen == 5 && data.length > 4) {
                    rsp = data[4] & 0xff;
                }
            } else {
                Logger.logVerbose(TAG, String.format(Locale.ENGLISH, "getCurSettingText: settingID is: 0x%02x / %d",
                        setId, cmdId));
            }
        }
        Logger.logVerbose(TAG, String.format(Locale.ENGLISH, "getCurSettingText: settingID is: 0x%02x / value idnex: %d",
                setId, rsp));
        return rsp;
    }

    /**
     * @return null if error.
     */
    public static synchronized String getSettingString(int setId) {
        String rsp = null;
        if (setId == -1) {
            Logger.logVerbose(TAG, "settingID == -1");
            return rsp;
        }
        if (curMode != 3) {
            Logger.logError(TAG, "getSettingText: expect mode:CamWrapper.CALNEREL_MODE_Menu,but is:" + getModeName(curMode));
        }
        CamWrapper.getComWrapperInstance().GPCamSendGetParameter(setId);
        GoPlusMessage msg = GoPlusMgr.getInstance().sendCommand(SeldeRixInfo.create("CALNEREL_MODE_Menu",
                4, 0));

        if (msg.isSuccess() && msg.payload.pbyData != null && msg.payload.pbyData.length >= 4) {
            MsgObj obj = msg.payload;
            byte[] data = obj.pbyData;
            // Clamping to the array length keeps a reported size larger than the received buffer
            // from indexing past its end.
            int dataLen = Math.min(obj.i32DataSize, data.length);
            int cmdId = data[0] & 0xFF |
                    (data[1] & 0xFF) << 8 |
                    (data[2] & 0xFF) << 16 |
                    (data[3] & 0xFF) << 24;
            if (setId == cmdId) {
                // Every byte after the id becomes one char (0..255 mapped directly); a dataLen of
                // 9, for example, yields a five-char string.
                if (dataLen > 4) {
                    char[] chars = new char[dataLen - 4];
                    for (int i = 0; i < chars.length; i++) {
                        if ( i + 4 >= dataLen) {
                            break;
                        }
                        chars[i] = (char) (data[4 + i]&0xFF);
                    }
                    rsp = String.valueOf(chars);
                }
            } else {
                Logger.logVerbose(TAG, "getSettingText id is not match:" + setId + "/" + cmdId);
            }
        }

        Logger.logVerbose(TAG, String.format("getSettingText: settingID is: 0x%02x value: %s", setId,  rsp));
        return rsp;
    }

    /**
     * @return null if error.
     */
    public static synchronized String getCurrentSettingString(int setId) {
        String rsp = null;
        if (setId == -1) {
            Logger.logVerbose(TAG, "settingID == -1");
            return rsp;
        }
        if (curMode != 3) {
            Logger.logError(TAG, "getCurSettingText: expect mode:CamWrapper.CALNEREL_MODE_Menu,but is:" + getModeName(curMode));
        }
        CamWrapper.getComWrapperInstance().GPCamSendGetParameter(setId);
        GoPlusMessage msg = GoPlusMgr.getInstance().sendCommand(SeldeRixInfo.create("CALNEREL_MODE_Menu",
                4, 0));

        if (msg.isSuccess() && msg.payload.pbyData != null && msg.payload.pbyData.length >= 4) {
            MsgObj obj = msg.payload;
            byte[] data = obj.pbyData;
            int dataLen = obj.i32DataSize;
            int cmdId = data[0] & 0xFF |
                    (data[1] & 0xFF) << 8 |
                    (data[2] & 0xFF) << 16 |
                    (data[3] & 0xFF) << 24;
            if (setId == cmdId) {
                if (dataLen > 5) {
                    // text length is the data size minus the four id bytes, minus one,
                    // limited to the bytes actually received
                    int textLen = dataLen - 4 - 1;
                    char[] chars = new char[Math.max(0, Math.min(textLen, data.length - 4))];
                    for (int i = 0; i < chars.length; i++) {
                        chars[i] = (char) (data[4 + i]&0xFF);
                    }
                    rsp = String.valueOf(chars);
                }
            } else {
                Logger.logVerbose(TAG, "settting id is not match:" + setId + "/" + cmdId);
            }
        }

        Logger.logVerbose(TAG, String.format("getCurSettingText: settingID is: 0x%02x value: %s", setId, rsp));
        return rsp;
    }

    /**
     * Logs when not in record mode but still sends the audio switch and returns the record-mode
     * reply.
     */
    public static synchronized GoPlusMessage setMicEnabled(boolean enable) {
        if (curMode != 0) {
            Logger.logError(TAG, "ctrlMic: expect mode:CamWrapper.CALNEREL_MODE_Record,but is:" + getModeName(curMode));
        }
        Logger.logError(TAG, "ctrlMic: enable mic:" + enable);
        CamWrapper.getComWrapperInstance().GPCamSendAudioOnOff(enable);
        Logger.logError(TAG, "[CMD]:GPCamSendAudioOnOff:" + enable);
        return GoPlusMgr.getInstance().sendCommand(
                SeldeRixInfo.create("CALNEREL_MODE_Record",
                        1, 1));
    }

    /**
     * The source flag is sent first, so the camera gets it before the menu file request.
     */
    public static synchronized GoPlusMessage loadMenuFile() {
        sendSourceFlag();
        CamWrapper.getComWrapperInstance().SetGPCamSendGetParameterFile("Menu.xml");
        Logger.logError(TAG, "[CMD]:SetGPCamSendGetParameterFile");
        return GoPlusMgr.getInstance().sendCommand(
                SeldeRixInfo.create("CALNEREL_MODE_General",
                        0, 2));
    }

    /**
     * Sends the list request only; no reply is taken, so an empty GoPlusMessage is returned at
     * once.
     */
    public static synchronized GoPlusMessage requestFullFileList() {
        if (curMode != 2){
            Logger.logError(TAG, "getFileList cancel: expect mode:CamWrapper.CALNEREL_MODE_Playback,but is:" + getModeName(curMode));
        }
        CamWrapper.getComWrapperInstance().GPCamSendGetFullFileList();
        Logger.logError(TAG, "[CMD]:GPCamSendGetFullFileList");
        return new GoPlusMessage();
    }

    public static int getFileIndex(RemoteFile fileInfo) {
        return resolveFileIndex(fileInfo, false);
    }

    /**
     * Searches indexList from the end for fileInfo.index; on a hit the result is that position,
     * otherwise fileInfo.index is returned unchanged. With removeItem set, the entry is removed,
     * shifting the positions of every later entry down by one. The name lookup feeds only the log
     * line.
     */
    public static int resolveFileIndex(RemoteFile fileInfo, boolean removeItem) {
        int idx = fileInfo.index;
        for (int i = indexList.size()- 1; i >= 0; i --) {
            if (indexList.get(i) == idx) {
                idx = i;
                if (removeItem)
                    indexList.remove(i);
                break;
            }
        }

        String name= CamWrapper.getComWrapperInstance().GPCamGetFileName(idx);
        Logger.logVerbose(TAG, "app name:" + fileInfo.remoteUrl +  ", jni:" + name);
        return idx;
    }

    public static synchronized GoPlusMessage getFileThumbnail(RemoteFile fileInfo) {
        if (curMode != 2){
            Logger.logError(TAG, "getFileThumb: expect mode:CamWrapper.CALNEREL_MODE_Playback,but is:" + getModeName(curMode));
        }
        int fileIndex = getFileIndex(fileInfo);
        CamWrapper.getComWrapperInstance().GPCamSendGetFileThumbnail(fileIndex);
        Logger.logError(TAG, "[CMD]:GPCamSendGetFileThumbnail:" + fileIndex);
        return GoPlusMgr.getInstance().sendCommand(
                SeldeRixInfo.create("CALNEREL_MODE_Playback",
                        3, 4));
    }

    public static synchronized GoPlusMessage getFileRawData(RemoteFile fileInfo) {
        if (curMode != 2){
            Logger.logError(TAG, "getFileRawData: expect mode:CamWrapper.CALNEREL_MODE_Playback,but is:" + getModeName(curMode));
        }
        // The command queue is cleared before the raw-data request, which is sent without waiting
        // for a reply.
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        Logger.logError(TAG, "[CMD]:GPCamClearCommandQueue");
        int fileIndex = getFileIndex(fileInfo);
        CamWrapper.getComWrapperInstance().GPCamSendGetFileRawdata(fileIndex);
        Logger.logError(TAG, "[CMD]:GPCamSendGetFileRawdata:" + fileIndex);
        return new GoPlusMessage();
    }

    public static synchronized GoPlusMessage abortFileTransfer(RemoteFile fileInfo) {
        if (curMode != 2){
            Logger.logError(TAG, "getFileRawData: expect mode:CamWrapper.CALNEREL_MODE_Playback,but is:" + getModeName(curMode));
        }
        // The queue is cleared first, then the transfer for the file is aborted, and a status
        // request follows so the camera state is refreshed.
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        Logger.logError(TAG, "[CMD]:GPCamClearCommandQueue");
        int fileIndex = getFileIndex(fileInfo);
        CamWrapper.getComWrapperInstance().GPCamAbort(fileIndex);
        Logger.logError(TAG, "[CMD]:GPCamAbort:" + fileIndex);
        CamWrapper.getComWrapperInstance().GPCamSendGetStatus();
        Logger.logError(TAG, "[CMD]:GPCamSendGetStatus");
        return new GoPlusMessage();
    }

    /**
     * Allowed in record mode, or in capture mode when needsSnapScreenFix is false; otherwise it
     * returns an empty message. The record command takes no on/off argument, so the isStarted
     * check stops a request that matches the current state from sending it.
     */
    public static synchronized GoPlusMessage setRecording(Device device, boolean rec) {
        if (curMode != 0 && !(curMode == 1 &&
                !GoPlusUtils.needsSnapScreenFix(device))) {
            Logger.logError(TAG, "ctrlRec: expect mode:CamWrapper.CALNEREL_MODE_Record,but is:" + getModeName(curMode));
            return new GoPlusMessage();
        }
        if (device.recordInfo.isStarted == rec) {
            Logger.logError(TAG, "ctrlRec: cur status already :" + rec);
            return new GoPlusMessage();
        }
        Logger.logError(TAG, "ctrlRec, rec:" + rec);
        CamWrapper.getComWrapperInstance().GPCamSendRecordCmd();
        Logger.logError(TAG, "[CMD]:GPCamSendRecordCmd");
        GoPlusMessage msg = GoPlusMgr.getInstance().sendCommand(
                SeldeRixInfo.create("CALNEREL_MODE_Record",
                        1, 0));
        // Only a successful reply clears isNoSdCard; a failed one leaves it as it was.
        if (msg.isSuccess()) {
            isNoSdCard = false;
        }
        // After a 300 ms pause, ctrlRecStartTime stamps when this control call finished.
        ThreadUtils.sleep(300);
        ctrlRecStartTime = System.currentTimeMillis();
        return msg;
    }

    /**
     * Refuses with GoPlusMessage(-1) outside capture mode; forceCapturePicture below sends the
     * same command without this check.
     */
    public static synchronized GoPlusMessage capturePicture() {
        if (curMode != 1) {
            Logger.logError(TAG, "capture: expect mode:CamWrapper.CALNEREL_MODE_CapturePicture,but is:" + getModeName(curMode));
            return new GoPlusMessage(-1);
        }
        CamWrapper.getComWrapperInstance().GPCamSendCapturePicture();
        Logger.logError(TAG, "[CMD]:GPCamSendCapturePicture");
        return GoPlusMgr.getInstance().sendCommand(
                SeldeRixInfo.create("CALNEREL_MODE_CapturePicture",
                        2, 0));
    }

    public static synchronized GoPlusMessage forceCapturePicture() {
        CamWrapper.getComWrapperInstance().GPCamSendCapturePicture();
        Logger.logError(TAG, "[CMD]:GPCamSendCapturePicture");
        return GoPlusMgr.getInstance().sendCommand(
                SeldeRixInfo.create("CALNEREL_MODE_CapturePicture",
                        2, 0));
    }

    /**
     * Only when asyn is true is a reply taken through sendCommand; otherwise the status request is
     * sent and an empty message returned.
     */
    public static synchronized GoPlusMessage requestStatus(boolean asyn) {
        CamWrapper.getComWrapperInstance().GPCamSendGetStatus();
        Logger.logError(TAG, "[CMD]:GPCamSendGetStatus, isAsyn:" + asyn);
        if (asyn) {
            return GoPlusMgr.getInstance().sendCommand(
                    SeldeRixInfo.create("CALNEREL_MODE_General",
                            0, 1));
        } else {
            return new GoPlusMessage();
        }
    }

    /**
     * Uses the deprecated String.getBytes(int, int, byte[], int), which keeps only the low eight
     * bits of each char, so the byte count equals text.length().
     */
    public static synchronized GoPlusMessage setSettingText(int setId, String text) {
        Logger.logError(TAG, String.format("setSettingText: settingID is: 0x%02x, text:%s", setId, text));
        if (curMode != 3) {
            Logger.logError(TAG, "setSettingText: expect mode:CamWrapper.CALNEREL_MODE_Menu,but is:" + getModeName(curMode));
        }
        int len = text.length();
        byte[] data = new byte[len];
        text.getBytes(0, len, data, 0);
        CamWrapper.getComWrapperInstance().GPCamSendSetParameter(setId, len, data);
        return GoPlusMgr.getInstance().sendCommand(SeldeRixInfo.create("CALNEREL_MODE_Menu",
                4, 1));
    }

    public static synchronized GoPlusMessage setSettingItem(int setId, int opIndex) {
        Logger.logError(TAG, String.format(Locale.ENGLISH,"setSettingText: settingID is: 0x%02x, optionId:%d", setId, opIndex));
        if (curMode != 3) {
            Logger.logError(TAG, "setSettingItem: expect mode:CamWrapper.CALNEREL_MODE_Menu,but is:" + getModeName(curMode));
        }
        // -1 returns GoPlusMessage(-1) and sends nothing; any other value is cast to a byte, so
        // 300, for example, is sent as 44.
        if (-1 == opIndex) {
            return new GoPlusMessage(-1);
        }
        byte[] data = new byte[1];
        data[0] = (byte) opIndex;
        CamWrapper.getComWrapperInstance().GPCamSendSetParameter(setId, 1, data);
        return GoPlusMgr.getInstance().sendCommand(SeldeRixInfo.create("CALNEREL_MODE_Menu",
                4, 1));
    }

    public static synchronized GoPlusMessage setSettingAction(int setId) {
        Logger.logError(TAG, String.format("setSettingText: settingID is: 0x%02x", setId));
        if (curMode != 3) {
            Logger.logError(TAG, "setSettingAction: expect mode:CamWrapper.CALNEREL_MODE_Menu,but is:" + getModeName(curMode));
        }
        // The parameter is sent with a length of 0, and setId goes into the descriptor as its
        // extra value.
        byte[] data = new byte[1];
        data[0] = 0;
        CamWrapper.getComWrapperInstance().GPCamSendSetParameter(setId, 0, data);
        return GoPlusMgr.getInstance().sendCommand(SeldeRixInfo.createWithExtra("CALNEREL_MODE_Menu",
                4, 1, setId));
    }

    /**
     * Ends whatever the current mode is doing before switching: recording is stopped when leaving
     * record mode, and a capture in progress is completed with capturePicture when leaving capture
     * mode. These calls run while curMode still holds the old mode, so their own mode checks pass.
     * The new mode is then sent and stored, and after 300 ms a status request is made whose reply
     * is discarded.
     */
    public static synchronized GoPlusMessage setMode(Device device, int updatedMode) {
        //turn off rec
        if (curMode == 0 && updatedMode == 1) {
            if (device.recordInfo.isStarted) {
                setRecording(device, false);
            }
            curCaptureOrRecordMode = 1;
        } else if (curMode == 1 && updatedMode == 0) {
            if (isCapturing) {
                capturePicture();
            }
            curCaptureOrRecordMode = 0;
        } else if (updatedMode == 3 || updatedMode == 2) {
            if (curMode == 0) {
                if (device.recordInfo.isStarted) {
                    setRecording(device, false);
                    ThreadUtils.sleep(500);
                }
            } else if (curMode == 1) {
                if (isCapturing) {
                    capturePicture();
                }
            }
        }
        CamWrapper.getComWrapperInstance().GPCamSendSetMode(updatedMode);
        curMode = updatedMode;
        Logger.logError(TAG, "set mode to " + getModeName(curMode));
        ThreadUtils.sleep(300);
        CamWrapper.getComWrapperInstance().GPCamSendGetStatus();
        Logger.logError(TAG, "[CMD]:GPCamSendGetStatus");
        GoPlusMgr.getInstance().sendCommand(
                SeldeRixInfo.create("CALNEREL_MODE_General",
                        0, 1));
        return new GoPlusMessage();
    }

    public static String getModeName(int curMode) {
        switch (curMode) {
            case 0:
                return "MODE_Record";
            case 1:
                return "MODE_CapturePicture";
            case 2:
                return "MODE_Playback";
            case 3:
                return "MODE_Menu";
            case 4:
                return "MODE_USB";
            default:
                // Codes outside 0..4 give an empty name in the log messages.
                return "";
        }
    }

    /**
     * Uses the camera-side index of the resolved file, and the low two bytes of that index fill
     * positions 9 and 10 of the command. It returns the raw reply only when it holds more than 35
     * bytes, and null otherwise.
     */
    public static synchronized byte[] getGpsData(RemoteFile fileInfo) {
        int fileIndex = getFileIndex(fileInfo);
        int cmd = CamWrapper.getComWrapperInstance().GPCamGetFileIndex(fileIndex);
        byte[] cmdVal = new byte[]{'F', 'I', 'L', 'E', 'G', 'P', 'S', 0, 0, (byte)(cmd & 0xFF), (byte)((cmd >> 8) & 0xFF), 0, 0, 0, 0, 0 };
        // The array is zero-padded to the declared length of 16.
        CamWrapper.getComWrapperInstance().GPCamSendVendorCmd(cmdVal, 11 + 5);
        GoPlusMessage getRsp = GoPlusMgr.getInstance().sendCommand(
                SeldeRixInfo.create("CALNEREL_MODE_Vendor",
                        255, 0));
        Logger.logError(TAG, "[CMD]:getGpsData:" + cmd);
        if (getRsp.isSuccess()) {
            MsgObj obj = getRsp.payload;
            byte[] rsp = obj.pbyData;
            if (rsp != null && rsp.length > 35) {
                return rsp;
            }
        }
        return null;
    }

    public static synchronized String getVendorInfo() {
        byte[] vendorInfo = new byte[]{'L', 'I', 'V', 'E', 'G', 'P', 'S', 0, 0, 0, 0, 0, 0, 0, 0, 0};
        CamWrapper.getComWrapperInstance().GPCamSendVendorCmd(vendorInfo, 11 + 5);
        GoPlusMessage getRsp = GoPlusMgr.getInstance().sendCommand(
                SeldeRixInfo.create("CALNEREL_MODE_Vendor",
                        255, 0));

        if (getRsp.isSuccess()) {

            MsgObj msg = getRsp.payload;
            byte[] data = msg.pbyData;
            int dataLen = msg.i32DataSize;
            // The text runs from offset 8 for dataLen - 9 bytes, ending at dataLen - 1, which the
            // length check keeps inside the array; a dataLen of 20, for example, decodes 11 bytes.
            // Decoding uses the platform default charset.
            if(dataLen> 15 && data != null && dataLen - 1 <= data.length) {
                byte[] dataCont = data;
                String json = new String(dataCont, 8, dataLen - 9);
                return json;
            }
        }
        return null;
    }

    // Requests the device's auth info; the reply is JSON with AK, TS and TOKEN.
public static synchronized void fetchDeviceAuth(Device device) {
    byte[] cmd = new byte[]{'A', 'K', 'T', 'S', 'T', 'O', 'K', 'E', 'N', 0, 0, 0, 0, 0, 0, 0};
    CamWrapper.getComWrapperInstance().GPCamSendVendorCmd(cmd, 9 + 7);
    GoPlusMessage msg = GoPlusMgr.getInstance().sendCommand(
            SeldeRixInfo.create("CALNEREL_MODE_Vendor",
                    255, 0));
    if (msg.isSuccess()) {
        MsgObj obj = msg.payload;
        byte[] rsp = obj.pbyData;
        // The reply must exceed 35 bytes and is decoded whole. If the JSON fails to parse, the
        // device fields stay unchanged; a missing key gives an empty string through optString.
        if (rsp != null && rsp.length > 35) {
            String json = new String(rsp);
            JSONObject jsonObj = JsonListUtils.toJsonObject(json);
            if (jsonObj != null) {
                device.ak = jsonObj.optString("AK");
                device.timeStamp = jsonObj.optString("TS");
                device.token = jsonObj.optString("TOKEN");
            }
        }
    }
}

    /**
     * Does nothing unless alwaysAllowed passes. The year goes low byte first, and month gets +1
     * because Time.month counts from 0. The length 8 + 9 is the full 17-byte array: 8 letters, 2
     * zero bytes and 7 time fields.
     */
    public static synchronized void syncDateTime(Device device) {
        if (!GoPlusUtils.alwaysAllowed(device)) {
            return;
        }
        Logger.logVerbose(TAG, "set date time.");
        Time nowTime = new Time(Time.getCurrentTimezone());
        nowTime.setToNow();
        byte[] attr = {'G', 'P', 'V', 'E', 'N', 'D', 'O', 'R', 0, 0,
                (byte) (nowTime.year & 0xFF),
                (byte) (nowTime.year >>> 8),
                (byte) (nowTime.month + 1),
                (byte) (nowTime.monthDay),
                (byte) (nowTime.hour),
                (byte) (nowTime.minute),
                (byte) (nowTime.second)};
        CamWrapper.getComWrapperInstance().GPCamSendVendorCmd(attr, 8 + 9);
    }
    
    /**
     * Sends only when isFeatureDisabled is true. Any exception from the send is logged and
     * swallowed, so callers such as loadMenuFile carry on.
     */
    public static synchronized void sendSourceFlag() {
        boolean isPartnerApp = GoPlusUtils.isFeatureDisabled();
        if (!isPartnerApp) {
            return;
        }
        Logger.logVerbose(TAG, "setFrom " + "partnerapp");
        try {
            // vendor command telling the camera which app it is talking to
            byte[] fromVals = new byte[16];
            fromVals[0] = 13;
            fromVals[1] = 0;
            CamWrapper.getComWrapperInstance().GPCamSendVendorCmd(fromVals, 16);
        } catch (Exception e) {
            Logger.logErrorThrowable(TAG, "setFrom " + "partnerapp", e);
        }
    }

    public static synchronized GoPlusMessage startPlayback(int idx) {
        if (curMode != 2){
            Logger.logError(TAG, "startPlayback: expect mode:CamWrapper.CALNEREL_MODE_Playback,but is:" + getModeName(curMode));
        }
        // Playback is stopped and streaming restarted before the new start; idx is passed as
        // given, without the indexList lookup used by the file methods.
        CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        Logger.logError(TAG, "[CMD]:GPCamSendStopPlayback");
        CamWrapper.getComWrapperInstance().GPCamSendRestartStreaming();
        Logger.logError(TAG, "[CMD]:GPCamSendRestartStreaming");
        CamWrapper.getComWrapperInstance().GPCamSendStartPlayback(idx);
        Logger.logError(TAG, "[CMD]:GPCamSendStartPlayback:" + idx);
        return new GoPlusMessage();
    }

    public static synchronized GoPlusMessage deleteFile(RemoteFile fileInfo) {
        if (curMode != 2){
            Logger.logError(TAG, "deleteFile: expect mode:CamWrapper.CALNEREL_MODE_Playback,but is:" + getModeName(curMode));
        }
        // The entry is removed from indexList as it is resolved, so the positions of later files
        // shift down for every lookup after this one.
        int idx = resolveFileIndex(fileInfo, true);
        CamWrapper.getComWrapperInstance().GPCamSendDeleteFile(idx);
        Logger.logError(TAG, "[CMD]:GPCamSendDeleteFile,index:" + idx);
        return GoPlusMgr.getInstance().sendCommand(
                SeldeRixInfo.create("CALNEREL_MODE_Playback",
                        3, 8));
    }

    public static synchronized GoPlusMessage stopPlayback() {
        if (curMode != 2){
            Logger.logError(TAG, "stopPlayback: expect mode:CamWrapper.CALNEREL_MODE_Playback,but is:" + getModeName(curMode));
        }
        CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        Logger.logError(TAG, "[CMD]:GPCamSendStopPlayback");
        return GoPlusMgr.getInstance().sendCommand(SeldeRixInfo.create("CALNEREL_MODE_Playback",
                3, 6));
    }
}
