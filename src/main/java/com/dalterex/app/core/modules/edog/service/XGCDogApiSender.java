/*
 * Talks to a Bluetooth LE device through request/reply exchanges. Each request method puts a
 * one-shot handler in onResponseAction, writes a command frame built by XGCCommandData, waits on a
 * CountDownLatch with a timeout, and then clears the handler. Notifications from the listener
 * registered in connectByMacAddress go through dispatchConnectNotify to onConnectNotify. There,
 * 0x88 live-position frames are handled apart and every other frame goes to the pending handler.
 * Because there is a single handler slot, only one request can be in flight at once. The order of
 * use is connect, getDeviceInfo, updateDevice; reading settings and downloading GPS points depend
 * on sadDevice being set.
 */
package com.dalterex.app.core.modules.edog.service;

import app.util3.StoragePaths;
import app.util3.StringUtils;

import callback.CheckTrackAction;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import app.ble.BluetoothHelper;

import app.location5.MapUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
import com.dalterex.app.core.modules.edog.model.xgc.XGCBluetoothCmd;
import com.dalterex.app.core.modules.edog.model.xgc.XGCCommandData;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import app.codec.HexUtils;

import org.greenrobot.eventbus.EventBus;

import exif.GpsFix;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * FileName: XGCDogApiSender
 * Desc: bluetooth 电子狗交互
 */

public class XGCDogApiSender extends AbsEDogApiSender {
    private static final String TAG = "XGCDogApiSender";

    /**
     * Cutoff in epoch milliseconds; downloadGpsPoint discards any track point whose timestamp is
     * earlier than this.
     */
    private final static long MILLISECOND_20240101 = 1704038401000L;
    /**
     * Handler for the single outstanding request. It is volatile because the calling thread sets
     * and clears it while onConnectNotify invokes it from the notification path. Installing a new
     * handler replaces the old one, so a reply can only reach the most recent request.
     */
    private volatile CheckTrackAction onResponseAction;
    /**
     * Set by updateDevice and cleared when connecting or getDeviceInfo fails.
     * loadDeviceSettingInfo and redGpsCount return their failure values while it is null, and
     * track file paths are built from it.
     */
    @Nullable
    private Device sadDevice;

    /**
     * Track being assembled during a download. It outlives single downloadGpsPoint calls, so one
     * track can span several packages; sysGpsData saves whatever is left and resets it.
     */
    private DevTrack curDownloadTrack;
    /**
     * Last live fix that passed MapUtils.checkLiveGpsPoint; each new GpsFix is built with it as
     * its predecessor.
     */
    private GpsFix lastGpsData;

    public XGCDogApiSender(EdgoBzServices bzServices, CameraService cameraService, BluetoothHelper bluetoothHelper) {
        super(bzServices, cameraService, bluetoothHelper);
    }

    @Override
    public boolean connectByMacAddress(String macAddress) {
        bluetoothHelper.setMtu(200);
        // A null result from connectDevice means the connection failed, and the previously stored
        // device is forgotten.
        if(null == bluetoothHelper.connectDevice(macAddress)) {
            sadDevice = null;
            return false;
        }

        ThreadUtils.sleep(100);

        // Without notifications no reply could reach onConnectNotify, so every later request would
        // only time out. The listener is given this instance. Unlike a failed connect, a failure
        // here leaves sadDevice as it was.
        if(!bluetoothHelper.enableNotify(XGCBluetoothCmd.notifyCmd(), new XGCDogResponseListener(this)).isNoFault())
            return false;

        return true;
    }

    /**
     * Runs the handshake with final payload byte '1'. The same Device object is filled in and
     * returned but not stored here, so updateDevice must still be called before settings or GPS
     * requests.
     */
    @Override
    public Device getDeviceInfo(Device xxxDevice) {
        Device respDevice;
        if (null != (respDevice = detectDeviceInfo(xxxDevice, (byte)'1'))) {
            return respDevice;
        }

        sadDevice = null;
        return null;
    }

    @Override
    public void updateDevice(Device device) {
        sadDevice = device;
    }

