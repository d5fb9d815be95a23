/*
 * Builds value and label arrays from the camera's supported values, then maps the camera's current
 * settings onto indexes in those arrays. loadCapability reads current values and looks them up in
 * the lists that loadOptionLists fills, and it iterates videoGraphicQCOptions directly, so the
 * option lists are expected to be loaded first. loadCapability also copies the camera's speed unit
 * into the app's global configuration and saves it. It does not call the base loadCapability.
 */
package app.camera.capability2;

import app.util3.StringUtils;
import app.bootstrap.AppBootstrap;
import app.camera.event.ICatchConnectionManager;
import app.stream.CameraParamTable;

import android.app.Application;

import com.dalterex.app.core.custom.impl.soc.icatch.ICatchUtils;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责获取ICatch SDK获取的Capability信息，转换成SDK上层定义的数据，方便处理
 */
public class PioneerCapability extends CapabilityBase {
    public final String tag = "PioneerICatchCapability";

    public PioneerCapability(Device device) {
        super(device);
    }

    @Override
    public void initParamCodes() {
        super.initParamCodes();
        // Only the speed unit code differs from the base codes, and it is set after the base call
        // so that it takes effect.
        speedUnitProp = 55225;
    }

    /**
     * 保存相机返回的参数列表
     */
    @Override
    public void loadOptionLists(Device device) {
        DeviceParamInfo option = device.params;
        Application mApp = AppBootstrap.getInstance().app;
        CameraParamTable p = ICatchConnectionManager.getInstance().propertyClient;
        //视频分辨率
        List<String> sizes = p.getSupportedVideoSizes();
        // Lists are rebuilt only when the camera reports at least one size; otherwise the previous
        // options and labels stay as they were.
        if (sizes != null && sizes.size() > 0) {
            List<DeviceParamInfo.RecordResolutionInfo> infos = new ArrayList<DeviceParamInfo.RecordResolutionInfo>();
            List<String> labels = new ArrayList<String>();
            for (int i = 0; i < sizes.size(); i++) {
                String size = sizes.get(i);
                String desc = ICatchUtils.getFullNameWithFps(size);
                // Sizes with a blank description are left out of both infos and labels, which
                // keeps the two lists the same length and order.
                if (!StringUtils.isBlank(desc)) {
                    DeviceParamInfo.RecordResolutionInfo r = new DeviceParamInfo.RecordResolutionInfo();
                    // index is the position in the camera's full list, not in infos, so a dropped
                    // size leaves a gap. If the second of three sizes has a blank description, the
                    // kept entries get indexes 0 and 2.
                    r.index = i;
                    r.name = desc;
                    r.value = size;
                    labels.add(desc);
                    infos.add(r);
                }
            }
            option.videoGraphicQCOptions = infos;
            // For the two listed models with the listed sp value, each label is replaced by a
            // camera combination name chosen from the first character of its last
            // whitespace-separated token. Other devices use the descriptions as they are.
            if (("TR1PRO".equalsIgnoreCase(device.model) || "TR1".equalsIgnoreCase(device.model)) && "GKUVISION".equalsIgnoreCase(device.sp)) {
                // 标签最后一段的首字符表示画面组合
                List<String> lables2 = new ArrayList<String>();
                for (String lable : labels) {
                    String[] arr = lable.split("\\s");
                    if (arr.length > 1) {
                        String tmp = arr[arr.length - 1];
                        // For example, a last token starting with 5 gives "4K+1080P+1080P". A
                        // label with one token, or with any other first character, is kept, so the
                        // new array has one entry per label.
                        char firstChar = tmp.trim().charAt(0);
                        if (firstChar == '0') {
                            lables2.add("4K+2K");
                        } else if (firstChar == '1') {
                            lables2.add("4K+1080P");
                        } else if (firstChar == '2') {
                            lables2.add("2K+2K");
                        } else if (firstChar == '3') {
                            lables2.add("2K+1080P");
                        } else if (firstChar == '4') {
                            lables2.add("1080P+1080P");
                        } else if (firstChar == '5') {
                            lables2.add("4K+1080P+1080P");
                        } else if (firstChar == '6') {
                            lables2.add("2K+1080P+1080P");
                        } else if (firstChar == '7') {
                            lables2.add("1080P+1080P+1080P");
                        } else {
                            lables2.add(lable);
                        }
                    } else {
                        lables2.add(lable);
                    }
                }
                option.videoGraphicQCLabels = lables2.toArray(new String[lables2.size()]);
            } else {
                option.videoGraphicQCLabels = labels.toArray(new String[labels.size()]);
            }
        }
        //录像文件长度列表
        List<Integer> recordFileDurationOptions = p.getSupportedIntValues(55077);
        if (recordFileDurationOptions != null && recordFileDurationOptions.size() > 0) {
            option.recordFileDurationOptions = ICatchUtils.listToStringArray(recordFileDurationOptions);
            option.recordFileDurationLabels = new String[recordFileDurationOptions.size()];
            for (int i = 0; i < recordFileDurationOptions.size(); i++) {
                Integer value = recordFileDurationOptions.get(i);
                // Integer division by 60 builds the label, so 180 becomes "3MIN" and 90 becomes
                // "1MIN". The raw values stay in recordFileDurationOptions at the same positions.
                option.recordFileDurationLabels[i] = value / 60 + "MIN";
            }
        }
        //开始自动关机
        List<Integer> autoPowerOffDurationOptions = p.getSupportedIntValues(55073);
        if (autoPowerOffDurationOptions != null && autoPowerOffDurationOptions.size() > 0) {
            option.autoPowerOffDurationOptions = ICatchUtils.listToStringArray(autoPowerOffDurationOptions);
            option.autoPowerOffDurationLabels = new String[autoPowerOffDurationOptions.size()];
            for (int i = 0; i < autoPowerOffDurationOptions.size(); i++) {
                Integer value = autoPowerOffDurationOptions.get(i);
                // Zero is labeled "OFF", and any other value gets a "SEC" suffix, so 30 becomes
                // "30SEC". The screen saver list below follows the same rule.
                if (value == 0) {
                    option.autoPowerOffDurationLabels[i] = "OFF";
                } else {
                    option.autoPowerOffDurationLabels[i] = value + "SEC";
                }
            }
        }
        //自动熄屏
        List<Integer> autoScreenSaverDurationOptions = p.getSupportedIntValues(55072);
        if (autoScreenSaverDurationOptions != null && autoScreenSaverDurationOptions.size() > 0) {
            option.autoScreenSaverDurationOptions = ICatchUtils.listToStringArray(autoScreenSaverDurationOptions);
            option.autoScreenSaverDurationLabels = new String[autoScreenSaverDurationOptions.size()];
            for (int i = 0; i < autoScreenSaverDurationOptions.size(); i++) {
                Integer value = autoScreenSaverDurationOptions.get(i);
                if (value == 0) {
                    option.autoScreenSaverDurationLabels[i] = "OFF";
                } else {
                    option.autoScreenSaverDurationLabels[i] = value + "SEC";
                }
            }
        }
        //视频速记OSD
        List<String> videoOsdItemOptions = p.getSupportedVideoOsdItems();
        if (videoOsdItemOptions != null && videoOsdItemOptions.size() > 0) {
            option.videoOsdItemOptions = ICatchUtils.listToStringArray(videoOsdItemOptions);
            // Labels depend only on the item count: exactly two items get OFF and Date, and any
            // other count gets the three-label set.
            if (videoOsdItemOptions.size() == 2) {
                option.videoOsdItemLabels = new String[]{"OFF", "Date"};
            } else {
                option.videoOsdItemLabels = new String[]{"OFF", "Date", "Time and Logo"};
            }
        }
        //速度单位
        if (isPropertySupported(p, speedUnitProp, true)) {
            // The camera's strings serve as both labels and values. When the camera reports none,
            // a fixed two-entry pair is used so the speed unit index can still be resolved.
            List<String> options = p.getSupportedStringValues(speedUnitProp);
            if (options != null && options.size() > 0) {
                option.speedUnitLabels = options.toArray(new String[options.size()]);
                option.speedUnitOptions = options.toArray(new String[options.size()]);
            } else {
                option.speedUnitLabels = new String[]{"KM/H", "MPH"};
                option.speedUnitOptions = new String[]{"1", "2"};
            }
        }
        //摄像机数量
        if (isPropertySupported(p, camNumProp, true)) {
            List<Integer> options = p.getSupportedIntValues(camNumProp);
            if (options != null && options.size() > 0) {
                // camNumOptions is replaced only when the camera reports a non-empty list; its
                // current index is set later in loadCapability.
                option.camNumOptions = ICatchUtils.listToStringArray(options);
            }
        }
        loadExtraOptionLists(p);
    }

