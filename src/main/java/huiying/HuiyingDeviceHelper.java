package huiying;

import app.camera.hisi.MigrationHelper;
import app.detect.LazySettings;
import app.detect.SocDetectInfo;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.StringUtils;

import hisnetparser.HisnetParser;
import transport.raw.RawResponseParser;

/**
 * Detection and command-set helpers for Huiying cameras (devType 9), a HiSilicon variant.
 */
public abstract class HuiyingDeviceHelper {

    /**
     * The HiSilicon command set; BaseCameraCommands and ParkingCommands already pick the Huiying
     * commands for sp "HUIYING".
     */
    public static LazySettings createCmdMap(Device device) {
        return MigrationHelper.createDeviceHandler(device);
    }

    /**
     * Completes the detect info from the device's hisnet CGI (sp, soc, devid, product); the
     * network_ap reply parsed by the given parser has already given ssid and password. A device
     * that names no sp is a Huiying one.
     */
    public static SocDetectInfo fillDeviceInfo(String host, SocDetectInfo info, RawResponseParser parser) {
        MigrationHelper.fillDeviceInfo(host, info, new HisnetParser());
        if (StringUtils.isEmpty(info.sp)) {
            info.sp = "HUIYING";
        }
        return info;
    }
}