    /**
     * Requests the current settings with command 0x12 and an empty payload, then copies a 0x92
     * reply into sadDevice.edogRadarParam. Any other notification also releases the latch and
     * leaves the settings unchanged. Once the write succeeds, sadDevice is returned even if no
     * reply arrived within 5 s.
     */
    @Override
    @Nullable
    public Device loadDeviceSettingInfo() {
        if(null == sadDevice) return null;

        CountDownLatch latch = new CountDownLatch(1);
        onResponseAction = (CheckTrackAction<byte[]>) respData -> {

            if(null != respData && respData[1] == (byte)0x92) {
                // The field is read again here because the callback runs later, from the
                // notification path, and sadDevice may have been cleared in the meantime.
                if (null != sadDevice) {
                    EdogRadarParam radarParam = sadDevice.edogRadarParam;
                    // & 0xFF reads each byte as unsigned, so a raw 0xC8 becomes 200 rather than
                    // -56. Volume, light, speed compensation and voice mode sit at bytes 4–7 and
                    // the speed limit at byte 9; byte 8 is not read.
                    radarParam.volume = respData[4] & 0XFF;
                    radarParam.light = respData[5] & 0XFF;
                    radarParam.speedCompensation = respData[6] & 0XFF;
                    radarParam.voiceMode = respData[7] & 0XFF;
                    radarParam.maxSpeedLimit = respData[9] & 0XFF;
                }
            }

            latch.countDown();
        };

        if(bluetoothHelper.writeCharacteristic(
                XGCBluetoothCmd.writeCmd(),
                (new XGCCommandData((byte)0X12, new byte[]{0, 0}, new byte[0])).getFinalByteArray()
        ).isNoFault()) {
            ThreadUtils.awaitLatch(latch, 5000);
            onResponseAction = null;
            return sadDevice;
        }

        onResponseAction = null;
        return null;
    }

    /**
     * Sends one chunk of the update file with command 0x05 and waits up to 5 s. It returns the
     * next offset and length from a 0x85 reply, {1, 1} from a 0x86 reply whose byte 8 is 0, and
     * {0, 0} on timeout or on a 0x86 with a nonzero status. It returns null only if the write
     * fails. Other frames do not release the latch.
     */
    private int[] writeDataToBtDevice(Device device, Version update, int fileLength, int offset, byte[] data, int length) {
        CountDownLatch latch = new CountDownLatch(1);
        int[] result = new int[]{0, 0};

        onResponseAction = (CheckTrackAction<byte[]>) respData -> {
            if(null != respData && respData[1] == (byte)0x85) {
                result[0] = (int) ParseUtils.readInt32(respData, 12);//start_addr
                result[1] = ParseUtils.readUInt16(respData, 16);//length

                Logger.logDebug(TAG, "newData Offset " + result[0]);
                Logger.logDebug(TAG, "newData Length " + result[1]);
                latch.countDown();
            }
            if(null != respData && respData[1] == (byte)0x86) {//更新成功烧写成功
                if(respData[8] == 0) {
                    result[0] = 1;
                    result[1] = 1;
                    Logger.logDebug(TAG, "update success " + result[0]);
                }
                latch.countDown();
            }


        };

        // Both versions must be decimal strings, or Integer.parseInt throws NumberFormatException;
        // uploadVersion catches and logs that exception for this call.
        int currEdogVersion = Integer.parseInt(device.edogVersion);
        int updateVersion = Integer.parseInt(update.version);
        byte[] packet = new byte[18 + length];
        // The header is 18 bytes, big-endian: current version (4), target version (4), total file
        // size (4), chunk offset (4) and chunk length (2), followed by the chunk. For example, a
        // 128-byte chunk at offset 256 encodes 00 00 01 00 and 00 80, giving a 146-byte packet.
        byte[] dataHeadBuffer = new byte[] {
                (byte) (currEdogVersion >> 24),
                (byte) (currEdogVersion >> 16),
                (byte) (currEdogVersion >> 8),
                (byte) currEdogVersion,

                (byte) (updateVersion >> 24),
                (byte) (updateVersion >> 16),
                (byte) (updateVersion >> 8),
                (byte) updateVersion,

                (byte) (fileLength >> 24),
                (byte) (fileLength >> 16),
                (byte) (fileLength >> 8),
                (byte) fileLength,

                (byte) (offset >> 24),
                (byte) (offset >> 16),
                (byte) (offset >> 8),
                (byte) offset,

                (byte) (length >> 8),
                (byte) length
        };
        System.arraycopy(dataHeadBuffer, 0, packet, 0, dataHeadBuffer.length);
        System.arraycopy(data, 0, packet, dataHeadBuffer.length, length);
        if(bluetoothHelper.writeCharacteristic(
                XGCBluetoothCmd.writeCmd(),
                (new XGCCommandData((byte)0x05, new byte[]{0, (byte)packet.length}, packet)).getFinalByteArray()
        ).isNoFault()) {
            ThreadUtils.awaitLatch(latch, 5000);
            onResponseAction = null;
            return result;
        }
        onResponseAction = null;
        return null;
    }

