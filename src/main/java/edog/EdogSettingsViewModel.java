/*
 * Holds the state behind an e-dog device settings screen as LiveData: the chosen device, its
 * adjustable settings, its info rows, the result of a reset and a list of recorded tracks.
 * selectDevice must run first, because every loader and setter returns at once while
 * selectedDevice is null. loadSettings refreshes the device from EdgoBzServices when it is
 * connected, then builds either the brand or the default option tables from its EdogRadarParam and
 * posts them. applySetting writes one chosen value back to the device and, on success, copies it
 * into that same param. Background work goes through TaskLauncher, and loadTracks reads stored
 * track files filtered by device.
 */
package edog;

import app.config.OemUtils;

import app.util3.StringUtils;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.base.widget.config.ConfigTableView;

import app.detect.SettingItem;
import app.detect.TrackUtils;

import app.util3.CollectionUtils;

import app.init.ErrCodeTranslator;

import app.task.TaskLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import toast.ToastUtils;

import app.viewmodel2.BaseViewModel;

/**
 * The screen's views share this model; besides its LiveData fields, state lives in the device
 * object inside selectedDevice, which several methods change in place.
 */
public class EdogSettingsViewModel extends BaseViewModel {

    public final EdgoBzServices edogServices = EdgoBzServices.getInstance();
    public final CameraService cameraService = DalterexSDK.getModule(CameraService.class);
    /**
     * Device the screen works on; selectDevice sets it, and loadSettings replaces it with a
     * freshly loaded copy.
     */
    public final MutableLiveData<Device> selectedDevice = new MutableLiveData<>();
    /**
     * Adjustable settings, keyed by the hash of each item's key string and kept in insertion
     * order; the map is empty when the device is disconnected.
     */
    public final MutableLiveData<Map<Integer, SettingItem>> settingsData = new MutableLiveData<>();
    public final MutableLiveData<Map<Integer, SettingItem>> deviceInfo = new MutableLiveData<>();
    /**
     * Outcome of resetDevice only.
     */
    public final MutableLiveData<Boolean> setResult = new MutableLiveData<>();
    public final MutableLiveData<List<DevTrack>> tracks = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    // ==================== Settings ====================

    public void loadSettings() {
        // Reads the device once here, so the background task keeps working on this object even if
        // the selection changes meanwhile.
        Device device = selectedDevice.getValue();
        if (device == null) return;

        showLoading();
        TaskLauncher.startTask(() -> {
            // Reload device settings
            Device current = device;
            // Only a connected device is asked for its current settings; if that load gives null,
            // the cached device and its param are used instead.
            Device settingInfo = current.isConnected() ?
                    edogServices.loadDeviceSettingInfo() : null;
            if (settingInfo != null) {
                current = settingInfo;
            }

            Map<Integer, SettingItem> settings;
            // Brand devices use different value ranges for the same keys, so the table builder is
            // chosen per device.
            if (OemUtils.isBrandIn(current, "SULIANXING")) {
                settings = buildBrandSettings(current);
            } else {
                settings = buildDefaultSettings(current);
            }

            // Use the same device for info
            Map<Integer, SettingItem> info = buildDeviceInfo(current);
            // Uses postValue rather than setValue, since LiveData allows only postValue off the
            // main thread; settings, info and device all come from the same refreshed object.
            settingsData.postValue(settings);
            deviceInfo.postValue(info);
            selectedDevice.postValue(current);
            hideLoading();
        });
    }

