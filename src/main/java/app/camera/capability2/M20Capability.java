/*
 * Uses the base property codes, then sets the video audio code only for devices matching model
 * M20, and sets the mode code for every device.
 */
package app.camera.capability2;

import app.config.OemUtils;

import com.dalterex.app.core.modules.camera.model.Device;

 /**
 * 负责获取ICatch SDK获取的Capability信息，转换成SDK上层定义的数据，方便处理
 */
public class M20Capability extends CapabilityBase {

    public M20Capability(Device device) {
        super(device);
    }

    @Override
    public void initParamCodes() {
        super.initParamCodes();
        if (OemUtils.isModelIn(device, "M20")) {
            videoAudioProp = 20483;
        }
        modeProp = 55237;
    }

}