    /**
     * Sends nothing and only waits up to 5 s for the next notification. It returns true only if
     * that notification is a 0x86 frame whose byte 8 is 0; any other frame, or a timeout, gives
     * false.
     */
    private boolean waitUpdateResult() {
        CountDownLatch latch = new CountDownLatch(1);
        BaseMsg baseMsg = new BaseMsg(-1);

        onResponseAction = (CheckTrackAction<byte[]>) respData -> {

            if(null != respData && respData[1] == (byte)0x86) {
                if(respData[8] == 0) {
                    baseMsg.faultNo = 0;
                } else {
                    baseMsg.faultNo = -1;
                }
            }

            latch.countDown();
        };

        ThreadUtils.awaitLatch(latch, 5000);

        onResponseAction = null;
        return baseMsg.isNoFault();
    }

    /**
     * Asks for the number of stored track points with command 0x07 and eight zero bytes. A 0x87
     * reply carries the count as an unsigned 16-bit value at offset 4, handed back as text in
     * baseMsg.data. It returns -1 with no device, on a failed write, on a timeout, or when another
     * frame arrives first.
     */
    private int redGpsCount() {
        if(null == sadDevice) return -1;

        CountDownLatch latch = new CountDownLatch(1);
        BaseMsg baseMsg = new BaseMsg(-1);

        onResponseAction = (CheckTrackAction<byte[]>) respData -> {
            final byte[] acDefineResp = respData;

            if(null != acDefineResp && acDefineResp[1] == (byte)(0x87)) {
                //获取轨迹点总数
                int redGpsTotalCount = ParseUtils.readUInt16(acDefineResp, 4);

                baseMsg.data = String.valueOf(redGpsTotalCount);
                baseMsg.faultNo = 0;
                Logger.logDebug(TAG, "redGpsTotalCount " + baseMsg.data);
            }

            latch.countDown();
        };

        if(bluetoothHelper.writeCharacteristic(
                XGCBluetoothCmd.writeCmd(),
                (new XGCCommandData((byte)0x07, new byte[]{0, 8}, new byte[]{
                        0, 0, 0, 0,
                        0, 0, 0, 0})).getFinalByteArray()
        ).isNoFault()) {
            ThreadUtils.awaitLatch(latch, 5000);
            onResponseAction = null;
            if(baseMsg.isNoFault())
                return Integer.parseInt(baseMsg.data);
        }

        onResponseAction = null;
        return -1;
    }

