/*
 * Drives a Bluetooth radar/e-dog device through one write characteristic and one notify
 * characteristic, using a request-response pattern in every request method: install a one-shot
 * callback in onResponseAction, write a framed SADCommandData command, wait on a CountDownLatch
 * with a timeout, then clear the callback. Incoming frames enter through forwardConnectResponse,
 * which gives live GPS push frames (type 0x88) to handleNotifyMailMsg and hands every other frame
 * to whatever callback is pending. connectByMacAddress must run first, because it subscribes to
 * notifications. Settings loading and GPS track sync need sadDevice, which updateDevice sets. A
 * firmware upgrade announces the file and then streams chunks at offsets and lengths the device
 * dictates, until the device replies with 0x86.
 */
package com.dalterex.app.core.modules.edog.service;

import app.util3.StoragePaths;

import callback.CheckTrackAction;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
import com.dalterex.app.core.modules.edog.model.sad.SADBluetoothCmd;
import com.dalterex.app.core.modules.edog.model.sad.SADCommandData;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import app.ble.BluetoothHelper;

import app.location5.MapUtils;

import exif.GpsFix;

import app.codec.HexUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Sender for the SAD protocol. Its calls must not overlap, because onResponseAction holds only one
 * pending callback and each request clears it when done.
 */
public class SADEDogApiSender extends AbsEDogApiSender {

    private static final String TAG = "AbsEDogApiSender";

    /**
     * Last live fix that passed MapUtils.checkLiveGpsPoint; it is handed to the GpsFix constructor
     * as the previous point of the next fix.
     */
    private GpsFix lastGpsData;
    /**
     * Pending-response slot that the notify path in forwardConnectResponse reads. Each request
     * method sets it before writing and nulls it after waiting.
     */
    private CheckTrackAction onResponseAction;
    /**
     * Set only by updateDevice, and cleared when connecting or identification fails;
     * loadDeviceSettingInfo and redGpsCount return early while it is null.
     */
    @Nullable
    private Device sadDevice;

    /**
     * Track segment being built during sysGpsData; it is written to a file when a gap of 15
     * minutes or more appears or the sync finishes, then reset to null.
     */
    private DevTrack curDownloadTrack;

    // 2024-1-1 00:00:01 (UTC+8)
    private static final long MILLISECOND_20240101 = 1704038401000L;

    public SADEDogApiSender(EdgoBzServices edogServices, CameraService cameraService, BluetoothHelper btHelper) {
        super(edogServices, cameraService,btHelper);
    }

    @Override
    public boolean connectByMacAddress(String mac) {
        // MTU is raised before connecting; a full 12-point GPS batch alone carries 8 + 12*14 = 176
        // bytes.
        bluetoothHelper.setMtu(200);
        // A null result from connectDevice means the link failed, so the cached device is dropped
        // as well.
        if (bluetoothHelper.connectDevice(mac) == null) {
            sadDevice = null;
            return false;
        }
        ThreadUtils.sleep(100L);

        // Every later response reaches this class only through this notify subscription, so a
        // failed subscription fails the whole connect.
        BaseMsg msg = bluetoothHelper.enableNotify(SADBluetoothCmd.notifyCmd(), new SADEDogResponseListener(this));
        return msg.isNoFault();
    }

    @Override
    public Device getDeviceInfo(Device device) {
        // The value 50 becomes the last byte of the identification payload that detectDeviceInfo
        // sends.
        Device sadDevice = detectDeviceInfo(device, (byte) 50);
        if (sadDevice != null) {
            return sadDevice;
        }
        // Only failure touches the field: the local sadDevice shadows it, so a success leaves
        // this.sadDevice as it was.
        this.sadDevice = null;
        return null;
    }

