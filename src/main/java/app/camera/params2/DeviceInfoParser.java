/*
 * Copies key/value results reported by a camera onto a Device model. The info path fills versions,
 * credentials, identifiers, capability flags and stream transport. It splits a combined
 * model@brand value and, last, applies a per-firmware model correction that reads the fields just
 * set. The battery path derives a status and posts a bus event only on a change. The storage path
 * turns megabyte strings into byte counts and, when internal storage is reported, rebuilds a
 * two-entry storage list.
 */
package app.camera.params2;

import app.config.OemUtils;

import app.util3.StringUtils;

import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;

import app.detect.DeviceRules;

import app.bus.MessageBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceInfoParser {







    @SuppressWarnings("JavadocReference")
    public void parseInfo(Device device, Map<String, String> results) {
        String softVersion = results.get("softversion");
        String boardVersion = results.get("boardversion");
        String modelBrand = results.get("product");
        String photo = results.get("photo");
        String cgiswitch = results.get("cgiswitch");
        String capability = results.get("capability");
        String devId = results.get("devid");
        String streamTransport = results.get("transport");
        String ak = results.get("ak");
        String ts = results.get("ts");
        String token = results.get("token");
        // Unlike the other keys, ak, ts and token are always overwritten; a missing key becomes an
        // empty string instead of keeping the earlier value.
        device.ak = ak == null ? "" : ak;
        device.timeStamp = ts == null ? "" : ts;
        device.token = token == null ? "" : token;
        if (!StringUtils.isBlank(softVersion)) {
            device.version = softVersion;
        }
        if (!StringUtils.isBlank(boardVersion)) {
            device.hardversion = boardVersion;
        }

        // Only values holding an @ are split, and parseModelBrand then ignores any that do not
        // give exactly two parts.
        if (!StringUtils.isBlank(modelBrand) && modelBrand.contains("@")) {
            parseModelBrand(device, modelBrand);
        }
        // Runs on every call, even when devid is absent, and is handed the current devUuid as its
        // last argument.
        device.devUuid = device.buildNewDevUUid(devId, null, null, device.devUuid);
        DeviceRules.parseCapability(device, capability);
        // Matched case-insensitively; any value other than yes leaves the flag as it was, so it is
        // set here but never cleared.
        if (!StringUtils.isBlank(photo) && photo.equalsIgnoreCase("yes")) {
            device.isHisiAllowPhotoDirectly = true;
        }
        if (!StringUtils.isBlank(cgiswitch) && cgiswitch.equalsIgnoreCase("yes")) {
            device.params.cgiSwitch = false;
        }

        if (!StringUtils.isBlank(streamTransport)) {
            device.streamTransport = streamTransport;
        }
        String otaVer = results.get("otaversion");
        if (!StringUtils.isBlank(otaVer)) {
            device.setInnerVersion(otaVer);
        }

        // Runs last because it reads brand, model and version, which the steps above may have just
        // filled.
        fixModelForRegion(device);


    }


    @SuppressWarnings("JavadocReference")
    /**
     {"charge":"0", "capacity":"10"}
     *
     **/
    public void parseBattery(Device device, Map<String, String> results) {
        int curStatus = 0;
        String isChargeStr = results.get("charge");
        String capacityStr = results.get("capacity");
        int oldCapacity = device.status.batteryCapactiy;
        int oldStatus = device.status.getBatteryStatusForUpdate();
        // While charging, the status is forced to 5 and any capacity in the same map is ignored; a
        // repeat report with status already 5 posts nothing.
        if ("1".equals(isChargeStr)) {
            if (oldStatus != 5) {
                device.status.setBatteryStatus(5);
                MessageBus.getDefault().post(new CameraEBusMsg<Integer>(264453, device.status.getBatteryStatus()));
            }
        } else if (capacityStr != null) {
            curStatus = Integer.parseInt(capacityStr);
            int status = device.status.getBatteryStatusByCapacity(curStatus);
            // For example, old capacity 50 and a new report of 50 that maps to the same status
            // posts nothing, while 49 updates both fields and posts.
            if (curStatus != oldCapacity || status != oldStatus) {
                device.status.setBatteryCapactiy(curStatus);
                device.status.setBatteryStatus(status);
                MessageBus.getDefault().post(new CameraEBusMsg<Integer>(264453, device.status.getBatteryStatus()));
            }
        }
    }


    /**
     * Map{sdstatus=1,sdfreespace=8319.59 MB,sdtotalspace=14540.00 MB,partitionnum=1,
     * emmcstatus=1,emmcfreespace=7617.38 MB,emmctotalspace=29100.00 MB}
     *
     **/
    public void parseSdCard(Device device, Map<String, String> results) {
        int curStatus = 0;
        String sdStatus = results.get("sdstatus");
        String sdFreespace = results.get("sdfreespace");
        String sdTotalspace = results.get("sdtotalspace");
        String partitionNum = results.get("partitionnum");
        String emmcFreespace = results.get("emmcfreespace");
        String emmcTotalspace = results.get("emmctotalspace");
        String unselectSdIndex = results.get("unselectsdindex");
        // The device code is mapped twice: 0 ends as sdcardState 2, 1 ends as sdcardState 0, and
        // every other code, 4 included, ends as 99.
        switch (sdStatus) {
            case "0":
                curStatus = 1;
                break;
            case "1":
                curStatus = 0;
                break;
            case "4":
                curStatus = 2;
                break;
            default:
                curStatus = 99;
                break;
        }

        switch (curStatus) {
            case 0:
                device.status.sdcardState = 0;
                break;
            case 1:
                device.status.sdcardState = 2;
                break;
            default:
                device.status.sdcardState = 99;
                break;
        }
        if (sdTotalspace != null) {
            // Values like "14540.00 MB" carry two decimals; the whole MB are kept.
            long total = (long) Double.parseDouble(sdTotalspace.replace(" MB", ""));
            // Whole megabytes times 1024 * 1024 in long arithmetic, so 14540.00 MB gives
            // 15246295040 bytes.
            device.sdCapacity = total * 1024 * 1024;
        }
        if (sdFreespace != null) {
            long free = (long) Double.parseDouble(sdFreespace.replace(" MB", ""));
            device.params.sdFree = free * 1024 * 1024;
        }
        // Without both internal-storage values the method stops here, leaving storageList, the
        // option arrays and emmcState as they were.
        if (TextUtils.isEmpty(emmcTotalspace) || TextUtils.isEmpty(emmcFreespace)) {
            return;
        }
        device.status.emmcState = 0;

        List<DeviceSdCard> deviceSdCardList = new ArrayList<>();
        DeviceSdCard sdcard = new DeviceSdCard();
        sdcard.name = "TF Card";
        sdcard.index = "0";
        sdcard.sdCapacity = device.sdCapacity;
        sdcard.sdFree = device.params.sdFree;
        // Used space is capacity minus free; 14540 MB total and 8319.59 MB free give 6221 MB used,
        // in bytes.
        sdcard.sdUsed = sdcard.sdCapacity - sdcard.sdFree;
        sdcard.type = "1";

        DeviceSdCard sdcard2 = new DeviceSdCard();
        sdcard2.name = "EMMC";
        sdcard2.index = "1";
        sdcard2.sdCapacity = (long) Double.parseDouble(emmcTotalspace.replace(" MB", ""));
        sdcard2.sdCapacity = sdcard2.sdCapacity * 1024 * 1024;

        sdcard2.sdFree = (long) Double.parseDouble(emmcFreespace.replace(" MB", ""));
        sdcard2.sdFree = sdcard2.sdFree * 1024 * 1024;
        sdcard2.sdUsed = sdcard2.sdCapacity - sdcard2.sdFree;
        sdcard2.type = "0";

        deviceSdCardList.add(sdcard);
        deviceSdCardList.add(sdcard2);
        device.params.storageList = deviceSdCardList;
        device.params.unSelectSdIndex = "1".equals(unselectSdIndex);

        // Both arrays follow list order, so index i of sdcardOptions and sdcardLabels describe the
        // same entry: 0 with TF Card, 1 with EMMC.
        device.params.sdcardOptions = new String[deviceSdCardList.size()];
        device.params.sdcardLabels = new String[deviceSdCardList.size()];
        for (int i = 0; i < deviceSdCardList.size(); i++) {
            DeviceSdCard sdcardTmp = deviceSdCardList.get(i);
            device.params.sdcardOptions[i] = sdcardTmp.index;
            device.params.sdcardLabels[i] = sdcardTmp.name;
        }
    }

    public final void fixModelForRegion(Device device) {
        // Applies only in one app mode, for one listed service provider and SoC, when brand and
        // model are both empty and a version is known.
        if (OemUtils.isAppMode(AppMode.finalcamx)) {
            if (OemUtils.isSpIn(device, "HUIYING") && "GK".equalsIgnoreCase(device.soc)) {
                if (TextUtils.isEmpty(device.brand) && TextUtils.isEmpty(device.model) && !TextUtils.isEmpty(device.version)) {
                    if (device.version.equalsIgnoreCase("RST-20250512_v1.1") ||
                            device.version.equalsIgnoreCase("RST-20250815_v1.1")) {
                        device.brand = "ADT";
                        device.model = "A215";
                    }
                }

            }

        }

    }

    public final void parseModelBrand(Device device, String modelBrand) {
        // Model comes before the @ and brand after it; A@B@C yields three parts and A@ yields one,
        // since split drops trailing empty strings, so both are ignored.
        String[] nameArrs = modelBrand.split("@");
        if (nameArrs.length == 2) {
            device.model = nameArrs[0];
            device.brand = nameArrs[1];
            // In two app modes the model is replaced when the device ssid starts with a fixed
            // prefix, compared in lower case with an English locale.
            if (AppMode.papago == DalterexSDK.appMode || AppMode.gosafe == DalterexSDK.appMode) {
                if (!StringUtils.isBlank(device.ssid) && device.ssid.toLowerCase(Locale.ENGLISH).startsWith("p500pro")) {
                    device.model = "P500pro";
                }
            }
        }
    }






}