    /**
     * Fetches packageSize points starting at startIdx with command 0x17, both sent as big-endian
     * 16-bit values, and appends them to curDownloadTrack. It returns true once a 0x97 reply is
     * parsed and false on a failed write, a timeout, or a different frame.
     */
    private boolean downloadGpsPoint(int startIdx, int packageSize, List<Pair<Long, Long>> knewDuration) {
        CountDownLatch latch      = new CountDownLatch(1);
        BaseMsg        dataHolder = new BaseMsg(-1);

        onResponseAction = (CheckTrackAction<byte[]>) respData -> {
            final byte[] acDefineResp = respData;

            if (null != acDefineResp && acDefineResp[1] == (byte) (0x97)) {
                // The point count sits at offset 6. Records of 14 bytes start at offset 8: time in
                // seconds (4), longitude (4), latitude (4), speed (1) and heading (1).
                int portion = ParseUtils.readUInt16(acDefineResp, 6);
                for (int i = 0; i < portion; i++) {
                    // The index is recomputed from i on every pass, so a skip with continue before
                    // the index advances cannot misalign the next record.
                    int index = 6 + 2 + i * 14;
                    long timeMillis = ParseUtils.readInt32(acDefineResp, index) * 1000L;

                    // Points inside a span already stored locally are skipped, so a repeated sync
                    // does not write them twice.
                    if (null != EdgoBzServices.findDurationLimit(knewDuration, timeMillis)) continue;
                    if (timeMillis < MILLISECOND_20240101) continue;
                    index += 4;
                    // Coordinates are signed values with five decimals. A raw 11412345 becomes
                    // 114.12345 E and a raw -7400000 becomes 74.0 W; the sign turns into the
                    // hemisphere letter and the absolute value is printed.
                    double gpsLon     = ParseUtils.readInt32(acDefineResp, index) / 100000.0;
                    String posLonFlag = gpsLon < 0 ? "W" : "E";
                    index += 4;
                    double gpsLat     = ParseUtils.readInt32(acDefineResp, index) / 100000.0;
                    String posLatFlag = gpsLat < 0 ? "S" : "N";
                    index += 4;
                    float gpsSpeed    = ParseUtils.readUInt8(acDefineResp, index);
                    index += 1;
                    // The raw heading is doubled, so a raw 90 prints as 180.
                    float gpsAngle    = ParseUtils.readUInt8(acDefineResp, index)* 2;

                    // This is the same line format that handleNotifyMailMsg passes to GpsFix; the
                    // fixed dashes fill the remaining columns.
                    String gpsFormattedString =
                            String.format(Locale.ENGLISH, "%s %s:%f %s:%f %.0f km/h %.0f - - - - -",
                                    GpsFix.FORMAT.format(timeMillis),
                                    posLatFlag, Math.abs(gpsLat),
                                    posLonFlag, Math.abs(gpsLon),
                                    gpsSpeed, gpsAngle);

                    // a gap of 15 minutes or more starts a new track
                    if (null != curDownloadTrack &&
                            ((timeMillis - curDownloadTrack.endTime) >= 900000L) &&
                            curDownloadTrack.trackStr.length() > 0) {
                        // The finished track is saved to a file named from sadDevice and the
                        // track, and this point starts a new one. For example, a point 900000 ms
                        // after endTime splits the track, while one 899000 ms later does not.
                        String trackFile = StoragePaths.getEdogTrackFilePath(sadDevice, curDownloadTrack);
                        FileUtils2.writeStringToFile(curDownloadTrack.trackStr.toString(), trackFile);
                        curDownloadTrack = null;
                    }
                    if (null == curDownloadTrack) {
                        curDownloadTrack = new DevTrack();
                        curDownloadTrack.trackStr = new StringBuilder();
                    }
                    // Only the first point of a track sets startTime; endTime moves with every
                    // point and is what the gap check compares against.
                    if (curDownloadTrack.startTime <= 0) curDownloadTrack.startTime = timeMillis;
                    curDownloadTrack.endTime = timeMillis;
                    if (curDownloadTrack.trackStr.length() > 0) {
                        curDownloadTrack.trackStr.append("\n");
                    }
                    curDownloadTrack.trackStr.append(gpsFormattedString);
                }
                // Success is set after the loop, so a reply whose points were all skipped, or
                // which had none, still counts as success.
                dataHolder.faultNo = 0;
                Logger.logDebug(TAG, "redGpsCount " + portion);
            }

            latch.countDown();
        };

        if (bluetoothHelper.writeCharacteristic(
                XGCBluetoothCmd.writeCmd(),
                (new XGCCommandData((byte) 0x17, new byte[]{0, 4}, new byte[]{
                        (byte) (startIdx >> 8), (byte) startIdx,
                        (byte) (packageSize >> 8), (byte) packageSize
                })).getFinalByteArray()
        ).isNoFault()) {
            ThreadUtils.awaitLatch(latch, 5000);
            onResponseAction = null;
            return dataHolder.isNoFault();
        }
        onResponseAction = null;
        return false;
    }
    /**
     * Downloads all stored points in packages of at most 12. For example, 30 points are requested
     * at indices 0, 12 and 24, each for 12 points. The loop stops at the first failed package. The
     * last open track is saved only if the final package succeeded, and curDownloadTrack is reset
     * in every case. It returns true whenever the count was positive.
     */
    @Override
    public boolean sysGpsData(boolean needStopAfterFinish) {
        int gpsPointCount = redGpsCount();
        if (gpsPointCount <= 0) return false;

        // Durations already stored locally are fetched once and shared by every package request.
        List<Pair<Long, Long>> knewDuration = EdgoBzServices.fetchLocalAllEDogTrackDuration();
        boolean _hint = false;
        int packageSize = Math.min(gpsPointCount, 12);
        for (int i = 0; i + 1 <= gpsPointCount; i += (packageSize)) {
            _hint = downloadGpsPoint(i, packageSize, knewDuration);
            if(!_hint) break;
        }

        if (_hint && null != curDownloadTrack && curDownloadTrack.trackStr.length() > 0) {
            String trackFile = StoragePaths.getEdogTrackFilePath(sadDevice, curDownloadTrack);
            FileUtils2.writeStringToFile(curDownloadTrack.trackStr.toString(), trackFile);
        }
        curDownloadTrack = null;

        // In release builds, when asked, this sends a settings frame with every field unset (0xFF)
        // except the command stop-tracking flag.
        if (AppInfo.isReleaseVersion() && needStopAfterFinish) {
            setDeviceSettingInfo(new BtEDogDeviceRequest(), false, true);
        }

        return true;
    }

