/*
 * Controls a Bluetooth speed-camera detector over a write characteristic and a notify channel.
 * Commands are built with SLXCommandData and sent through writeData. When writeData is given a
 * callback, it installs it as onResponseAction and blocks on a latch until a reply arrives or the
 * timeout ends. handleConnectNotify, fed by SLXDogResponseListener, sends each notification either
 * to live GPS parsing or to that pending callback, and it joins replies split across several
 * packets in gpsDataByteStream first. Most commands return early while slxDevice, set through
 * updateDevice, is null. Track sync writes stored GPS points to DevTrack files, and firmware
 * upload streams a file in offset-tagged chunks.
 */
package com.dalterex.app.core.modules.edog.service;

import org.greenrobot.eventbus.EventBus;

import app.util3.StoragePaths;
import app.util3.TimeUtils;

import callback.CheckTrackAction;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceStatus;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
import com.dalterex.app.core.modules.edog.model.slx.SLXBluetoothCmd;
import com.dalterex.app.core.modules.edog.model.slx.SLXCommandData;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import app.ble.BluetoothHelper;

import app.location5.MapUtils;

import exif.GpsFix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class SLXDogApiSender extends AbsEDogApiSender {

    private static final String TAG = "SLXDogApiSender";
    @Nullable
    private Device slxDevice;
    /**
     * Collects the fragments of a reply split across notifications. It is reset when a fragment
     * starts with "$|" and has command byte 0x85 at index 4, and it is read out whole once a
     * fragment ends with '~'.
     */
    private final ByteArrayOutputStream gpsDataByteStream = new ByteArrayOutputStream();
    /**
     * The last fix accepted by MapUtils.checkLiveGpsPoint; each new GpsFix is built with it as the
     * previous point.
     */
    private GpsFix lastGpsData;
    /**
     * The track being assembled during sysGpsData, shared between the redAllGpsPointData callback
     * and sysGpsData and set back to null after each sync.
     */
    private DevTrack curDownloadTrack;
    /**
     * Reply handler for the command currently in flight, set and cleared by writeData; while it is
     * null, notifications that are not live GPS are dropped.
     */
    private CheckTrackAction onResponseAction;

    public SLXDogApiSender(EdgoBzServices edgoBusService, CameraService cameraService, BluetoothHelper
            bluetoothHelper) {
        super(edgoBusService, cameraService, bluetoothHelper);
    }

    // Entry point for notifications delivered through SLXDogResponseListener
    public static void dispatchConnectNotify(SLXDogApiSender sender, byte[] readBuff, int length) {
        sender.handleConnectNotify(readBuff, length);
    }

    /**
     * A chunk that starts with "$|" and ends with '~' is a complete packet: it is offered first to
     * live GPS parsing and goes to the pending callback only if that parser declines it. Any other
     * chunk is treated as part of a multi-packet reply, and the callback receives the whole
     * assembled buffer only once the closing '~' arrives. Exceptions, such as index errors from
     * very short chunks, are logged and swallowed so that one bad chunk does not stop the
     * listener.
     */
    private void handleConnectNotify(byte[] readBuff, int length) {
        try {
            if (readBuff[0] == '$' && readBuff[1] == '|' && readBuff[length - 1] == '~') {//一个包的
                if (!handleNotifyMailMsg(readBuff)) {
                    if (onResponseAction != null) {
                        onResponseAction.invoke(readBuff);
                    }
                }
            } else {//多个包的
                if (handleLongNotifyMailMsg(readBuff)) {
                    if (onResponseAction != null) {
                        onResponseAction.invoke(gpsDataByteStream.toByteArray());
                    }
                }
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
    }

    /**
     * Returns true when this fragment ends with '~'. For example, the chunks "$|..0x85..", a
     * middle chunk and "..~" reset the stream on the first chunk, append all three, and return
     * true only on the third.
     */
    private boolean handleLongNotifyMailMsg(byte[] readBuff) throws IOException {
        if (readBuff[0] == '$' && readBuff[1] == '|' && readBuff[4] == (byte) 0x85) {
            gpsDataByteStream.reset();
        }
        gpsDataByteStream.write(readBuff);
        return readBuff[readBuff.length - 1] == '~';
    }

    /**
     * Returns true when the packet is a live GPS report (byte 4 is 0x81), so it is consumed here
     * even if no fix results; false lets the caller pass it to the pending command callback. While
     * no device is connected, or its gpsDataStatus is 0, reports are swallowed unparsed.
     */
    private boolean handleNotifyMailMsg(byte[] mBleReadData) {
        if (mBleReadData == null) return false;
        if (mBleReadData[4] != (byte) 0x81) {
            return false;
        }
        Device device = cameraService.curConnectedDevice;
        if (!cameraService.isCurDevConnected() || device.status.gpsDataStatus == 0) {
            return true;
        }
        if (mBleReadData[5] == 0x56) {// 'V' 代表没gps数据
            return true;
        }
        // Field layout: speed byte at 10, 24-bit latitude at 12, 24-bit longitude at 15, heading
        // short at 18, and date and time bytes at 20–25. Coordinates are scaled by 10000, so a raw
        // value of 225432 becomes 22.5432.
        float speed = ParseUtils.readByte(mBleReadData, 10);
        double lat = ParseUtils.readInt24(mBleReadData, 12) / 10000.0;
        String latEW = lat < 0 ? "" : "";
        double lon = ParseUtils.readInt24(mBleReadData, 15) / 10000.0;
        String lonNS = lon < 0 ? "" : "";
        float angle = ParseUtils.readShort(mBleReadData, 18);
        int year = ParseUtils.readByte(mBleReadData, 20);
        int month = ParseUtils.readByte(mBleReadData, 21);
        int day = ParseUtils.readByte(mBleReadData, 22);
        int hour = ParseUtils.readByte(mBleReadData, 23);
        int min = ParseUtils.readByte(mBleReadData, 24);
        int sec = ParseUtils.readByte(mBleReadData, 25);
        String fmt = "";
        String gpsCurStr = String.format(Locale.ENGLISH, fmt, year, month, day, hour, min, sec, latEW,
                Math.abs(lat), lonNS, Math.abs(lon), speed, angle);
        Logger.logDebug(TAG, "gps:" + gpsCurStr);
        GpsFix gpsData = new GpsFix(gpsCurStr, lastGpsData);
        if (gpsData.isValid()) {
            DeviceStatus status = device.status;
            // A gpsStatus of -99 counts as unset, so the first valid fix only records its
            // satellite count and posts no change event.
            if (status.gpsStatus == -99) {
                status.gpsStatus = gpsData.satelliteCount;
            }
            if (status.gpsStatus != gpsData.satelliteCount) {//gps卫星状态变化
                status.gpsStatus = gpsData.satelliteCount;
                EventBus.getDefault().post(new CameraEBusMsg<>(265731, gpsData));
            }
            // Only points accepted here become lastGpsData, so a rejected point never becomes the
            // reference for the next fix.
            if (MapUtils.checkLiveGpsPoint(gpsData)) {//判断gps数据有效性
                lastGpsData = gpsData;
                EventBus.getDefault().post(new CameraEBusMsg<>(265729, gpsData));
            }
        }
        return true;
    }

    @Override
    public int getDeviceType() {
        return 2;
    }

    @Override
    public boolean connectByMacAddress(String macAddress) {
        bluetoothHelper.setMtu(200);
        // On connect failure, slxDevice is cleared so that later commands return false early.
        if (bluetoothHelper.connectDevice(macAddress) == null) {
            slxDevice = null;
            return false;
        }
        ThreadUtils.sleep(100);
        // Notifications go to a new SLXDogResponseListener, which feeds handleConnectNotify. The
        // connection is reported as successful only if enabling them succeeds.
        SLXDogResponseListener dataListener = new SLXDogResponseListener(this);
        return bluetoothHelper.enableNotify(SLXBluetoothCmd.notifyCmd(), dataListener).isSuccess();
    }

    @Override
    public Device getDeviceInfo(Device device) {
        // Sends sub-code 0x01 and waits up to 3000 ms. A reply with 0x82 at byte 4 fills the
        // version from the short at 6 and the dog version from the short at 8, applies the fixed
        // details, rebuilds devUuid and marks the device connected. The result is decided by
        // device.isConnected() after the wait, so a timeout or another reply returns null and
        // clears slxDevice.
        SLXCommandData commandData = new SLXCommandData((byte) 0x80, new byte[]{}, new byte[]{(byte) 0x01});
        writeData(commandData.getFinalByteArray(), response -> {
            byte[] rawData = (byte[]) response;
            if (rawData != null && rawData[4] == (byte) 0x82) {
                device.version = String.valueOf(ParseUtils.readShort(rawData, 6));
                device.edogVersion = String.valueOf(ParseUtils.readShort(rawData, 8));
                updateFixedDeviceInfo(device);
                device.devUuid = device.buildNewDevUUid(null, null, device.bssid, device.devUuid);
                device.status.isConnected = true;
            }
        });
        if (device.isConnected()) {
            return device;
        } else {
            slxDevice = null;
            return null;
        }
    }

    /**
     * Brand is fixed, model is blank, and the inner version mirrors edogVersion.
     */
    private void updateFixedDeviceInfo(Device slxDevice) {
        slxDevice.brand = "SULIANXING";
        slxDevice.model = "";
        slxDevice.edogModel = slxDevice.model;
        slxDevice.setInnerVersion(slxDevice.edogVersion);
    }

    @Override
    public void updateDevice(@Nullable Device device) {
        this.slxDevice = device;
    }

    @Override
    @Nullable
    public Device loadDeviceSettingInfo() {
        if (slxDevice == null) return null;
        // Sends sub-code 0x03 and expects a 0x86 reply with settings at offsets 6, 8, 10, 12 and
        // 14. They are masked with 0xFF, so a byte of 0xC8 reads as 200 rather than -56. The
        // device is returned whenever the write succeeds, even if no reply arrived in time, so the
        // values may be left from before.
        SLXCommandData commandData = new SLXCommandData((byte) 0x80, new byte[]{}, new byte[]{(byte) 0x03});
        boolean result = writeData(commandData.getFinalByteArray(), response -> {
            byte[] sourceData = (byte[]) response;
            if (sourceData != null && sourceData[4] == (byte) 0x86) {
                // The callback runs later, from handleConnectNotify, so slxDevice is checked again
                // here.
                if (slxDevice != null) {
                    EdogRadarParam state = slxDevice.edogRadarParam;
                    state.volume = sourceData[6] & 0xFF;
                    state.speedCompensation = sourceData[8] & 0xFF;
                    state.voiceMode = sourceData[10] & 0xFF;
                    state.maxSpeedLimit = sourceData[12] & 0xFF;
                    state.light = sourceData[14] & 0xFF;
                }
            }
        });
        return result ? slxDevice : null;
    }

    @Override
    public boolean setDeviceSettingInfo(BtEDogDeviceRequest setting) {
        return setDeviceSettingInfo(setting, false, false);
    }

    @Override
    public boolean setDeviceSettingInfo(BtEDogDeviceRequest setting, boolean isResetAll, boolean isSoundOnly) {
        if (slxDevice == null) return false;
        byte[] data = null;
        // Only one setting is sent per call. Each non-null field overwrites data, so the last one
        // in the order volume, speedCompensation, voiceMode, maxSpeedLimit, light wins, and
        // isResetAll overrides them all with FF 01. For example, volume=5 and light=1 sends {0x05,
        // 1}.
        if (setting.volume != null) {
            data = new byte[]{(byte) 0x01, setting.volume.byteValue()};
        }
        if (setting.speedCompensation != null) {
            data = new byte[]{(byte) 0x02, setting.speedCompensation.byteValue()};
        }
        if (setting.voiceMode != null) {
            data = new byte[]{(byte) 0x03, setting.voiceMode.byteValue()};
        }
        if (setting.maxSpeedLimit != null) {
            data = new byte[]{(byte) 0x04, setting.maxSpeedLimit.byteValue()};
        }
        if (setting.light != null) {
            data = new byte[]{(byte) 0x05, setting.light.byteValue()};
        }
        if (isResetAll) {
            data = new byte[]{(byte) 0xFF, (byte) 0x01};
        }
        // With nothing to send, returns false without writing anything.
        if (data == null) return false;
        SLXCommandData commandData = new SLXCommandData((byte) 0x87, new byte[]{}, data);
        // Command 0x87 is not acknowledged; true only means the write was accepted.
        return writeData(commandData.getFinalByteArray(), null);
    }

    @Override
    public boolean fetchLiveGpsData(boolean isOpen) {
        if (slxDevice == null) return false;
        // Sub-code 0x05 starts live reports and 0x06 stops them. The reports then arrive as 0x81
        // packets handled by handleNotifyMailMsg.
        byte AT_CMD = isOpen ? (byte) 0x05 : (byte) 0x06;
        SLXCommandData commandData = new SLXCommandData((byte) 0x80, new byte[]{}, new byte[]{AT_CMD});
        return writeData(commandData.getFinalByteArray(), null);
    }

    @Override
    public boolean sysGpsData(boolean fastSpeed) {
        if (slxDevice == null) {
            return false;
        }
        // redAllGpsPointData writes a track to file only when it detects a gap, so the last open
        // track is written here. Once slxDevice is set the method returns true whatever the
        // download outcome, and curDownloadTrack is cleared so the next sync starts fresh.
        List<Pair<Long, Long>> downloadedDurations = EdgoBzServices.fetchLocalAllEDogTrackDuration();
        if (redAllGpsPointData(downloadedDurations)) {
            if (curDownloadTrack != null && curDownloadTrack.trackStr.length() > 0) {
                FileUtils2.writeStringToFile(curDownloadTrack.trackStr.toString(),
                        StoragePaths.getEdogTrackFilePath(slxDevice, curDownloadTrack));
            }
        }
        curDownloadTrack = null;
        return true;
    }

    @Override
    public boolean uploadVersion(Device curConnectedDevice, Version version, CheckTrackAction downloadAction) {
        //通知升级
        if (!notifyDeviceUpdate()) {
            return false;
        }
        // After the device accepts update mode, the file is streamed in chunks of up to 180 bytes,
        // each tagged with its byte offset. The progress callback receives the cumulative count: a
        // 400-byte file read in full chunks goes out at offsets 0, 180 and 360, reporting 180, 360
        // and 400. Any failed write aborts with false, and the stream is closed in finally.
        File updateFile = new File(version.getLocalPathByDownloadPath());
        FileInputStream fileInputStream = null;
        try {
            long fileSize = updateFile.length();
            byte[] data = new byte[180];
            fileInputStream = new FileInputStream(updateFile);
            int n;
            int offset = 0;
            while ((n = fileInputStream.read(data)) > 0) {
                if (!writeDataToBtDevice(offset, data, n)) {
                    return false;
                }
                offset += n;
                downloadAction.invoke(offset);
            }
            Logger.logDebug(TAG, "Complete upload = " + fileSize + " offset = " + offset);
            // The final result is whether the 0x07 command was accepted.
            return waitUpdateResult();
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
        return false;
    }

    private boolean redAllGpsPointData(List<Pair<Long, Long>> downloadedTimeRanges) {
        // Uses a 30 s wait because the 0x85 reply arrives in several packets, joined in
        // gpsDataByteStream. The record count is (totalLen - 4) / 12 with records from offset 5:
        // totalLen 40 gives 3 records at offsets 5, 17 and 29. Each record holds six date and time
        // bytes, a 24-bit longitude at +6 and a 24-bit latitude at +9, both divided by 10000.
        SLXCommandData commandData = new SLXCommandData((byte) 0x80, new byte[]{}, new byte[]{(byte) 0x02});
        // True only when the write succeeded and a track is still open for sysGpsData to write; if
        // every point was skipped, no track is started and the result is false.
        return writeData(commandData.getFinalByteArray(), 30000, response -> {
            byte[] rawData = (byte[]) response;
            if (rawData != null && rawData[4] == (byte) 0x85) {
                int totalLen = ParseUtils.readShort(rawData, 2);
                int oneInfoLen = 12;
                int itemCount = (totalLen - 4) / oneInfoLen;
                Logger.logDebug(TAG, "redGpsTotalCount " + itemCount);
                for (int i = 0; i < itemCount; i++) {
                    int offset = 5 + i * oneInfoLen;
                    int year = ParseUtils.readByte(rawData, offset);
                    int month = ParseUtils.readByte(rawData, offset + 1);
                    int day = ParseUtils.readByte(rawData, offset + 2);
                    int hour = ParseUtils.readByte(rawData, offset + 3);
                    int minute = ParseUtils.readByte(rawData, offset + 4);
                    int second = ParseUtils.readByte(rawData, offset + 5);
                    double lon = ParseUtils.readInt24(rawData, offset + 6) / 10000.0;
                    String eChar = lon < 0 ? "" : "";
                    double lat = ParseUtils.readInt24(rawData, offset + 9) / 10000.0;
                    String nChar = lat < 0 ? "" : "";
                    float speed = 0;
                    float direction = 0;
                    String timeStr = String.format(Locale.ENGLISH, "", year, month, day,
                            hour, minute, second);
                    long endTime = TimeUtils.parseTime(timeStr, GpsFix.FORMAT);
                    // Points whose time is matched by findDurationLimit against the
                    // already-downloaded ranges are skipped.
                    if (EdgoBzServices.findDurationLimit(downloadedTimeRanges, endTime) == null) {
                        String fmt = "";
                        String gpsDataStr = String.format(Locale.ENGLISH, fmt, timeStr, eChar, Math.abs(lon),
                                nChar, Math.abs(lat), direction, speed);
                        if (curDownloadTrack != null) {
                            long intervalTime = endTime - curDownloadTrack.endTime;
                            // A gap of 15 minutes (900000 ms) or more closes the current track,
                            // writes it to its file and starts a new one. For example, points at
                            // 10:00 and 10:20 end up in two files.
                            if (intervalTime >= 15 * 60 * 1000 && curDownloadTrack.trackStr.length() > 0) {
                                FileUtils2.writeStringToFile(curDownloadTrack.trackStr.toString(),
                                        StoragePaths.getEdogTrackFilePath(slxDevice, curDownloadTrack));
                                curDownloadTrack = null;
                            }
                        }
                        if (curDownloadTrack == null) {
                            curDownloadTrack = new DevTrack();
                            curDownloadTrack.trackStr = new StringBuilder();
                        }
                        // startTime is set only by a track's first point, endTime moves forward
                        // with every point, and lines are joined with newlines.
                        if (curDownloadTrack.startTime <= 0) {
                            curDownloadTrack.startTime = endTime;
                        }
                        curDownloadTrack.endTime = endTime;
                        if (curDownloadTrack.trackStr.length() > 0) {
                            curDownloadTrack.trackStr.append("\n");
                        }
                        curDownloadTrack.trackStr.append(gpsDataStr);
                    }
                }
            }
        }) && curDownloadTrack != null;
    }

    private boolean waitUpdateResult() {
        // Sends sub-code 0x07 with no callback, so it returns as soon as the write is accepted,
        // without waiting for a reply.
        SLXCommandData command = new SLXCommandData((byte) 0x80, new byte[]{}, new byte[]{0x07});
        return writeData(command.getFinalByteArray(), null);
    }


    private boolean notifyDeviceUpdate() {
        if (slxDevice == null) {
            return false;
        }
        // A one-element array lets the lambda pass the result out. Update proceeds only if the
        // reply has 0x78 at byte 4 and 0x01 at byte 5; a timeout leaves 0, which means false.
        byte[] commandSend = new byte[]{0};
        SLXCommandData commandData = new SLXCommandData((byte) 0X80, new byte[]{}, new byte[]{0x04});
        writeData(commandData.getFinalByteArray(), response -> {
            byte[] rawData = (byte[]) response;
            if (rawData != null && rawData[4] == (byte) 0x78) {
                commandSend[0] = rawData[5];
            }
        });

        return commandSend[0] == 0x01;
    }

    private boolean writeData(byte[] data, @Nullable CheckTrackAction checkCallBack) {
        return writeData(data, 3000, checkCallBack);
    }

    /**
     * The callback is wrapped so that invoking it releases the latch, and it is installed before
     * writing so that a fast reply is not missed. The single onResponseAction field allows one
     * awaited command at a time and is cleared afterwards, so late replies are dropped. True means
     * the write was accepted, even if the wait timed out; callers read what the callback set to
     * learn whether a reply came.
     */
    private boolean writeData(byte[] data, long overTime, @Nullable CheckTrackAction checkCallBack) {
        CountDownLatch latch = new CountDownLatch(1);
        if (checkCallBack != null) {
            onResponseAction = rawData -> {
                checkCallBack.invoke(rawData);
                latch.countDown();
            };
        }
        boolean r;
        if (bluetoothHelper.writeCharacteristic(SLXBluetoothCmd.writeCmd(), data).isSuccess()) {
            if (checkCallBack != null) {//有状态分析，表示要等待回复
                ThreadUtils.awaitLatch(latch, overTime);
            }
            r = true;
        } else {
            r = false;
        }
        onResponseAction = null;
        return r;
    }

    private boolean writeDataToBtDevice(int addr, byte[] data, int dataLength) {
        // The payload is a 3-byte little-endian offset followed by the data, so offset 360
        // (0x000168) is sent as 68 01 00 and only the low 24 bits are kept. The length field is
        // dataLength + 7, also little-endian: 180 bytes gives 187, sent as BB 00.
        byte[] addrBuff = new byte[]{(byte) addr, (byte) (addr >> 8), (byte) (addr >> 16)};
        int len = addrBuff.length;
        byte[] sendBuff = new byte[len + dataLength];
        System.arraycopy(addrBuff, 0, sendBuff, 0, addrBuff.length);
        System.arraycopy(data, 0, sendBuff, len, dataLength);
        byte[] sendData = new byte[2];
        int packetLength = dataLength + 7;
        sendData[0] = (byte) packetLength;
        sendData[1] = (byte) (packetLength >> 8);
        SLXCommandData commandData = new SLXCommandData((byte) 0X88, sendData, sendBuff);
        return writeData(commandData.getFinalByteArray(), null);
    }

}