    @Nullable
    private Device detectDeviceInfo(Device device, byte cmdEndChar) {
        final Device sadDevice = device;
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Starts at -1 and is set to 0 only by a matching reply, so an unrelated or missing frame
        // yields null.
        final BaseMsg faultMsg = new BaseMsg(-1);
        onResponseAction = new CheckTrackAction() {
            @Override
            public void invoke(Object data) {
                byte[] byteData = (byte[]) data;
                // Byte 1 carries the response type; 0x82 (-126) selects the CN variant in
                // updateFixedDeviceInfo.
                if (byteData != null && (byteData[1] == -127 || byteData[1] == -126)) {
                    String sn = HexUtils.bytesToHex(byteData);
                    // The hex string holds two characters per byte, so characters 8..19 are bytes
                    // 4..9, placed in reverse: bytes 4..9 of 01 02 03 04 05 06 give
                    // "06:05:04:03:02:01".
                    sadDevice.bssid = String.format("%s:%s:%s:%s:%s:%s", sn.substring(18, 20), sn.substring(16, 18),
                            sn.substring(14, 16), sn.substring(12, 14), sn.substring(10, 12), sn.substring(8, 10)).toUpperCase(Locale.ENGLISH);
                    // Bytes 10-11 and 12-13 are read as unsigned 16-bit values and stored as
                    // decimal strings; notifyDeviceUpdate later parses edogVersion back to an int.
                    sadDevice.version = String.valueOf(ParseUtils.readUInt16(byteData, 10));
                    sadDevice.edogVersion = String.valueOf(ParseUtils.readUInt16(byteData, 12));
                    // Runs after edogVersion is set, because the inner version is derived from it.
                    updateFixedDeviceInfo(sadDevice, byteData[1] == -126);
                    // The UUID is rebuilt only after bssid has been filled in, since it is an
                    // input here.
                    sadDevice.devUuid = sadDevice.buildNewDevUUid(null, null, sadDevice.bssid, sadDevice.devUuid);
                    sadDevice.status.isConnected = true;
                    faultMsg.faultNo = 0;
                }
                // Any frame releases the latch, even an unrelated one; faultMsg then decides
                // whether the device is returned.
                countDownLatch.countDown();
            }
        };

        boolean isSucc = bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(), new SADCommandData(
                        (byte) 0x01,
                        new byte[]{0x00, 0x10},
                        new byte[]{0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x54, 0x67, 0x42, 0x74, 0x44, 0x6F, 0x67, 0x30, 0x30, cmdEndChar}).getFinalByteArray()).isNoFault();
        if (isSucc) {
            ThreadUtils.awaitLatch(countDownLatch, 3 * 1000);
        }