    @Override
    public int getDeviceType() {
        return 3;
    }

    /**
     * Static entry point that forwards a raw notification of length bytes to the instance's
     * onConnectNotify.
     */
    public static void dispatchConnectNotify(XGCDogApiSender senderImpl, byte[] acTempResp, int length) {
        senderImpl.onConnectNotify(acTempResp, length);
    }

    /**
     * Handles unsolicited 0x88 live-position frames and returns true for each one, parsed or not,
     * so onConnectNotify never passes such a frame to a pending request. It returns false for
     * anything else. Parsing happens only while the current device is connected and its
     * gpsDataStatus is nonzero.
     */
    private boolean handleNotifyMailMsg(byte[] acTempResp) {
        if(null == acTempResp) return false;

        if(acTempResp[1] != (byte)0x88)
            return false;

        CameraService cameraService = this.cameraService;
        Device connectedDevice = cameraService.curConnectedDevice;
        if(cameraService.isCurDevConnected() && connectedDevice.status.gpsDataStatus != 0) {
            // only a message carrying exactly one point is parsed
            int vaildGpsCount = ParseUtils.readUInt8(acTempResp, 4);
            if(vaildGpsCount != 1) return true;
            // The record starts at offset 5 with the same time, longitude, latitude and speed
            // fields as a downloaded point, but here the heading is an unsigned 16-bit value
            // before doubling.
            int index = 5;
            long timeMillis = ParseUtils.readInt32(acTempResp, index) * 1000L;
            index += 4;
            double gpsLon = ParseUtils.readInt32(acTempResp, index) / 100000.0;
            String posLonFlag = gpsLon < 0 ? "W" : "E";
            index += 4;
            double gpsLat = ParseUtils.readInt32(acTempResp, index) / 100000.0;
            String posLatFlag = gpsLat < 0 ? "S" : "N";
            index += 4;
            float gpsSpeed = ParseUtils.readUInt8(acTempResp, index);
            index += 1;
            float gpsAngle = ParseUtils.readUInt16(acTempResp, index) * 2;

            String gpsFormattedString =
                    String.format(Locale.ENGLISH, "%s %s:%f %s:%f %.0f km/h %.0f - - - - -",
                            GpsFix.FORMAT.format(timeMillis),
                            posLatFlag, Math.abs(gpsLat),
                            posLonFlag, Math.abs(gpsLon),
                            gpsSpeed, gpsAngle);
            Logger.logDebug(TAG, "gps:" + gpsFormattedString);
            GpsFix gpsFix = new GpsFix(gpsFormattedString, lastGpsData);
            if (gpsFix.isValid()) {
                // -99 marks an unknown satellite status. The first valid fix only records its
                // count without posting, because the comparison that follows then matches; later
                // changes in the count post message 265731 with the fix.
                if (connectedDevice.status.gpsStatus == -99) {
                    connectedDevice.status.gpsStatus = gpsFix.satelliteCount;
                }
                if (connectedDevice.status.gpsStatus != gpsFix.satelliteCount) {
                    connectedDevice.status.gpsStatus = gpsFix.satelliteCount;
                    EventBus.getDefault().post(new CameraEBusMsg<>(265731, gpsFix));
                }

                // Only fixes that pass MapUtils.checkLiveGpsPoint replace lastGpsData and are
                // posted as 265729; other valid fixes leave the predecessor unchanged.
                if (MapUtils.checkLiveGpsPoint(gpsFix)) {
                    lastGpsData = gpsFix;
                    EventBus.getDefault().post(new CameraEBusMsg<>(265729, gpsFix));
                }
            }
        }

        return true;
    }

