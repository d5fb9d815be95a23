/*
 * Assigns camera property codes for this device family, then reads the camera's current video
 * size, camera count and timelapse mode from the shared property client into device.params.
 * initParamCodes only fills the code fields, and loadCapability depends on them. loadCapability
 * runs the base load first, checks each code with isPropertySupported before reading it, and
 * finally calls applyDeviceParams, which does nothing here. Every path of loadCapability returns a
 * new empty BaseMsg, including the path taken when no property client is connected.
 */
package app.camera.capability2;

import app.stream.CameraParamTable;
import app.camera.event.ICatchConnectionManager;

import com.dalterex.app.core.custom.impl.soc.icatch.ICatchUtils;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责获取ICatch SDK获取的Capability信息，转换成SDK上层定义的数据，方便处理
 */
public class ICatchCapability extends CapabilityBase {

    public ICatchCapability(Device device) {
        super(device);
    }

    @Override
    public void initParamCodes() {
        // Does not call the base initParamCodes. The two auto power-off codes are assigned only
        // when the brand differs, ignoring case, from the literal; otherwise they keep whatever
        // values they already held.
        if (!"pasens".equalsIgnoreCase(device.brand)) {
            autoPowerOffProp = 54791;
            ichAutoPowerOffProp = 55073;
        }
        modeProp = 55237;
        microphoneProp = 55217;
        recordFileDurationProp = 55077;
        camNumProp = 55232;
        agingCycleRecordProp = 55233;
        agingHdrProp = 55234;
        agingMotionDetectProp = 55235;
        agingParkingProp = 55235;
        camModeProp = 55104;
        timelapseRecModeProp = 55105;
        videoSizeOldProp = 55088;
        videoThreeWayProp = 54790;
        speedUnitProp = 55225;
        videoSizeNewProp = 55313;
        autoScreenSaverProp = 55072;
        bluetoothStatusProp = 55111;
        photoQualityProp = 55298;
    }

    @Override
    public void onDeviceDetached(Device device) {
    }

    @Override
    public BaseMsg loadCapability(Device device) {
        super.loadCapability(device);
        // The client comes from the connection manager singleton. When it is null, nothing in
        // device.params is changed here after the base load.
        CameraParamTable p = ICatchConnectionManager.getInstance().propertyClient;
        if (p == null) {
            return new BaseMsg();
        }
        //视频分辨率新命令
        boolean foundVideoSize = false;
        // The new video size path counts as found only if its code is supported and an option list
        // already exists. With an empty or null list, the old path below is skipped as well,
        // because it checks the same list.
        if (isPropertySupported(ICatchConnectionManager.getInstance().propertyClient, videoSizeNewProp, false)) {
            if (device.params.videoGraphicQCOptions != null && device.params.videoGraphicQCOptions.size() > 0) {
                foundVideoSize = true;
                loadNewVideoSize(device);
            }
        }
        LogUtils.logVerbose("FenghangICatchCapability", "FH_VIDEO_SIZE_NEW is found current:" + foundVideoSize);
        //视频分辨率旧命令
        if (!foundVideoSize) {
            if (device.params.videoGraphicQCOptions != null && device.params.videoGraphicQCOptions.size() > 0) {
                if (isPropertySupported(p, videoSizeOldProp, true)) {
                    //旧命令，原有的视频分辨率Labels显示，值列表不变
                    LogUtils.logVerbose("TAG", "FH_VIDEO_SIZE_OLD:" + videoSizeOldProp);
                    int videoSize = p.getIntValue(videoSizeOldProp);
                    List<String> labels = new ArrayList<String>();
                    for (DeviceParamInfo.RecordResolutionInfo rInfo : device.params.videoGraphicQCOptions) {
                        // Names are rewritten in place from the current value; for example, value
                        // 2 turns "2K" into "2K+1080P+1080P". Values other than 1 or 2, and names
                        // other than these three, leave the name unchanged. A name that has
                        // already been rewritten no longer matches on a later load.
                        if (rInfo.name.equalsIgnoreCase("4K")) {
                            if (videoSize == 1) {
                                rInfo.name = "4K+2K";
                            } else if (videoSize == 2) {
                                rInfo.name = "4K+1080P+1080P";
                            }
                        } else if (rInfo.name.equalsIgnoreCase("2K")) {
                            if (videoSize == 1) {
                                rInfo.name = "2K+2K";
                            } else if (videoSize == 2) {
                                rInfo.name = "2K+1080P+1080P";
                            }
                        } else if (rInfo.name.equalsIgnoreCase("1080P")) {
                            if (videoSize == 1) {
                                rInfo.name = "1080P+2K";
                            } else if (videoSize == 2) {
                                rInfo.name = "1080P+1080P+1080P";
                            }
                        }
                        labels.add(rInfo.name);
                    }
                    // Labels are rebuilt in option order, so they stay index-aligned with
                    // videoGraphicQCOptions.
                    device.params.videoGraphicQCLabels = labels.toArray(new String[labels.size()]);
                }
            }
        }
        //摄像机数量
        if (isPropertySupported(p, camNumProp, true)) {
            List<Integer> options = p.getSupportedIntValues(camNumProp);
            if (options != null && options.size() > 0) {
                // A null or empty supported list keeps the previous camNumOptions, and the current
                // index is then looked up in whichever list is present.
                device.params.camNumOptions = ICatchUtils.listToStringArray(options);
            }
            if (device.params.camNumOptions != null) {
                int val = p.getIntValue(camNumProp);
                device.params.camNumIndex = DeviceParamInfo.indexOf(device.params.camNumOptions, val);
            }
        }
        //PROPERTY_ICH_TIMELAPSE_REC_MODE
        if (isPropertySupported(p, timelapseRecModeProp, true)) {
            int recMode = p.getIntValue(timelapseRecModeProp);
            device.params.timelapseRecMode = recMode;
        }
        applyDeviceParams(device);
        return new BaseMsg();
    }

    @Override
    public void applyDeviceParams(Device device) {
    }
}