    /**
     * Each item pairs display labels with the raw values sent to the device, and selectedIndex is
     * the position of the device's current value in that raw list.
     */
    public final Map<Integer, SettingItem> buildDefaultSettings(Device device) {
        Map<Integer, SettingItem> items = new LinkedHashMap<>();
        // A disconnected device has no live parameters, so no settings are offered and the map
        // stays empty.
        if (!device.isConnected()) return items;

        EdogRadarParam param = device.edogRadarParam;

        // Volume
        SettingItem volume = new SettingItem("speaker_volume", 9002,
                0, 2131821989,
                -1, new String[]{"low", "middle", "high"},
                new String[]{"1", "2", "3"});
        volume.selectedIndex = findValueIndex(device, volume.values, param.volume);
        // The keys go into a LinkedHashMap, so rows appear in the order they are put here.
        items.put(volume.key.hashCode(), volume);

        // Screen light
        SettingItem light = new SettingItem("screen_light", 9002,
                0, 2131821978,
                -1, new String[]{"off", "low", "high"},
                new String[]{"0", "1", "3"});
        // Raw light values skip 2, so "off", "low" and "high" send 0, 1 and 3.
        light.selectedIndex = findValueIndex(device, light.values, param.light);
        items.put(light.key.hashCode(), light);

        // Speed compensation
        SettingItem speedComp = new SettingItem("speed_compensation", 9002,
                0, 2131821324,
                -1, new String[]{"0%", "2%", "4%", "5%", "6%", "8%"},
                new String[]{"0", "2", "4", "5", "6", "8"});
        speedComp.selectedIndex = findValueIndex(device, speedComp.values, param.speedCompensation);
        items.put(speedComp.key.hashCode(), speedComp);

        // Voice mode
        SettingItem voice = new SettingItem("voice_mode", 9002,
                0, 2131821783,
                -1, new String[]{"mute_mode", "standard_mode"},
                new String[]{"1", "2"});
        voice.selectedIndex = findValueIndex(device, voice.values, param.voiceMode);
        items.put(voice.key.hashCode(), voice);

        // Max speed limit
        List<String> speedValues = new ArrayList<>();
        List<String> speedLabels = new ArrayList<>();
        // Steps of 10 from 40 to 200 give 17 entries; for example, index 3 holds value "70",
        // labelled "70 km/h".
        for (int i = 40; i <= 200; i += 10) {
            speedValues.add(String.valueOf(i));
            speedLabels.add(i + " km/h");
        }
        SettingItem maxSpeed = new SettingItem("max_speed_limit", 9002,
                0, 2131821824,
                -1,
                speedLabels.toArray(new String[0]), speedValues.toArray(new String[0]));
        maxSpeed.selectedIndex = findValueIndex(device, maxSpeed.values, param.maxSpeedLimit);
        items.put(maxSpeed.key.hashCode(), maxSpeed);

        return items;
    }

    /**
     * Uses the same five keys as buildDefaultSettings but with brand ranges: volume and light gain
     * a fourth level, voice mode gains a third, and the speed settings become small codes mapped
     * to labels.
     */
    public final Map<Integer, SettingItem> buildBrandSettings(Device device) {
        Map<Integer, SettingItem> items = new LinkedHashMap<>();
        if (!device.isConnected()) return items;

        EdogRadarParam param = device.edogRadarParam;

        // Volume (0-3)
        SettingItem volume = new SettingItem("speaker_volume", 9002,
                0, 2131821989,
                -1, new String[]{"mute", "low", "middle", "high"},
                new String[]{"0", "1", "2", "3"});
        volume.selectedIndex = findValueIndex(device, volume.values, param.volume);
        items.put(volume.key.hashCode(), volume);

        // Screen light (0-3)
        SettingItem light = new SettingItem("screen_light", 9002,
                0, 2131821978,
                -1, new String[]{"off", "low", "middle", "high"},
                new String[]{"0", "1", "2", "3"});
        light.selectedIndex = findValueIndex(device, light.values, param.light);
        items.put(light.key.hashCode(), light);

        // Speed compensation (-9 to 9)
        List<String> compValues = new ArrayList<>();
        List<String> compLabels = new ArrayList<>();
        // Nineteen codes from 0 to 18 are shown as offsets from -9 to 9, so a stored 9 displays "0
        // km/h" and a stored 12 displays "3 km/h".
        for (int i = 0; i <= 18; i++) {
            compValues.add(String.valueOf(i));
            compLabels.add((i - 9) + " km/h");
        }
        SettingItem speedComp = new SettingItem("speed_compensation", 9002,
                0, 2131821324,
                -1, compLabels.toArray(new String[0]), compValues.toArray(new String[0]));
        speedComp.selectedIndex = findValueIndex(device, speedComp.values, param.speedCompensation);
        items.put(speedComp.key.hashCode(), speedComp);

        // Voice mode (0-2)
        SettingItem voice = new SettingItem("voice_mode", 9002,
                0, 2131821783,
                -1, new String[]{"mute_mode", "concise_mode", "standard_mode"},
                new String[]{"0", "1", "2"});
        voice.selectedIndex = findValueIndex(device, voice.values, param.voiceMode);
        items.put(voice.key.hashCode(), voice);

        // Max speed limit
        List<String> maxValues = new ArrayList<>();
        List<String> maxLabels = new ArrayList<>();
        // Codes 0 to 12 stand for tens of km/h, with 0 labelled "off"; code 8 is shown as "80
        // km/h".
        for (int i = 0; i <= 12; i++) {
            maxValues.add(String.valueOf(i));
            if (i == 0) maxLabels.add("off");
            else maxLabels.add((i * 10) + " km/h");
        }
        SettingItem maxSpeed = new SettingItem("max_speed_limit", 9002,
                0, 2131821824,
                -1, maxLabels.toArray(new String[0]), maxValues.toArray(new String[0]));
        maxSpeed.selectedIndex = findValueIndex(device, maxSpeed.values, param.maxSpeedLimit);
        items.put(maxSpeed.key.hashCode(), maxSpeed);

        return items;
    }

