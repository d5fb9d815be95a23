/*
 * Keeps the base property codes except the video audio code, which is overridden after the base
 * assignment.
 */
package app.camera.capability2;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * 能力标准设备
 */
public class StandardCapability extends CapabilityBase {


    public StandardCapability(Device device) {
        super(device);
    }

    @Override
    public void initParamCodes() {
        super.initParamCodes();
        videoAudioProp = 20483;
    }

}