        onResponseAction = null;
        return isSucc && faultMsg.isNoFault() ? sadDevice : null;
    }

    private void updateFixedDeviceInfo(Device device, boolean isCnVersion) {
        // CN units keep only the last three digits of edogVersion: "1205" becomes "205", while
        // "87" or an empty value stays as it is.
        if (isCnVersion) {
            device.brand = "ACME";
            device.model = "E1";
            device.edogModel = "BT_EDOG_CN";
            String edogVersion = device.edogVersion;
            // only the last 3 digits are used as the inner version
            device.setInnerVersion(!TextUtils.isEmpty(edogVersion) && edogVersion.length() > 3
                    ? edogVersion.substring(edogVersion.length() - 3) : edogVersion);
        } else {
            device.brand = "ACME";
            device.model = "E1_OS";
            device.edogModel = "BT_EDOG";
            device.setInnerVersion(device.edogVersion);
        }
    }

    @Override
    @Nullable
    public Device loadDeviceSettingInfo() {
        // Settings belong to the cached device, so nothing is requested before updateDevice has
        // supplied one.
        if (sadDevice == null) {
            return null;
        }

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        onResponseAction = new CheckTrackAction() {
            @Override
            public void invoke(Object data) {
                byte[] byteData = (byte[]) data;
                if (byteData == null) {
                    countDownLatch.countDown();
                    return;
                }

                // Only a 0x92 reply fills the parameters; any other frame still ends the wait,
                // leaving the parameters unchanged.
                switch (byteData[1]) {
                    case (byte) 0x92:
                        if (sadDevice != null) {
                            // Payload offsets are volume 4, light 5, speed compensation 6, voice
                            // mode 7 and max speed limit 9; byte 8 is not read. Masking with 0xFF
                            // yields 0..255 instead of a negative byte.
                            sadDevice.edogRadarParam.volume = byteData[4] & 0XFF;
                            sadDevice.edogRadarParam.light = byteData[5] & 0XFF;
                            sadDevice.edogRadarParam.speedCompensation = byteData[6] & 0XFF;
                            sadDevice.edogRadarParam.voiceMode = byteData[7] & 0XFF;
                            sadDevice.edogRadarParam.maxSpeedLimit = byteData[9] & 0XFF;
                        }
                        break;
                }

                countDownLatch.countDown();
            }
        };

        boolean isSucc = bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(), new SADCommandData(
                        (byte) 0x12,
                        new byte[]{0x00, 0x00},
                        new byte[]{}).getFinalByteArray()).isNoFault();
        if (isSucc) {
            ThreadUtils.awaitLatch(countDownLatch, 5 * 1000);
        }

        onResponseAction = null;
        // Null only when the write fails; a timeout or an unrelated reply still returns the device
        // with its earlier parameters.
        return isSucc ? sadDevice : null;
    }

    @Override
    public boolean setDeviceSettingInfo(BtEDogDeviceRequest request) {
        // Both flags false, so their payload slots are sent as 0xFF.
        return setDeviceSettingInfo(request, false, false);
    }

    @Override
    public boolean setDeviceSettingInfo(BtEDogDeviceRequest request, boolean bLowProtocol, boolean bLowAlarm) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final BaseMsg faultMsg = new BaseMsg(-1);
        onResponseAction = new CheckTrackAction() {
            @Override
            public void invoke(Object data) {
                byte[] byteData = (byte[]) data;

                if (byteData == null) {
                    countDownLatch.countDown();
                    return;
                }
                switch (byteData[1]) {
                    case (byte) 0x83:
                        // A 0x83 acknowledgement with byte 4 equal to 0 means the settings were
                        // accepted; any other value fails the call.
                        faultMsg.faultNo = byteData[4] == 0 ? 0 : -1;
                        break;
                }
                countDownLatch.countDown();
            }
        };

        // Command 0x13 carries 7 bytes in this order: volume, light, speed compensation, voice
        // mode, low-protocol flag, low-alarm flag, max speed limit. Null fields and false flags go
        // out as 0xFF and true flags as 0x01. Casting to byte keeps the low 8 bits only, so 300 is
        // sent as 44.
        boolean isSucc = bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(), new SADCommandData(
                        (byte) 0x13,
                        new byte[]{0x00, 0x07},
                        new byte[]{request.volume != null ? (byte) request.volume.intValue() : (byte) 0xFF,
                                request.light != null ? (byte) request.light.intValue() : (byte) 0xFF,
                                request.speedCompensation != null ? (byte) request.speedCompensation.intValue() : (byte) 0xFF,
                                request.voiceMode != null ? (byte) request.voiceMode.intValue() : (byte) 0xFF,
                                bLowProtocol ? (byte) 0x01 : (byte) 0xFF,
                                bLowAlarm ? (byte) 0x01 : (byte) 0xFF,
                                request.maxSpeedLimit != null ? (byte) request.maxSpeedLimit.intValue() : (byte) 0xFF}).getFinalByteArray()).isNoFault();
        if (isSucc) {
            ThreadUtils.awaitLatch(countDownLatch, 5 * 1000);
        }

        onResponseAction = null;
        // Requires both a successful write and an accepting 0x83 reply.
        isSucc = isSucc && faultMsg.isNoFault();
        return isSucc;
    }

    @Override
    public boolean sysGpsData(boolean isNightSave) {
        // A count of -1 (no device, write failure or no 0x87 reply) and a count of 0 both end the
        // sync with false.
        int gpsCount = redGpsCount();

        if (gpsCount <= 0) {
            return false;
        }

        int needDownCount = 12;//保存值不能超过12*14 168 byte

        //读取到本地轨迹的时段
        List<Pair<Long, Long>> trackDurations = EdgoBzServices.fetchLocalAllEDogTrackDuration();
        boolean succ = false;
        // Batches are never larger than the point count, so 5 stored points are requested as one
        // batch of 5.
        needDownCount = Math.min(gpsCount, needDownCount);
        // With 30 points the requests are (0,12), (12,12) and (24,12); the last one asks past the
        // end, and the reply's own count field limits parsing. The first failed batch stops the
        // loop.
        for (int i = 0, downCount; i + 1 <= gpsCount; i += needDownCount) {
            downCount = needDownCount;
            succ = downloadGpsPoint(i, downCount, trackDurations);
            if (!succ) {
                break;
            }
        }

        // The final open segment is written only when every batch succeeded and it holds text.
        if (succ && curDownloadTrack != null && curDownloadTrack.trackStr.length() > 0) {
            String trackFilePath = StoragePaths.getEdogTrackFilePath(sadDevice, curDownloadTrack);
            FileUtils2.writeStringToFile(curDownloadTrack.trackStr.toString(), trackFilePath);
        }
        curDownloadTrack = null;
        // Night saves in release builds send a fresh request with the low-alarm flag set; its
        // result is not checked.
        if (AppInfo.isReleaseVersion() && isNightSave) {
            setDeviceSettingInfo(new BtEDogDeviceRequest(), false, true);
        }
        // Returns true once the count was positive, whether or not every batch downloaded.
        return true;
    }

    /**
     * Requests points [startIndex, startIndex + dataCount) with command 0x17 and appends those not
     * already covered by local tracks to curDownloadTrack, splitting files at long gaps.
     */
    private boolean downloadGpsPoint(int startIndex, int dataCount, List<Pair<Long, Long>> trackDurations) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final BaseMsg faultMsg = new BaseMsg(-1);
        onResponseAction = new CheckTrackAction() {
            @Override
            public void invoke(Object data) {
                byte[] rst = (byte[]) data;
                if (rst != null && rst[1] == (byte) 0x97) {
                    // Bytes 6-7 give the number of points in the reply, and (length - 8) / 14 caps
                    // it by what the frame can hold: a 176-byte frame whose count field is 12
                    // gives min(12, 12) = 12.
                    int redGpsCount = ParseUtils.readUInt16(rst, 6);
                    int pointCount = Math.min(redGpsCount, Math.max(0, (rst.length - 8) / 14));
                    for (int i = 0; i < pointCount; i++) {
                        // Each 14-byte record holds time (4 bytes, seconds), longitude (4),
                        // latitude (4), speed (1) and altitude (1).
                        int startIndex = i * 14 + 8;
                        long time = ParseUtils.readUInt32(rst, startIndex) * 1000L;
                        Pair<Long, Long> it = EdgoBzServices.findDurationLimit(trackDurations, time);
                        // Points inside a period already stored locally, or earlier than
                        // MILLISECOND_20240101, are skipped.
                        if (it != null || time < MILLISECOND_20240101) {
                            continue;
                        }
                        startIndex += 4;
                        // Coordinates are stored in units of 1e-5 degree: 11412345 becomes
                        // 114.12345.
                        double lng = (double) ParseUtils.readUInt32(rst, startIndex) / 100000.0d;
                        String lngStr = lng < 0 ? "W" : "E";

                        startIndex += 4;
                        double lat = (double) ParseUtils.readUInt32(rst, startIndex) / 100000.0d;
                        String latStr = lat < 0 ? "S" : "N";

                        startIndex += 4;
                        float speedKmh = (float) ParseUtils.readByte(rst, startIndex);
                        startIndex += 1;
                        // The altitude byte is doubled, so 150 becomes 300.
                        float alt = (float) ParseUtils.readByte(rst, startIndex) * 2;

                        // Same line format that handleNotifyMailMsg builds for live fixes, so both
                        // feed GpsFix parsing alike.
                        String gpsStr = String.format(Locale.ENGLISH, "%s %s:%f %s:%f %.0f km/h %.0f - - - - -", GpsFix.FORMAT.format(time),
                                latStr, Math.abs(lat), lngStr, Math.abs(lng), speedKmh, alt);
                        DevTrack tt = curDownloadTrack;
                        if (tt != null) {
                            // A gap of 15 * 60 * 1000 = 900000 ms closes the segment. With endTime
                            // 10:00:00, a point at 10:15:00 writes the old file and starts a new
                            // track, while 10:14:59 extends it.
                            if (time - tt.endTime >= 15 * 60 * 1000 && tt.trackStr.length() > 0) {
                                String trackFilePath = StoragePaths.getEdogTrackFilePath(sadDevice, curDownloadTrack);
                                FileUtils2.writeStringToFile(curDownloadTrack.trackStr.toString(), trackFilePath);
                                tt = null;
                            }
                        }

                        if (tt == null) {
                            tt = new DevTrack();
                            tt.trackStr = new StringBuilder();
                            curDownloadTrack = tt;
                        }
                        // startTime is set only by the first point of a segment; endTime follows
                        // every point.
                        if (tt.startTime <= 0) {
                            tt.startTime = time;
                        }
                        tt.endTime = time;
                        if (tt.trackStr.length() > 0) {
                            tt.trackStr.append("\n");
                        }
                        tt.trackStr.append(gpsStr);
                    }

                    // Any 0x97 reply counts as success, even if every point in it was skipped.
                    faultMsg.faultNo = 0;
                    Logger.logDebug(TAG, "redGpsCount " + redGpsCount);
                }
                countDownLatch.countDown();
            }
        };

        // Start index and count go as big-endian 16-bit values: start 12 and count 12 become 00 0C
        // 00 0C.
        boolean isSucc = bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(), new SADCommandData(
                (byte) 0x17,
                new byte[]{0x00, 0x04},
                new byte[]{(byte) (startIndex >> 8), (byte) (startIndex), (byte) (dataCount >> 8), (byte) (dataCount)}).getFinalByteArray()).isNoFault();
        if (isSucc) {
            ThreadUtils.awaitLatch(countDownLatch, 5 * 1000);
        }
        onResponseAction = null;
        return isSucc && faultMsg.isNoFault();
    }

    @Override
    public void updateDevice(Device device) {
        sadDevice = device;
    }

    @Override
    public boolean uploadVersion(Device device, Version version, CheckTrackAction checkCancelAction) {
        int[] notifyLen = notifyDeviceUpdate(device, version);
        // Null means the write failed; (0,0) means no 0x85 reply arrived, since the result array
        // starts zeroed.
        if (notifyLen == null || (notifyLen[0] == 0 && notifyLen[1] == 0)) {
            return false;
        }

        File upgradeFile = new File(version.getLocalPathByDownloadPath());

        int currentProgress = 0;
        FileInputStream fis = null;
        try {
            int startIndex = notifyLen[0];
            int dataCount = notifyLen[1];
            int len;
            // The first buffer is sized to the length the device asked for.
            byte[] buffer = new byte[dataCount];

            int fileSize = (int) upgradeFile.length();
            fis = new FileInputStream(upgradeFile);

            // A read may return fewer bytes than the buffer holds, so len, not the buffer size, is
            // what gets sent.
            while ((len = fis.read(buffer)) > 0) {
                notifyLen = writeDataToBtDevice(device, version, fileSize, startIndex, buffer, len);
                if (notifyLen == null) {
                    return false;
                }
                if (notifyLen[0] == 0 && notifyLen[1] == 0) {
                    return false;
                }

                //升级成功
                if (notifyLen[0] == 1 && notifyLen[1] == 1) {
                    return true;
                }

                startIndex = notifyLen[0];
                dataCount = notifyLen[1];
                // The buffer is reallocated only when the device asks for a different chunk
                // length.
                if (buffer.length != dataCount) {
                    buffer = new byte[dataCount];
                }
                currentProgress += len;
                checkCancelAction.invoke(currentProgress);
            }
            // The file ran out before the device reported success.
            return false;
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(fis);
        }
        return false;
    }

    /**
     * Sends command 0x04 with an 11-byte payload: product version (2 bytes), new software version
     * (2), file size (4), the low 16 bits of the file checksum (2) and a zero byte. The 0x85 reply
     * gives the first offset (bytes 8-11) and length (bytes 12-13).
     */
    private int[] notifyDeviceUpdate(Device device, Version version) {
        File tt = new File(version.getLocalPathByDownloadPath());
        long upgradeFileSize = tt.length();

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final int[] rst = new int[2];
        onResponseAction = new CheckTrackAction() {
            @Override
            public void invoke(Object data) {
                byte[] byteData = (byte[]) data;
                // Unlike the other callbacks, only a 0x85 frame releases the latch here, so
                // unrelated or malformed frames do not end the wait early.
                if (byteData != null && byteData[1] == (byte) 0x85) {
                    rst[0] = (int) ParseUtils.readUInt32(byteData, 8);
                    rst[1] = ParseUtils.readUInt16(byteData, 12);
                    Logger.logDebug(TAG, "newData Offset " + rst[0]);
                    Logger.logDebug(TAG, "newData Length " + rst[1]);
                    countDownLatch.countDown();
                }
            }
        };

        // Integer.parseInt throws NumberFormatException on a non-numeric version; this runs before
        // uploadVersion's try block, so the exception reaches its caller.
        int curProductVersion = Integer.parseInt(device.edogVersion);
        int curSoftwareVersion = Integer.parseInt(version.version);
        long upgradeCrc32 = ParseUtils.calculateFileChecksum(tt);

        boolean isSucc = bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(),
                new SADCommandData((byte) 0x04,
                        new byte[]{0x00, 0x0B},
                        new byte[]{
                                (byte) (curProductVersion >> 8), (byte) (curProductVersion),
                                (byte) (curSoftwareVersion >> 8), (byte) (curSoftwareVersion),
                                (byte) (upgradeFileSize >> 24), (byte) (upgradeFileSize >> 16),
                                (byte) (upgradeFileSize >> 8), (byte) (upgradeFileSize),
                                (byte) (upgradeCrc32 >> 8), (byte) (upgradeCrc32),
                                (byte) 0x00
                        }).getFinalByteArray()).isNoFault();
        if (isSucc) {
            ThreadUtils.awaitLatch(countDownLatch, 5 * 1000);
        }
        onResponseAction = null;
        return isSucc ? rst : null;
    }

    /**
     * Wraps one chunk in a 14-byte header (product version 2, software version 2, total size 4,
     * offset 4, chunk length 2) and sends it as command 0x05. Returns the next offset and length
     * from 0x85, (1,1) on 0x86, (0,0) if neither arrives, or null if the write fails.
     */
    private int[] writeDataToBtDevice(Device device, Version version, int totalSize, int startIdx, byte[] dataContent, int dataCount) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final int[] rst = new int[2];
        onResponseAction = new CheckTrackAction() {
            @Override
            public void invoke(Object data) {
                byte[] byteData = (byte[]) data;
                if (byteData != null && byteData[1] == (byte) 0x85) {
                    rst[0] = (int) ParseUtils.readUInt32(byteData, 8);
                    rst[1] = ParseUtils.readUInt16(byteData, 12);
                    Logger.logDebug(TAG, "newData Offset " + rst[0]);
                    Logger.logDebug(TAG, "newData Length " + rst[1]);
                    countDownLatch.countDown();
                }

                // A 0x86 frame marks the upgrade as finished; uploadVersion recognises the (1,1)
                // pair as success.
                if (byteData != null && byteData[1] == (byte) 0x86) {
                    rst[0] = 1;
                    rst[1] = 1;
                    Logger.logDebug(TAG, "update success " + rst[0]);
                    countDownLatch.countDown();
                }
            }
        };

        int curProductVersion = Integer.parseInt(device.edogVersion);
        int curSoftwareVersion = Integer.parseInt(version.version);

        byte[] dataPerPackage = new byte[14 + dataCount];
        byte[] dataHeader = new byte[]{
                (byte) (curProductVersion >> 8), (byte) (curProductVersion),
                (byte) (curSoftwareVersion >> 8), (byte) (curSoftwareVersion),
                (byte) (totalSize >> 24), (byte) (totalSize >> 16),
                (byte) (totalSize >> 8), (byte) (totalSize),
                (byte) (startIdx >> 24), (byte) (startIdx >> 16),
                (byte) (startIdx >> 8), (byte) (startIdx),
                (byte) (dataCount >> 8), (byte) (dataCount)
        };

        System.arraycopy(dataHeader, 0, dataPerPackage, 0, dataHeader.length);
        System.arraycopy(dataContent, 0, dataPerPackage, dataHeader.length, dataCount);
        boolean isSucc = bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(),
                new SADCommandData((byte) 0x05,
                        new byte[]{0x00, (byte) dataPerPackage.length},
                        dataPerPackage).getFinalByteArray()).isNoFault();
        if (isSucc) {
            ThreadUtils.awaitLatch(countDownLatch, 5 * 1000);
        }
        onResponseAction = null;
        return isSucc ? rst : null;
    }

    private boolean waitUpdateResult() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final BaseMsg faultMsg = new BaseMsg(-1);
        onResponseAction = new CheckTrackAction() {
            @Override
            public void invoke(Object data) {
                byte[] byteData = (byte[]) data;
                if (byteData != null && byteData[1] == (byte) 0x86) {
                    faultMsg.faultNo = (byteData[8] == (byte)0x00) ? 0 : -1;//升级结果,0 成功，其他 失败
                }
                countDownLatch.countDown();
            }
        };
        ThreadUtils.awaitLatch(countDownLatch, 5 * 1000);
        onResponseAction = null;
        return faultMsg.isNoFault();
    }

    /**
     * Sends command 0x07 with eight zero bytes and reads the stored point count from bytes 4-5 of
     * the 0x87 reply; returns -1 when there is no device, the write fails or no 0x87 reply
     * arrives.
     */
    private int redGpsCount() {
        if (sadDevice == null) {
            return -1;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final BaseMsg faultMsg = new BaseMsg(-1);
        onResponseAction = new CheckTrackAction() {
            @Override
            public void invoke(Object data) {
                byte[] byteData = (byte[]) data;
                if (byteData != null && byteData[1] == (byte) 0x87) {
                    faultMsg.data = String.valueOf(ParseUtils.readUInt16(byteData, 4));
                    faultMsg.faultNo = 0;
                    Logger.logDebug(TAG, "redGpsTotalCount " + faultMsg.data);
                }
                countDownLatch.countDown();
            }
        };

        boolean isSucc = bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(),
                new SADCommandData((byte) 0x07,
                        new byte[]{0x00, 0x08},
                        new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}).getFinalByteArray()).isNoFault();
        if (isSucc) {
            ThreadUtils.awaitLatch(countDownLatch, 5 * 1000);
        }
        onResponseAction = null;
        return isSucc && faultMsg.isNoFault() ? Integer.parseInt(faultMsg.data) : -1;
    }

    @Override
    public int getDeviceType() {
        return 1;
    }

    /**
     * Returns true for every 0x88 frame, even an ignored one, so that live GPS pushes never reach
     * a pending request callback.
     */
    private boolean handleNotifyMailMsg(byte[] data) {
        if (data == null || data[1] != (byte) 0x88) {
            return false;
        }

        Device tempDev = cameraService.curConnectedDevice;
        // Fixes are dropped while no camera device is connected or its gpsDataStatus is 0.
        if (!cameraService.isCurDevConnected() || tempDev.status.gpsDataStatus == 0) {
            return true;
        }
        // Byte 4 must be 0x01 for the frame to carry a fix.
        if (ParseUtils.readByte(data, 4) != 0x01) {
            return true;
        }
        // Layout: time at bytes 5-8 (seconds), longitude 9-12, latitude 13-16 (both 1e-5 degree),
        // speed 17, altitude 18-19 doubled.
        long time = ParseUtils.readUInt32(data, 5) * 1000L;

        double lng = (double) ParseUtils.readUInt32(data, 9) / 100000.0d;
        String lngStr = lng < 0 ? "W" : "E";
        double lat = (double) ParseUtils.readUInt32(data, 13) / 100000.0d;
        String latStr = lat < 0 ? "S" : "N";
        float speedKmh = (float) ParseUtils.readByte(data, 17);
        float alt = (float) ParseUtils.readUInt16(data, 18) * 2;
        String gpsStr = String.format(Locale.ENGLISH, "%s %s:%f %s:%f %.0f km/h %.0f - - - - -", GpsFix.FORMAT.format(time),
                latStr, Math.abs(lat), lngStr, Math.abs(lng), speedKmh, alt);
        Logger.logDebug(TAG, "gps:" + gpsStr);
        GpsFix gpsData = new GpsFix(gpsStr, lastGpsData);
        if (gpsData.isValid()) {
            // -99 marks an unset status; the first valid fix sets it without posting, and later
            // fixes post 265731 only when the satellite count changes.
            if (tempDev.status.gpsStatus == -99) {
                tempDev.status.gpsStatus =  gpsData.satelliteCount;
            }

            if (tempDev.status.gpsStatus != gpsData.satelliteCount) {
                tempDev.status.gpsStatus = gpsData.satelliteCount;
                CameraEBusMsg<?> cameraMsg = new CameraEBusMsg<>(265731, gpsData);
                EventBus.getDefault().post(cameraMsg);
            }
            // Only points that pass checkLiveGpsPoint become lastGpsData and are posted as 265729.
            if (MapUtils.checkLiveGpsPoint(gpsData)) {
                lastGpsData = gpsData;
                CameraEBusMsg<?> cameraMsg = new CameraEBusMsg<>(265729, gpsData);
                EventBus.getDefault().post(cameraMsg);
            }
        }
        return true;
    }

    // A valid frame starts and ends with 0x7E
    public static void forwardConnectResponse(SADEDogApiSender sender, byte[] response, int readedDataLen) {
        try {
            // readedDataLen marks the end of the received bytes, so the last received byte is
            // checked rather than the end of the array. A frame not delimited this way reaches the
            // pending callback as null, which ends the wait in callbacks that count down on null.
            if (response[0] == 0x7E && response[readedDataLen - 1] == 0x7E) {
                if (sender.handleNotifyMailMsg(response)) {
                    return;
                }

                // The field is read once into a local, so a request clearing it on another thread
                // cannot null it between the check and the call.
                CheckTrackAction responseAction = sender.onResponseAction;
                if (responseAction != null) {
                    responseAction.invoke(response);
                }
            } else {
                CheckTrackAction responseAction = sender.onResponseAction;
                if (responseAction != null) {
                    responseAction.invoke(null);
                }
            }
        } catch (Exception e) {
            // Exceptions from the callbacks, such as an index past the end of a short frame, are
            // logged here and do not propagate to the caller.
            Logger.logErrorException(TAG, e);
        }
    }
}
