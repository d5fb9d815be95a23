/*
 * Applies parsed device JSON messages to a Device model, with one handler per message kind. Most
 * handlers write fields of the device, its status, params, record info or cloud info. Values are
 * read with opt* getters, so an absent key becomes 0, an empty string or the given default rather
 * than throwing. Several handlers also post CameraEBusMsg events on the default EventBus so
 * listeners learn of battery, sdcard presence, tire and voltage changes. handleDeviceInfo ends by
 * calling fixInnerVersion, so the OTA version it stores may be replaced at once.
 */
package app.album2;

import app.util3.StoragePaths;
import app.util3.StringUtils;

import android.util.Pair;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.model.DeviceStatus;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.camera.model.VoltInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import app.detect.DeviceRules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DeviceMessageHandler {

    // Maps the device's sdcard status code to the app's state (4 becomes 14)
    public final int convertSdcardState(int state) {
        // Zero stays zero, and every code other than 4 passes through unchanged; for example, 3
        // returns 3.
        if (state == 0) {
            return 0;
        }
        if (state == 4) {
            return 14;
        }
        return state;
    }

    /**
     * Copies the capacity as is and maps charge 1 to battery status 5; any other charge value,
     * including a missing key, gives -1.
     */
    public void handleBattery(Device device, JSONObject json) {
        device.status.setBatteryCapactiy(json.optInt("capacity"));
        device.status.setBatteryStatus(json.optInt("charge") == 1 ? 5 : -1);
        // The event carries the capacity just stored, so listeners see the same value as
        // device.status.
        EventBus.getDefault().post(new CameraEBusMsg<>(264454, Integer.valueOf(device.status.batteryCapactiy)));
    }

    /**
     * Leaves the device unchanged for whatever message it is given.
     */
    public void handleNoop(Device device, JSONObject json) {
    }

    public void handleRecordDuration(Device device, JSONObject json) {
        // Multiplying the int by the long 1000L makes the product long, so a duration of 90 gives
        // 90000.
        device.recordInfo.times = json.optInt("duration") * 1000L;
    }

    /**
     * Value 1 starts and 0 stops recording; a missing value reads as 0 and so stops it, and other
     * values are ignored. Unlike handleRecordStarted, this calls started() or stoped() even when
     * the state already matches.
     */
    public void handleRecordState(Device device, JSONObject json) {
        int state = json.optInt("value");
        if (state == 1) {
            device.recordInfo.started();
        } else if (state == 0) {
            device.recordInfo.stoped();
        }
    }

    /**
     * Copies version, network and cloud identifiers, then rebuilds devUuid and finally runs
     * fixInnerVersion, which checks the innerVersion set a few lines above.
     */
    public void handleDeviceInfo(Device device, JSONObject json) {
        device.version = json.optString("softver");
        device.hardversion = json.optString("hwver");
        device.ssid = json.optString("ssid");
        device.bssid = json.optString("bssid");
        device.setInnerVersion(json.optString("otaver"));
        device.setTrackerBTName(json.optString("tracker"));
        int camNum = json.optInt("camnum");
        // Options are built only for two or more cameras; with 0 or 1, camNumOptions keeps what it
        // held. For camnum 3 the options are "0", "1" and "2".
        if (camNum >= 2) {
            device.params.camNumOptions = new String[camNum];
            int i = 0;
            while (i < camNum) {
                device.params.camNumOptions[i] = String.valueOf(i);
                i++;
            }
        }
        device.params.camNumIndex = json.optInt("curcamid", 0);
        boolean needReboot = true;
        // Only wifireboot exactly 1 sets needRebootWifi; a missing key or any other value clears
        // it.
        if (json.optInt("wifireboot", 0) != 1) {
            needReboot = false;
        }
        device.params.needRebootWifi = needReboot;
        device.cloud.iccid = json.optString("iccid");
        device.cloud.imei = json.optString("imei");
        device.cloud.sdkver = json.optString("sdkver");
        // The current devUuid is passed in along with the uuid, imei and bssid, and the result
        // replaces it.
        device.devUuid = device.buildNewDevUUid(json.optString("uuid"), json.optString("imei"), json.optString("bssid"), device.devUuid);
        fixInnerVersion(device);
    }

    public void handleDeviceValue(Device device, JSONObject json) {
        DeviceRules.parseCapability(device, json.optString("value"));
    }

    public void handleFactoryTest(Device device, JSONObject json) {
        // An existing result list is appended to rather than replaced, so repeated test messages
        // accumulate pairs; a new list is made only when none exists.
        List list = device.status.factoryTestResult;
        if (list == null) {
            list = new ArrayList();
        }
        // Each top-level key becomes a (key, object) pair. A key whose value is not a JSON object
        // makes getJSONObject throw; that key is logged and skipped, and the remaining keys are
        // still added.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                list.add(Pair.create(key, json.getJSONObject(key)));
            } catch (Exception e) {
                Logger.logErrorThrowable("ViiBasicHelper", "handleFactoryTestResult", e);
            }
        }
        device.status.factoryTestResult = list;
    }

    /**
     * Checks isStarted first, so started() and stoped() run only on a real change; for example,
     * value 1 while already recording does nothing.
     */
    public void handleRecordStarted(Device device, JSONObject json) {
        int state = json.optInt("value");
        if (state == 1) {
            if (!device.recordInfo.isStarted) {
                device.recordInfo.started();
            }
        } else if (state == 0 && device.recordInfo.isStarted) {
            device.recordInfo.stoped();
        }
    }

    public void handleStreamConfig(Device device, JSONObject json) {
        // When an rtsps array is present, its entries fill camPreviewParams and streamLiveUrl is
        // left alone; otherwise the single rtsp string is stored.
        JSONArray rtsps = json.optJSONArray("rtsps");
        if (rtsps != null) {
            device.params.camPreviewParams = JsonListUtils.toStringArray(rtsps);
        } else {
            device.streamLiveUrl = json.optString("rtsp");
        }
        device.streamTransport = json.optString("transport");
        device.mailSocketPort = json.optInt("port");
        device.params.needPaging = json.optInt("page", 0) == 1;
        device.params.needRecordTime = json.optInt("rectime", 0) == 1;
        // cgiswitch is inverted: a missing key or 0 enables cgiSwitch, and any other value
        // disables it.
        device.params.cgiSwitch = json.optInt("cgiswitch", 0) == 0;
        // Equivalent to autorecord == 1, so only 1 turns it on.
        device.params.recordWhenConnected = json.optInt("autorecord", 0) != 1 ? false : true;
    }

    /**
     * Stores identity and credential fields; each missing key becomes an empty string.
     */
    public void handleDeviceIdentity(Device device, JSONObject json) {
        device.model = json.optString("model");
        device.brand = json.optString("company");
        device.sp = json.optString("sp");
        device.soc = json.optString("soc");
        device.ak = json.optString("ak");
        device.timeStamp = json.optString("ts");
        device.token = json.optString("token");
        Logger.logVerbose("ViiBasicHelper", device.toString());
        // Only the key names are logged, the message carries the token and ak
        Logger.logVerbose("ViiBasicHelper", String.valueOf(json.names()));
    }

    public void handleSdcardStatus(Device device, JSONObject json) {
        int status = json.optInt("status");
        device.status.sdcardState = convertSdcardState(status);
        // Sizes are taken only when the raw status is 0, and both are scaled by 1024*1024; for
        // example, total 32768 becomes 34359738368.
        if (status == 0) {
            device.sdCapacity = json.optInt("total") * 1024 * 1024L;
            device.params.sdFree = json.optInt("free") * 1024 * 1024L;
            DeviceParamInfo deviceParamInfo = device.params;
            // Derived from the two values just stored, so sdUsed is total minus free from this
            // same message.
            deviceParamInfo.sdUsed = device.sdCapacity - deviceParamInfo.sdFree;
        }
    }

    public void handleSdcardList(Device device, JSONArray cards) {
        // A null or empty array leaves the device's storage state untouched.
        if (cards == null || cards.length() == 0) {
            return;
        }
        ArrayList sdCards = new ArrayList();
        for (int i = 0; i < cards.length(); i++) {
            try {
                DeviceSdCard deviceSdCard = new DeviceSdCard();
                JSONObject json = cards.getJSONObject(i);
                deviceSdCard.name = json.optString("name");
                deviceSdCard.sdFree = json.optLong("free");
                deviceSdCard.sdCapacity = json.optLong("total");
                deviceSdCard.index = json.optString("index");
                deviceSdCard.type = json.optString("type");
                sdCards.add(deviceSdCard);
            } catch (Exception e) {
                // A malformed entry is logged and skipped, so the remaining cards still load.
                Logger.logErrorException("ViiBasicHelper", e);
            }
        }
        // If every entry failed to parse, the existing storage lists are kept.
        if (sdCards.isEmpty()) {
            return;
        }
        device.status.emmcState = 0;
        // Sorting uses DeviceSdCard's natural ordering. Options and labels are filled after the
        // sort, so position i in both arrays matches storageList entry i.
        Collections.sort(sdCards);
        device.params.storageList = sdCards;
        device.params.sdcardOptions = new String[sdCards.size()];
        device.params.sdcardLabels = new String[sdCards.size()];
        for (int i = 0; i < sdCards.size(); i++) {
            DeviceSdCard sdCard = (DeviceSdCard) sdCards.get(i);
            // Here free and total are used as reported, with no scaling, unlike
            // handleSdcardStatus.
            sdCard.sdUsed = sdCard.sdCapacity - sdCard.sdFree;
            DeviceParamInfo deviceParamInfo = device.params;
            deviceParamInfo.sdcardOptions[i] = sdCard.index;
            deviceParamInfo.sdcardLabels[i] = sdCard.name;
        }
    }

    public void handleSdcardPresent(Device device, JSONObject json) {
        boolean present;
        // A missing status reads as 0, which convertSdcardState keeps as 0 and which counts as a
        // present card.
        int status = json.optInt("status", 0);
        int state = convertSdcardState(status);
        device.status.sdcardState = state;
        if (state == 0) {
            present = true;
        } else {
            present = false;
        }
        // A present card triggers a further sdcard query through the camera service's command
        // sender; any other state stops the record state.
        if (present) {
            DalterexSDK.getModule(CameraService.class).cmdSender.sdcardPresentQuery(device);
        } else {
            device.recordInfo.stoped();
        }
        // The event is posted for both outcomes, carrying whether the card is present.
        EventBus.getDefault().post(new CameraEBusMsg<>(589832, Boolean.valueOf(present)));
    }

    // Replaces one specific reported OTA version on matching devices
    public final void fixInnerVersion(Device device) {
        // Applies only to devices DeviceRules matches by firmware, and only for one exact
        // innerVersion string; any other version is left as is.
        if (DeviceRules.isPeztioQ7Firmware(device) && Objects.equals(device.innerVersion, "v1.20240108.0")) {
            device.setInnerVersion("v1.20260319.0");
        }
    }

    /**
     * Expects at least six whitespace-separated fields: value, unit, status, temperature,
     * temperature unit and temperature status. Text containing NA, or with fewer fields, still
     * posts events, but with isValid false.
     */
    public void handleTireInfo(Device device, String tireText, boolean isFront) {
        if (StringUtils.isBlank(tireText)) {
            return;
        }
        TiredInfo tiredInfo = new TiredInfo();
        tiredInfo.isFront = isFront;
        tiredInfo.isValid = false;
        // Upper-casing with Locale.ENGLISH keeps the NA check independent of the phone's locale;
        // NA matches anywhere in the text, in any case.
        if (!tireText.toUpperCase(Locale.ENGLISH).contains("NA")) {
            // For example, "32 PSI 0 25 C 0" gives six fields, temperature 25 and unit °C.
            String[] split = tireText.split("\\s+");
            if (split.length >= 6) {
                tiredInfo.tiredStr = split[0];
                tiredInfo.tireUnit = split[1];
                tiredInfo.tireStatus = tiredInfo.statusFromStr(split[2]);
                // A non-numeric temperature throws NumberFormatException out of the method before
                // any event is posted.
                tiredInfo.temperature = Float.parseFloat(split[3]);
                String tempUnit = split[4];
                // C and F gain a degree sign; any other unit text is kept as given.
                if ("C".equalsIgnoreCase(tempUnit)) {
                    tempUnit = "°C";
                } else if ("F".equalsIgnoreCase(tempUnit)) {
                    tempUnit = "°F";
                }
                tiredInfo.tempUnit = tempUnit;
                tiredInfo.tempStatus = tiredInfo.statusFromStr(split[5]);
                tiredInfo.isValid = true;
            }
        }
        DeviceStatus deviceStatus = device.status;
        // The first tire or voltage message sets hasTireInfo and posts a one-time event; later
        // messages post only the per-message event.
        if (!deviceStatus.hasTireInfo) {
            deviceStatus.hasTireInfo = true;
            EventBus.getDefault().post(new CameraEBusMsg<>(265736, tiredInfo));
        }
        EventBus.getDefault().post(new CameraEBusMsg<>(265733, tiredInfo));
    }

    /**
     * Writes the list array as JSON text to a per-device file path built from devUuid. An absent
     * or empty list leaves any earlier file in place, and write errors are logged rather than
     * thrown.
     */
    public void handleVoiceCommands(Device device, JSONObject json) {
        try {
            JSONArray commands = json.optJSONArray("list");
            if (commands == null || commands.length() == 0) {
                return;
            }
            FileUtils2.writeStringToFile(commands.toString(), StoragePaths.getVoiceCommandFilePath(device.devUuid));
        } catch (Exception e) {
            Logger.logErrorThrowable("ViiBasicHelper", "handleVoiceCommands", e);
        }
    }

    public void handleVoltInfo(Device device, String voltText) {
        // Blank text or text containing NA returns at once, so unlike tire info no invalid event
        // is posted for it.
        if (StringUtils.isBlank(voltText) || voltText.toUpperCase(Locale.ENGLISH).contains("NA")) {
            return;
        }
        VoltInfo voltInfo = new VoltInfo();
        voltInfo.isValid = false;
        if (!voltText.toUpperCase(Locale.ENGLISH).contains("NA")) {
            String[] split = voltText.split("\\s+");
            // For example, "12.4 X" gives value 12.4 and statusFromStr("X"); a single field is
            // parsed whole with status 0, and a non-numeric value throws out of the method.
            if (split.length >= 2) {
                voltInfo.value = Float.parseFloat(split[0]);
                voltInfo.status = voltInfo.statusFromStr(split[1]);
            } else {
                voltInfo.value = Float.parseFloat(voltText);
                voltInfo.status = 0;
            }
            voltInfo.isValid = true;
        }
        DeviceStatus deviceStatus = device.status;
        // Shares the hasTireInfo flag with handleTireInfo, so the one-time event fires for
        // whichever of the two arrives first.
        if (!deviceStatus.hasTireInfo) {
            deviceStatus.hasTireInfo = true;
            EventBus.getDefault().post(new CameraEBusMsg<>(265736, voltInfo));
        }
        EventBus.getDefault().post(new CameraEBusMsg<>(265734, voltInfo));
    }
}
