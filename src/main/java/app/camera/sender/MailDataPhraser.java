/*
 * Turns the camera's stream of JSON event messages into device state changes and bus posts.
 * TcpShakeHandler feeds each socket read into onData, which buffers the text in pending, cuts out
 * each whole JSON object and passes those with an eventid to dispatchEvent. dispatchEvent updates
 * fields of the shared Device and posts CameraEBusMsg events. GPS packets are rebuilt as a text
 * line for GpsFix, chained to the last accepted fix. One instance is created per connect call and
 * used by every client handler, so pending and lastGpsInfo are shared across connections.
 */
package app.camera.sender;

import app.location5.MapUtils;
import app.transport.base.ListenerUtil;
import app.transport.base.ProgressListener;
import app.util3.StringUtils;
import exif.GpsFix;
import app.bus.MessageBus;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONObject;

public class MailDataPhraser implements ProgressListener {

    /**
     * The previous accepted fix, handed to each new GpsFix; it is replaced only when
     * MapUtils.checkLiveGpsPoint accepts a valid fix, so rejected points never become the
     * reference.
     */
    public GpsFix lastGpsInfo = null;

    public final Device device;

    /** Text read after the last whole message, kept until the rest of it arrives. */
    public String pending = "";

    public MailDataPhraser(Device device) {
        this.device = device;
    }


    @Override
    public void onProgress(int progress) {
        // Forwards progress to ListenerUtil with this instance as the source; the server thread
        // reports -1 here after each failed listen attempt.
        ListenerUtil.notifyIndex(this, progress);
    }

    @Override
    public void onData(byte[] buf, int len) {
        // A read may end inside a message or hold several; the text is kept until each JSON
        // object closes, and every whole one is parsed on its own.
        pending += new String(buf, 0, len);
        int end;
        while ((end = ParseUtils.indexOfJsonEnd(pending)) > 0) {
            // The character at end belongs to the message, so the text is cut at end + 1. Pending
            // is trimmed before parsing, so a malformed object is dropped and does not block the
            // loop. When no end is found (a result of 0 or less), the partial text waits for the
            // next read.
            String received = pending.substring(0, end + 1);
            pending = pending.substring(end + 1);
            try {
                JSONObject jsonObject = new JSONObject(received);
                String eventId = jsonObject.optString("eventid");
                if (!TextUtils.isEmpty(eventId)) {
                    dispatchEvent(device, eventId, jsonObject);
                }

            } catch (Exception e) {
                // This also catches exceptions from dispatchEvent, such as an empty Longitude or
                // Latitude making substring(1) throw; the loop then goes on with the next buffered
                // object.
                Logger.logErrorException("OrbitMStarSocketMailDataPhraser", e);
            }
        }
    }

    public void dispatchEvent(Device device, String eventId, JSONObject jsonObject) {
        // Event ids not listed fall through with no effect.
        switch (eventId) {
            case "GPS_DATA_PACK":
                // 共用结构
                JSONObject payloadObj = jsonObject.optJSONObject("payload");
                if (payloadObj != null) {
                    int satelliteNum = payloadObj.optInt("SatelliteNum");
                    String longitude = payloadObj.optString("Longitude");
                    String latitude = payloadObj.optString("Latitude");

                    String originSpeedText = payloadObj.optString("Speed").trim();
                    String speedText = originSpeedText.toLowerCase(Locale.ENGLISH);
                    // The first character is taken as the direction and the rest as the number,
                    // e.g. "N22.5" gives "N" and "22.5".
                    final String longitudeWithoutDirection = longitude.substring(1);
                    final String longitudeDirection = longitude.substring(0, 1);
                    final String latitudeWithoutDirection = latitude.substring(1);
                    final String latitudeDirection = latitude.substring(0, 1);

                    float convertSpeed;
                    // Speed is normalised to km/h: "72km/h" gives 72, and "10mph" gives 10 ×
                    // 1.609344 = 16.09. Any other suffix gives -1, which the clamp below turns
                    // into 0.
                    if (speedText.endsWith("km/h")) {
                        String speedWithoutUnit = speedText.substring(0, speedText.length() - 4);
                        convertSpeed = StringUtils.parseFloatSafe(speedWithoutUnit);
                    } else if (speedText.endsWith("mph")) {
                        String speedWithoutUnit = speedText.substring(0, speedText.length() - 3);
                        convertSpeed = StringUtils.parseFloatSafe(speedWithoutUnit) * 1.609344f;
                    } else {
                        convertSpeed = -1;
                    }
                    convertSpeed = Math.max(convertSpeed, 0);

                    // %.0f rounds the speed, so 16.09 appears as 16; the time stamp is the phone's
                    // current time, not a time from the packet.
                    String convertText = String.format(Locale.ENGLISH, "%s %s:%s %s:%s %.0f km/h - - %d - - -",
                            GpsFix.FORMAT.format(System.currentTimeMillis()),
                            latitudeDirection, latitudeWithoutDirection,
                            longitudeDirection, longitudeWithoutDirection,
                            convertSpeed, satelliteNum);
                    GpsFix info = new GpsFix(convertText, lastGpsInfo);

                    boolean valid = info.isValid();
                    if (valid) {
                        if (device.status.gpsStatus == -99) {
                            device.status.gpsStatus = info.satelliteCount;
                            MessageBus.getInstance().post(new CameraEBusMsg<Integer>(589831, device.status.gpsStatus));
                        }

                        // The -99 branch has already copied the count, so the first valid fix
                        // posts only 589831 and not this change event as well.
                        if (device.status.gpsStatus != info.satelliteCount) {
                            device.status.gpsStatus = info.satelliteCount;
                            MessageBus.getInstance().post(new CameraEBusMsg<GpsFix>(265731, info));
                        }

                        if (MapUtils.checkLiveGpsPoint(info)) {
                            lastGpsInfo = info;
                            MessageBus.getInstance().post(new CameraEBusMsg<GpsFix>(265729, info));
                        }
                    }
                    device.status.gpsDataStatus = valid ? 0 : -98;
                }
                break;
            case "FORMAT_SD_OK"://格式化成功
                device.status.sdcardState = 0;
                break;
            case "EMERG_RECORD_STOP"://碰撞录像停止
                device.recordInfo.isSensorRecOn = false;
                MessageBus.getInstance().post(new CameraEBusMsg<>(264450, false));
                break;
            case "EMERG_RECORD_START"://碰撞录像开始
                device.recordInfo.isSensorRecOn = true;
                MessageBus.getInstance().post(new CameraEBusMsg<>(264450, true));
                break;
            case "SD_UNMOUNT"://卡未挂载
                device.status.sdcardState = 2;
                MessageBus.getInstance().post(new CameraEBusMsg<Integer>(589832, device.status.sdcardState));
                break;
        }
    }
}
