/*
 * Sends setting and storage commands to a camera device through RemoteOptor, overriding the base
 * sender's behaviour. Most setters write the new value into the device params, send the matching
 * AbsApi command, and restore the old value if the reply's faultNo is non-zero. Several methods
 * first rewrite the shared static cmdUrl or cmdCode of an AbsApi command object, so each send uses
 * whatever those fields hold at that moment. Replies for formatting, video locking and card
 * selection get their faultNo replaced by a status value parsed from the XML reply. The parking
 * sensor, timelapse and motion-check setters switch one another off when NvtUtils.isNoga25Pro
 * holds for the device.
 */
package app.camera.api;

import app.config.OemUtils;

import android.icu.util.TimeZone;
import android.os.Build;
import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.XmlDocument;
import app.comm.RemoteOptor;
import app.detect.SettingItem;
import app.bus.MessageBus;

public class CameraDevApiSender extends AbsDevApiSender {
    @Override
    public void setDeviceDatetime(Device device) {
        // The time zone is pushed only on Android N or later, which android.icu.util.TimeZone
        // requires, and only for the nicedvr app mode or for kycam2 with the "KW" check on the
        // device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            (OemUtils.isAppMode(AppMode.nicedvr) ||
                (OemUtils.isAppMode(AppMode.kycam2) && OemUtils.isSpIn(device, "KW")))) {

            // Integer division leaves whole hours, truncated toward zero, and 12 is added before
            // sending: UTC-8 gives -8 + 12 = 4, and UTC+5:30 gives 19800000 / 3600000 = 5, so 17
            // is sent.
            int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
            RemoteOptor.sendCommandWithParam(device, AbsApi.Basic_Device_SetTimeZone,
                timeZoneOffset + 12);
        }
        // The base date and time update runs for every device, after any time zone command.
        super.setDeviceDatetime(device);
    }

    @Override
    public BaseMsg sendUpateCmd(Device device, Version version) {
        // The unmodified URL is kept so the finally block can put it back.
        String orgCmdUrl = AbsApi.DEV_SEND_UPDATE_CMD.cmdUrl;
        if (OemUtils.isSpIn(device, "TULING") && !TextUtils.isEmpty(version.getMd5())) {
            // This appends to the shared command URL itself; the original URL is put back once
            // the command has been sent.
            AbsApi.DEV_SEND_UPDATE_CMD.cmdUrl += "&str=" + version.getMd5();
        }
        try {
            return RemoteOptor.sendCommandWithParam(device, AbsApi.DEV_SEND_UPDATE_CMD, null);
        } finally {
            AbsApi.DEV_SEND_UPDATE_CMD.cmdUrl = orgCmdUrl;
        }
    }

    @Override
    public BaseMsg setInputSimpleItemAction(SettingItem mItem, Device mDevice,
                                            String ev) {
        // The shared simple-setting command is rebuilt for this item, with the raw input as str
        // and the item key as the command code.
        AbsApi.Config_Simple_Setting.cmdUrl = String.format("/?custom=1&cmd=%s&str=%s", mItem.key, ev);
        AbsApi.Config_Simple_Setting.cmdCode = mItem.key;
        BaseMsg baseMsg = RemoteOptor.sendCommand(mDevice, AbsApi.Config_Simple_Setting);
        // The item's text changes only when the device accepts the value.
        if (baseMsg.isSuccess()) {
            mItem.text = ev;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setSimpleItemAction(int mItemIndex, Device mDevice, int selectedIndex) {
        SettingItem mItem = DalterexSDK.settingTable.items.get(mItemIndex);
        String itemKey = mItem.key;
        // With labels, the label at selectedIndex is sent, so labels {"Off","On"} and index 1 give
        // par=On. Without labels the index itself is sent, giving par=1.
        Object itemSelect = mItem.labels != null ? mItem.labels[selectedIndex] : Integer.valueOf(selectedIndex);
        String baseEvent = String.format("/?custom=1&cmd=%s&par=%s", itemKey, itemSelect);
        AbsApi.Config_Simple_Setting.cmdUrl = baseEvent;
        AbsApi.Config_Simple_Setting.cmdCode = mItem.key;
        BaseMsg baseMsg = RemoteOptor.sendCommand(mDevice, AbsApi.Config_Simple_Setting);
        if (baseMsg.isSuccess()) {
            mItem.selectedIndex = selectedIndex;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setDeviceSdcardFormat(Device mDevice, int sdcardType) {
        // The flag is cleared before any command, so it stays cleared even if formatting fails.
        mDevice.status.hasNeedFormatAlterMessage = false;
        Logger.logVerbose("NvtDevApiSender", "has mutil storage:" + mDevice.params.hasMultiStorage());
        if (!mDevice.params.hasMultiStorage()) {
            BaseMsg xmlDocument = RemoteOptor.sendCommand(mDevice, AbsApi.Album_Emmc_copyto_sdcard_check_plugin);
            if (xmlDocument.isSuccess()) {
                long value = NvtUtils.getValue((XmlDocument) xmlDocument);
                Logger.logVerbose("NvtDevApiSender", "Album_Emmc_copyto_sdcard_check_plugin, value:" + value);
                // On a single-storage device the caller's storage type is replaced by 0 when the
                // plugin check returns 0, or returns 1 and the device has eMMC. If the check
                // fails, or returns any other value, the caller's type is kept.
                if (value == 0 || (value == 1 && mDevice.params.isHasEmmc)) { // switch to storage type 0 depending on the plugin check
                    sdcardType = 0;
                }
            }
        }
        BaseMsg mAvailableStore = RemoteOptor.sendCommandWithParam(mDevice, AbsApi.Manage_Sdcard_Format, sdcardType);
        // Success is decided by the status value parsed from the XML reply, not by the transport
        // result.
        mAvailableStore.faultNo = (int) NvtUtils.getStatusValue((XmlDocument) mAvailableStore);
        if (mAvailableStore.isNoFault()) {
            mDevice.params.sdUsed = 0;
            if (mDevice.params.hasMultiStorage()) {
                RemoteOptor.sendCommand(mDevice, AbsApi.Manage_Sdcard_List);
            } else {
                // Capacity is zeroed so that the base-info refresh can fill it in. If the refresh
                // faults, the earlier capacity is restored, and the device is saved only after a
                // refresh without faults.
                long befCapacity = mDevice.sdCapacity;
                mDevice.sdCapacity = 0;
                BaseMsg baseMsg = getDeviceBaseinfo(mDevice);
                mDevice.sdCapacity = baseMsg.isNoFault().booleanValue() ? mDevice.sdCapacity : befCapacity;
                CameraService service = DalterexSDK.getModule(CameraService.class);
                if (service != null && baseMsg.isNoFault()) {
                    service.devDao.save(mDevice);
                }
            }
            // For both storage layouts, presence is re-queried and an event carrying the device is
            // posted once the format succeeds.
            sdcardPresentQuery(mDevice);
            // notify listeners that the card was formatted
            MessageBus.getDefault().post(new CameraEBusMsg<>(263169, mDevice));
        }
        return mAvailableStore;
    }

    @Override
    public BaseMsg setAutoPowerOffDuration(Device mDevice, int param) {
        // The params hold the requested value while the command is sent and keep it only if
        // faultNo is 0. The screen light and screen saver setters below follow the same pattern.
        int orgParam = mDevice.params.autoPowerOffDuration;
        mDevice.params.autoPowerOffDuration = param;
        BaseMsg baseMsg = RemoteOptor.sendCommand(mDevice, AbsApi.Config_PowerOff_Delay);
        if (baseMsg.faultNo != 0) {
            mDevice.params.autoPowerOffDuration = orgParam;
            return baseMsg;
        }

        return baseMsg;
    }

    @Override
    public BaseMsg setScreenLight(Device mDevice, int param) {
        int orgParam = mDevice.params.screenLight;
        mDevice.params.screenLight = param;
        BaseMsg baseMsg = RemoteOptor.sendCommand(mDevice, AbsApi.Config_Device_ScreenLight);
        if (baseMsg.faultNo != 0) {
            mDevice.params.screenLight = orgParam;
            return baseMsg;
        }

        return baseMsg;
    }

    @Override
    public BaseMsg setIntoScreenSaverDuration(Device mDevice, int param) {
        int orgParam = mDevice.params.autoScreenSaverDuration;
        mDevice.params.autoScreenSaverDuration = param;
        BaseMsg baseMsg = RemoteOptor.sendCommand(mDevice, AbsApi.Config_Device_ScreenSaverDuration);
        if (baseMsg.faultNo != 0) {
            mDevice.params.autoScreenSaverDuration = orgParam;
            return baseMsg;
        }

        return baseMsg;
    }

    @Override
    public BaseMsg setParkingSensorLevel(Device mDevice, int param) {
        int orgParam = mDevice.params.parkingSensor;
        mDevice.params.parkingSensor = param;
        BaseMsg baseMsg = RemoteOptor.sendCommand(mDevice, AbsApi.Config_Parking_Sensor);
        // Turning this on also switches off motion check and timelapse. This runs before the fault
        // check, even if this command failed. Passing 0 or false to those setters skips their own
        // switch-off step, so the calls do not recurse.
        if (NvtUtils.isNoga25Pro(mDevice) && param != 0) {
            if (mDevice.params.motionCheck > 0) setVideoMotionCheck(mDevice, false);
            if (mDevice.params.timelapseRecFrameRate > 0) {
                setTimelapseRecFrameRate(mDevice, 0);
            }
        }
        if (baseMsg.faultNo != 0) {
            mDevice.params.parkingSensor = orgParam;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setTimelapseRecFrameRate(Device mDevice, int param) {
        int orgParam = mDevice.params.timelapseRecFrameRate;
        mDevice.params.timelapseRecFrameRate = param;
        BaseMsg baseMsg = RemoteOptor.sendCommand(mDevice, AbsApi.Config_Parking_RecFrame);
        if (NvtUtils.isNoga25Pro(mDevice) && param != 0) {
            if (mDevice.params.parkingSensor > 0) setParkingSensorLevel(mDevice, 0);
            if (mDevice.params.motionCheck > 0) setVideoMotionCheck(mDevice, false);
        }
        if (baseMsg.faultNo != 0) {
            mDevice.params.timelapseRecFrameRate = orgParam;
        } else {
            // After a successful change on an "SPT" device, the all-items command is also sent.
            if ("SPT".equalsIgnoreCase(mDevice.brand)) {
                RemoteOptor.sendCommand(mDevice,
                    AbsApi.Config_All_Items_Value);
            }
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setVideoMotionCheck(Device mDevice, boolean param) {
        int orgParam = mDevice.params.motionCheck;
        mDevice.params.motionCheck = param ? 1 : 0;
        BaseMsg baseMsg = RemoteOptor.sendCommand(mDevice, AbsApi.Config_Video_MotionCheck);
        if (NvtUtils.isNoga25Pro(mDevice) && param) {
            if (mDevice.params.parkingSensor > 0) setParkingSensorLevel(mDevice, 0);
            if (mDevice.params.timelapseRecFrameRate > 0) {
                setTimelapseRecFrameRate(mDevice, 0);
            }
        }

        if (baseMsg.faultNo != 0) {
            mDevice.params.motionCheck = orgParam;
        }
        return baseMsg;
    }

    @Override
    public BaseMsg setLockVideo(Device mDevice) {
        // isSensorRecOn is not changed here. Its current value is saved so that it can be restored
        // when the lock reply reports a fault.
        boolean orgParam = mDevice.recordInfo.isSensorRecOn;
        BaseMsg baseMsg = RemoteOptor.sendCommand(mDevice, AbsApi.Media_Video_Lock);
        baseMsg.faultNo = (int) NvtUtils.getStatusValue((XmlDocument) baseMsg);
        if (baseMsg.isNoFault()) {
            // After a successful lock, the calling thread blocks for 1000 ms before returning.
            ThreadUtils.sleep(1000);
        } else {
            mDevice.recordInfo.isSensorRecOn = orgParam;
        }

        return baseMsg;
    }

    @Override
    public BaseMsg setMediaPreviewStatus(Device mDevice, boolean status) {
        // No command is sent and a new default BaseMsg is returned.
        return new BaseMsg();
    }

    @Override
    public BaseMsg setSelectSdCard(Device mDevice, int sdcard) {
        BaseMsg baseMsg = super.setSelectSdCard(mDevice, sdcard);
        // Only an XML reply has its faultNo replaced by the parsed status. Any other reply is
        // returned exactly as the base sender produced it.
        if (baseMsg instanceof XmlDocument) {
            XmlDocument xmlDocument = (XmlDocument) baseMsg;
            baseMsg.faultNo = (int) NvtUtils.getStatusValue(xmlDocument);
        }
        return baseMsg;
    }
}