    /**
     * A frame must start with 0x7e and end with 0x7e at index length-1; anything else reaches the
     * pending handler as null. Handlers that count down on any frame then finish with their
     * failure value. Exceptions, whether from a short frame or from a handler, are logged and
     * swallowed; if a handler throws before counting down, its caller waits out the full timeout.
     */
    private void onConnectNotify(byte[] acTempResp, int length) {
        try {
            if(acTempResp[0] == (byte)0x7e &&
                    acTempResp[length-1] == (byte)0x7e) {
                // Live-position frames are checked first so they can never complete a pending
                // request.
                if(handleNotifyMailMsg(acTempResp)) return;
                if(null != onResponseAction)
                    onResponseAction.invoke(acTempResp);
            } else {
                if(null != onResponseAction)
                    onResponseAction.invoke(null);
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
    }
    /**
     * Announces the update with command 0x04 and a 15-byte payload. The payload holds the current
     * version, the target version and the file size (4 bytes big-endian each, the size cut to its
     * low 32 bits), then the low 16 bits of the file checksum and a 0 byte. A 0x85 reply gives the
     * first chunk's offset at byte 12 and its length at byte 16. It returns {0, 0} on timeout and
     * null on a failed write.
     */
    private int[] notifyDeviceUpdate(Device device, Version update) {
        File localFile = new File(update.getLocalPathByDownloadPath());
        long fileLength = localFile.length();

        CountDownLatch latch = new CountDownLatch(1);
        int[] results = new int[]{0, 0};
        onResponseAction = (CheckTrackAction<byte[]>) respData -> {
            if(null != respData && respData[1] == (byte)0x85) {
                results[0] = (int) ParseUtils.readInt32(respData, 12);//start_addr
                results[1] = ParseUtils.readUInt16(respData, 16);//length

                Logger.logDebug(TAG, "newData Offset " + results[0]);
                Logger.logDebug(TAG, "newData Length " + results[1]);
                latch.countDown();
            }
        };

        // This runs outside uploadVersion's try block, so a NumberFormatException from a
        // non-decimal version reaches uploadVersion's caller.
        int currEdogVersion = Integer.parseInt(device.edogVersion);
        int updateVersion = Integer.parseInt(update.version);
        long fileCheckSum = ParseUtils.calcChecksum(localFile);//checksum;
        byte[] dataBuffer = new byte[] {
                (byte) (currEdogVersion >> 24),
                (byte) (currEdogVersion >> 16),
                (byte) (currEdogVersion >> 8),
                (byte) currEdogVersion,

                (byte) (updateVersion >> 24),
                (byte) (updateVersion >> 16),
                (byte) (updateVersion >> 8),
                (byte) updateVersion,

                (byte) (fileLength >> 24),
                (byte) (fileLength >> 16),
                (byte) (fileLength >> 8),
                (byte) fileLength,

                (byte) (fileCheckSum >> 8),
                (byte) fileCheckSum,

                0
        };

        if(bluetoothHelper.writeCharacteristic(
                XGCBluetoothCmd.writeCmd(),
                (new XGCCommandData((byte)0x04, new byte[]{0, 15}, dataBuffer)).getFinalByteArray()
        ).isNoFault()) {
            ThreadUtils.awaitLatch(latch, 5000);
            onResponseAction = null;
            return results;
        }
        onResponseAction = null;
        return null;
    }

    /**
     * Sends command 0x01 with a 16-byte payload, a fixed ASCII prefix followed by lastByte. A 0x81
     * reply fills xxxDevice in place and marks it connected. It returns the device on success and
     * null on a failed write, a 3 s timeout, or a different frame.
     */
    @Nullable
    private Device detectDeviceInfo(Device xxxDevice, byte lastByte) {
        CountDownLatch latch = new CountDownLatch(1);
        BaseMsg dataHolder = new BaseMsg(-1);

        onResponseAction = (CheckTrackAction<byte[]>) respData -> {

            if(null != respData && respData[1] == (byte)0x81) {
                // In the hex string, character pairs 0x08–0x13 are response bytes 4–9, taken in
                // reverse order; bytes 11 22 33 44 55 66 give 66:55:44:33:22:11. A bssid that is
                // already set is kept.
                String acDefineResp = HexUtils.bytesToHexString(respData);
                if(TextUtils.isEmpty(xxxDevice.bssid)) {
                    xxxDevice.bssid = String.format("%s:%s:%s:%s:%s:%s",
                            acDefineResp.substring(0x12, 0x14),
                            acDefineResp.substring(0x10, 0x12),
                            acDefineResp.substring(0x0E, 0x10),
                            acDefineResp.substring(0x0C, 0x0E),
                            acDefineResp.substring(0x0A, 0x0C),
                            acDefineResp.substring(0x08, 0x0A)).toUpperCase(Locale.ENGLISH);
                }
                // Both versions are unsigned 32-bit values at bytes 10 and 14; brand, model and
                // edogModel are 16-byte C strings at bytes 18, 34 and 50.
                xxxDevice.version = String.valueOf(ParseUtils.readUInt32(respData, 0x0A));
                xxxDevice.edogVersion = String.valueOf(ParseUtils.readUInt32(respData, 0x0E));
                xxxDevice.brand = StringUtils.readCString(respData, 0x12, 16);
                xxxDevice.model = StringUtils.readCString(respData, 0x22, 16);
                xxxDevice.edogModel = StringUtils.readCString(respData, 0x32, 16);
                // The UUID is rebuilt after the bssid is known, so it reflects the address either
                // taken from the reply or already present.
                xxxDevice.devUuid = xxxDevice.buildNewDevUUid(null, null, xxxDevice.bssid, xxxDevice.devUuid);
                xxxDevice.status.isConnected = true;

                dataHolder.faultNo = 0;
            }

            latch.countDown();
        };

        if(bluetoothHelper.writeCharacteristic(
                XGCBluetoothCmd.writeCmd(),
                (new XGCCommandData((byte)0x01, new byte[]{0, (byte)0x10}, new byte[]{
                        '1', '2', '3', '4', '5', '6',
                        'T', 'g', 'B', 't', 'D', 'o', 'g', '0',
                        '0', lastByte
                })).getFinalByteArray()
        ).isNoFault()) {
            ThreadUtils.awaitLatch(latch, 3000);
            onResponseAction = null;
            if(!dataHolder.isNoFault()) return null;
            return xxxDevice;
        }
        onResponseAction = null;
        return null;
    }


    @Override
    public boolean setDeviceSettingInfo(BtEDogDeviceRequest deviceRequest) {
        return setDeviceSettingInfo(deviceRequest, false, false);
    }

    /**
     * Sends command 0x13 with seven bytes: volume, light, speed compensation, voice mode,
     * stop-tracking flag, command stop-tracking flag and speed limit. A null field is sent as
     * 0xFF, and the flags send 1 for true and 0xFF for false. Success needs a 0x83 reply whose
     * byte 4 is 0; any other frame, or a timeout, gives false.
     */
    @Override
    public boolean setDeviceSettingInfo(BtEDogDeviceRequest deviceRequest, boolean stopTracking, boolean cmdStopTracking) {
        CountDownLatch latch = new CountDownLatch(1);
        BaseMsg dataHolder = new BaseMsg(-1);

        onResponseAction = (CheckTrackAction<byte[]>) respData -> {
            if(null != respData && respData[1] == (byte)0x83) {
                dataHolder.faultNo = respData[4] == 0 ? 0 : -1;
            }
            latch.countDown();
        };

        byte volume = (byte)0xFF;
        // The cast keeps only the low 8 bits, so a value of 300 is sent as 44.
        if(null != deviceRequest.volume) volume = (byte)deviceRequest.volume.intValue();

        byte light = (byte)0xFF;
        if(null != deviceRequest.light) light = (byte)deviceRequest.light.intValue();

        byte speedCompensation = (byte)0xFF;
        if(null != deviceRequest.speedCompensation) speedCompensation = (byte)deviceRequest.speedCompensation.intValue();

        byte voiceMode = (byte)0xFF;
        if(null != deviceRequest.voiceMode) voiceMode = (byte)deviceRequest.voiceMode.intValue();

        byte _stopTracking = (byte)(stopTracking ? 1 : 0xFF);
        byte _cmdStopTracking = (byte)(cmdStopTracking ? 1 : 0xFF);

        byte maxSpeedLimit = (byte)0xFF;
        if(null != deviceRequest.maxSpeedLimit) maxSpeedLimit = (byte)deviceRequest.maxSpeedLimit.intValue();

        if(bluetoothHelper.writeCharacteristic(
                XGCBluetoothCmd.writeCmd(),
                (new XGCCommandData((byte)0x13, new byte[]{0, 7}, new byte[]{
                        volume, light, speedCompensation, voiceMode, _stopTracking, _cmdStopTracking, maxSpeedLimit
                })).getFinalByteArray()
        ).isNoFault()) {
            ThreadUtils.awaitLatch(latch, 5000);
            onResponseAction = null;

            return dataHolder.isNoFault();
        }

        onResponseAction = null;
        return false;
    }

    /**
     * Sends the update file at the offsets and lengths the device asks for. The file is read in
     * order into a buffer sized to the requested length. Each reply sets the next offset and
     * length, and a new buffer is made when the length changes. A {1, 1} reply returns true; null,
     * {0, 0}, reaching end of file, or an exception returns false.
     */
    @Override
    public boolean uploadVersion(Device device, Version update, CheckTrackAction<Integer> progressListener) {
        int[] params = notifyDeviceUpdate(device, update);
        if(null == params || (params[0] == 0 && params[1] == 0)) return false;

        File localFile = new File(update.getLocalPathByDownloadPath());
        FileInputStream localFileReader = null;
        try {
            int binSize = (int) localFile.length();

            // If the device asks for length 0, read returns 0, the loop ends at once and the
            // method returns false.
            byte[] redBuff = new byte[params[1]];
            localFileReader = new FileInputStream(localFile);
            int size = 0;
            int sentSize = 0;
            while ((size = localFileReader.read(redBuff)) > 0) {
                int[] respParams = writeDataToBtDevice(device, update, binSize, params[0], redBuff, size);
                if(null == respParams) return false;
                if(respParams[0] == 0 && respParams[1] == 0) return false;
                // the device reports {1, 1} once the update has been written
                if(respParams[0] == 1 && respParams[1] == 1) return true;

                params[0] = respParams[0];
                params[1] = respParams[1];
                if(redBuff.length != params[1]) redBuff = new byte[params[1]];
                sentSize += size;
                // Progress is the running total of bytes sent; for example, a 300-byte file read
                // in 128-byte chunks reports 128 and then 256, and the chunk that completes the
                // update is not reported.
                progressListener.invoke(sentSize);
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(localFileReader);
        }
        return false;
    }
}
