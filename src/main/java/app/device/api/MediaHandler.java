/*
 * Applies recording and camera replies to a device and supplies value text for recording and
 * camera-switch commands. Recording status replies drive device.recordInfo through started and
 * stoped, while camera presence and stream count go to the object from getDeviceConfig. Value text
 * for record commands comes from the options of the settings entry named after the API, indexed by
 * the integer carried in the message.
 */
package app.device.api;

import app.config.OemUtils;
import app.menu.ItemSpec;
import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.Locale;
import java.util.Map;

/**
 * 录音录像
 */
public class MediaHandler extends ApiHandler {
    @Override
    public void onResponse(AbsApi api, BaseMsg msg) {
        if (msg.faultNo != 0) {
            return;
        }
        Map<String, String> map = msg.params;
        if (map == null) {
            return;
        }
        Device device = (Device)msg.device;
        switch (api) {
            default:
                return;
            case Media_Video_GetRecordDuration: {
                // Only devices with this special flag read a duration; others ignore the reply.
                // The value comes from raw msg.data, not the map, yet a null map still drops the
                // reply above.
                if (OemUtils.isSpIn(device, "LING_DU")) {
                    // 最后一行为录制时长（秒）
                    String[] arrayData = msg.data.trim().split("\n");
                    int recordTime = StringUtils.parseIntSafe(arrayData[arrayData.length - 1]);

                    // Negative results are skipped so the stored time is kept; e.g. a last line
                    // "75" stores 75000 ms.
                    if (recordTime >= 0) {
                        device.recordInfo.times = recordTime * 1000L;
                    }
                }
                break;
            }
            case Media_Video_GetRecordStatus: {
                String recordValue = map.get("Camera.Preview.MJPEG.status.record".toLowerCase(Locale.ENGLISH));
                if (!StringUtils.isBlank(recordValue)) {
                    boolean bool1 = recordValue.equalsIgnoreCase("Recording");
                    boolean bool2 = recordValue.equalsIgnoreCase("EmrRecording");

                    // "EmrRecording" sets isSensorRecOn and also counts as recording; nothing in
                    // this handler clears that flag.
                    if (bool2) {
                        device.recordInfo.isSensorRecOn = true;
                    }
                    // Any other non-blank status stops the record info.
                    if ((bool1) || (bool2)) {
                        device.recordInfo.started();
                    } else {
                        device.recordInfo.stoped();
                    }
                }
                break;
            }
            case Media_Play_GetCameraPresentInfo:
                getDeviceConfig(device).updateRearCameraStatus(device, map);
                break;
            case Media_Play_GetCameraNum: {
                getDeviceConfig(device).updatePreviewStreams(device, map);
                break;
            }
        }
    }

    @Override
    public String getValueText(AbsApi api, SendMsg sendMsg) {
        Device device = (Device)sendMsg.device;
        Map<String, ItemSpec> commandItem = device.cmdMap.getSettings();

        switch (api) {
            default:
                return "";
            case Media_Video_SetRecordStatus:
            case Media_Audio_SetRecordStatus:
                ItemSpec itemSpec = commandItem.get(api.name());
                if (itemSpec != null) {
                    // paramObj must be an Integer index within the entry's options; a missing
                    // entry ends with an empty string.
                    return itemSpec.options[(Integer)sendMsg.paramObj];
                }
                break;
            case Media_Play_SwitchCamera:
                // For a camera switch, the caller's String parameter is sent unchanged.
                return (String)sendMsg.paramObj;
        }
        return "";
    }

    @Override
    public void onDeviceEvent(Device device, Object event, Object data) { }
}