    /**
     * Name and version rows come from stored device fields, so they appear even when the device is
     * disconnected; only a connected device also gets the factory-reset row.
     */
    public final Map<Integer, SettingItem> buildDeviceInfo(Device device) {
        Map<Integer, SettingItem> info = new LinkedHashMap<>();

        // Device name
        SettingItem name = new SettingItem("device_name", 9002,
                5, 2131821628,
                -1);
        // Each info row carries its value in text, with selectedIndex fixed at 1.
        name.selectedIndex = 1;
        name.text = device.deviceName;
        info.put(name.key.hashCode(), name);

        // Firmware version
        SettingItem fwVersion = new SettingItem("fw_version", 9002,
                9, 2131821391,
                -1);
        fwVersion.selectedIndex = 1;
        fwVersion.text = device.version;
        info.put(fwVersion.key.hashCode(), fwVersion);

        // Data version
        SettingItem dataVersion = new SettingItem("data_version", 9002,
                9, 2131821193,
                -1);
        dataVersion.selectedIndex = 1;
        dataVersion.text = device.edogVersion;
        info.put(dataVersion.key.hashCode(), dataVersion);

        // Restore factory settings
        if (device.isConnected()) {
            SettingItem restore2 = new SettingItem("restore_factory", 9002,
                    0, 2131821975,
                    -1, new String[]{"", ""}, new String[]{"", ""});
            restore2.selectedIndex = 1;
            info.put(restore2.key.hashCode(), restore2);
        }

        return info;
    }

    /**
     * Returns what DeviceParamInfo.indexOrZero gives when the current value is compared against
     * the raw string values.
     */
    public final int findValueIndex(Device device, String[] values, int currentValue) {
        // Use the existing helper
        return DeviceParamInfo.indexOrZero(values, currentValue);
    }

    /**
     * Sends a default-constructed request with both flags true; only on success is the device
     * renamed and saved through cameraService, while setResult reports the outcome either way.
     */
    public void resetDevice() {
        Device device = selectedDevice.getValue();
        if (device == null) return;

        showLoading();
        TaskLauncher.startTask(() -> {
            BtEDogDeviceRequest def = new BtEDogDeviceRequest();
            boolean result = edogServices.setDeviceSettingInfo(def, true, true);
            if (result) {
                // Changes the object held in selectedDevice in place without posting it, so
                // observers see the new name only after the next load or selection.
                device.deviceName = DalterexSDK.context.getString(2131822416);
                cameraService.saveDevice(device, false);
            }
            setResult.postValue(result);
            hideLoading();
        });
    }

    /**
     * position must index both item.values and item.labels, and view must be a ConfigTableView, or
     * the cast in the callback fails.
     */
    public void applySetting(View view, SettingItem item, int position) {
        Device device = selectedDevice.getValue();
        if (device == null) return;
        // Captured before the task starts, so a successful write updates the device that was
        // selected when the user chose the value.
        EdogRadarParam param = device.edogRadarParam;

        showLoading();
        TaskLauncher.runTask(() -> {
            boolean ret = false;
            // Each case sends a request with only that one field filled; a key not listed here
            // leaves ret false, which the callback handles as a failure.
            switch (item.key) {
                case "speaker_volume":
                    BtEDogDeviceRequest volumeRequest = new BtEDogDeviceRequest();
                    // For example, choosing "high" in the default volume table sends the value
                    // parsed from "3".
                    volumeRequest.volume = StringUtils.parseIntSafe(item.values[position]);
                    ret = edogServices.setDeviceSettingInfo(volumeRequest);
                    if (ret) {
                        param.volume = volumeRequest.volume;
                    }
                    break;
                case "speed_compensation":
                    BtEDogDeviceRequest compensationRequest = new BtEDogDeviceRequest();
                    compensationRequest.speedCompensation = StringUtils.parseIntSafe(item.values[position]);
                    ret = edogServices.setDeviceSettingInfo(compensationRequest);
                    if (ret) {
                        param.speedCompensation = compensationRequest.speedCompensation;
                    }
                    break;
                case "max_speed_limit":
                    BtEDogDeviceRequest speedLimitRequest = new BtEDogDeviceRequest();
                    speedLimitRequest.maxSpeedLimit = StringUtils.parseIntSafe(item.values[position]);
                    ret = edogServices.setDeviceSettingInfo(speedLimitRequest);
                    if (ret) {
                        param.maxSpeedLimit = speedLimitRequest.maxSpeedLimit;
                    }
                    break;
                case "screen_light":
                    BtEDogDeviceRequest lightRequest = new BtEDogDeviceRequest();
                    lightRequest.light = StringUtils.parseIntSafe(item.values[position]);
                    ret = edogServices.setDeviceSettingInfo(lightRequest);
                    if (ret) {
                        param.light = lightRequest.light;
                    }
                    break;
                case "voice_mode":
                    BtEDogDeviceRequest voiceModeRequest = new BtEDogDeviceRequest();
                    voiceModeRequest.voiceMode = StringUtils.parseIntSafe(item.values[position]);
                    ret = edogServices.setDeviceSettingInfo(voiceModeRequest);
                    if (ret) {
                        param.voiceMode = voiceModeRequest.voiceMode;
                    }
                    break;
            }
            return ret;
        }, ret -> {
            if (ret) {
                // selectedIndex and the shown label change only after the device accepts the
                // value, so a failed write leaves the row at its old choice and shows a toast.
                item.selectedIndex = position;
                ConfigTableView tableView = (ConfigTableView) view;
                // Only rows whose view type is 0 show the chosen label as text.
                if (tableView.viewType == 0) {
                    tableView.setText(ErrCodeTranslator.translate(item.labels[position]));
                }
            } else {
                ToastUtils.show(2131820794);
            }
            hideLoading();
        });
    }

