/*
 * Uses the base property codes and replaces only the video audio code, which all devices of this
 * class share.
 */
package app.camera.capability2;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * 负责获取ICatch SDK获取的Capability信息，转换成SDK上层定义的数据，方便处理
 *
 */
public class ProCapability extends CapabilityBase {

    public ProCapability(Device device) {
        super(device);
    }

    @Override
    public void initParamCodes() {
        super.initParamCodes();
        videoAudioProp = 20483;
    }


}