    @Override
    public BaseMsg loadCapability(Device device) {
        CameraParamTable p = ICatchConnectionManager.getInstance().propertyClient;
        // Without a connected client nothing is read, and an empty BaseMsg is returned with
        // device.params unchanged.
        if (p == null) {
            return new BaseMsg();
        }
        DeviceParamInfo option = device.params;
        // The current size string is matched against option values ignoring case, and the first
        // match becomes videoGraphicQC. With no match, the previous selection stays.
        String videoSize = p.getStringValue(54789);
        for (DeviceParamInfo.RecordResolutionInfo rr : option.videoGraphicQCOptions) {
            if (rr.value.equalsIgnoreCase(videoSize)) {
                option.videoGraphicQC = rr;
                break;
            }
        }
        // Stored as an index into recordFileDurationOptions rather than as the raw value. The
        // value is read with the same literal code that built that list.
        option.recordFileDuration = DeviceParamInfo.indexOf(option.recordFileDurationOptions, p.getIntValue(55077));
        option.voiceMicrophone = p.getIntValue(microphoneProp);
        // When OSD options exist, the current item is stored as its index; otherwise the raw item
        // goes into videoOsd.
        if (option.videoOsdItemOptions != null) {
            option.videoOsdItem = DeviceParamInfo.indexOf(option.videoOsdItemOptions, p.getVideoOsdItem());
        } else {
            option.videoOsd = p.getVideoOsdItem();
        }
        //处理设备的速度单位
        if (isPropertySupported(p, speedUnitProp, true)) {
            // The index selects a label; with the fallback pair, a match on "2" gives index 1 and
            // the label "MPH". An index below zero, or missing labels, skips the configuration
            // update.
            option.speedUnit = DeviceParamInfo.indexOf(option.speedUnitOptions, p.getIntValue(speedUnitProp));
            if (device.params.speedUnit >= 0 && device.params.speedUnitLabels != null) {
                String speedUnit = device.params.speedUnitLabels[device.params.speedUnit];
                // The global configuration is changed and saved only when the label is not blank
                // and differs from the stored unit, ignoring case, so repeated loads with the same
                // unit do not save again.
                if (!StringUtils.isBlank(speedUnit) && !speedUnit.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
                    LogUtils.logVerbose(tag, "set speed unit:" + speedUnit);
                    DalterexSDK.configMgr.config.setSpeedUnit(speedUnit);
                    ConfigMgr configMgr = DalterexSDK.configMgr;
                    configMgr.configDao.save(configMgr.config);
                }
            }
        }
        if (isPropertySupported(p, camNumProp, false) && option.camNumOptions != null) {
            option.camNumIndex = DeviceParamInfo.indexOf(option.camNumOptions, p.getIntValue(camNumProp));
        }
        // Extra values from the base class are read after the fields above, and applyDeviceParams,
        // which is empty here, runs last.
        super.loadExtraValues(p);
        applyDeviceParams(device);
        return new BaseMsg();
    }

    @Override
    public void applyDeviceParams(Device device) {
    }

    @Override
    public void onDeviceDetached(Device device) {
    }
}