    /**
     * Stores a new name for the selected device and shows it on the row; unlike the other actions,
     * no loading indicator is shown.
     */
    public void renameDevice(View view, SettingItem item, String value) {
        Device device = selectedDevice.getValue();
        if (device == null) return;

        TaskLauncher.runTask(() -> saveDeviceName(item, device, value), ret -> {
            if (ret) {
                ((ConfigTableView) view).setText(value);
            } else {
                ToastUtils.show(2131820794);
            }
        });
    }

    public final Boolean saveDeviceName(SettingItem item, Device device, String name) {
        // Only the "device_name" row changes and saves the device; any other key leaves it
        // untouched.
        if ("device_name".equals(item.key)) {
            device.deviceName = name;
            cameraService.devDao.save(device);
        }
        return true;
    }

    // ==================== Tracks ====================

    public void loadTracks() {
        // Lists track files for the selected device from the shared user track folder and posts
        // the ones that parse.
        Device device = selectedDevice.getValue();
        if (device == null) return;

        showLoading();
        TaskLauncher.startTask(() -> {
            // A connected device is first asked to sync its GPS data, and a toast appears when
            // that call returns true.
            if (device.isConnected()) {
                if (edogServices.sysGpsData(true)) {
                    ToastUtils.show(2131822355);
                }
            }
            File dir = new File(StorageMgr.USER_TRACK_PATH);
            // File.list returns null when the folder is missing or cannot be read, hence the null
            // check below; the order of names is not guaranteed.
            String[] itemNames = dir.list((f, name) -> isEdogTrackFile(device, f, name));
            List<DevTrack> trackRecords = new ArrayList<>();
            if (itemNames != null) {
                for (String itemName : itemNames) {
                    // Files that loadLegacyTrack cannot turn into a record are skipped, and the
                    // list is posted even when it is empty.
                    DevTrack record = TrackUtils.loadLegacyTrack(dir + "/" + itemName);
                    if (record != null) {
                        trackRecords.add(record);
                    }
                }
            }
            tracks.postValue(trackRecords);
            hideLoading();
        });
    }

    public static boolean isEdogTrackFile(Device device, File f, String name) {
        // Any name without the "EDOG_" prefix is rejected at once.
        if (!name.startsWith("EDOG_")) return false;

        // Three-part names are always accepted; others must contain the device UUID
        if (name.split("_").length == 3) {
            return true;
        } else {
            return name.toLowerCase(Locale.ENGLISH).contains(device.devUuid.toLowerCase(Locale.ENGLISH));
        }
    }

    // ==================== Misc ====================

    public void selectDevice(String devUuid) {
        // A null id clears the selection; because setValue is used, this method must be called on
        // the main thread.
        if (devUuid == null) {
            selectedDevice.setValue(null);
            return;
        }
        // Matches on both devUuid and use type 5, so a device with the same id but another use
        // type is not selected.
        Device device = CollectionUtils.find(cameraService.getDeviceList(),
                d -> devUuid.equals(d.devUuid) && d.getUseType() == 5);
        selectedDevice.setValue(device);
    }
}
