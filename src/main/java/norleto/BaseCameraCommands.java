/*
 * Maps command names to camera CGI request paths for one device. initCommands gives the inherited
 * settings field a fresh HashMap, then calls buildCommands, which subclasses override to register
 * their own entries keyed by the name() of AbsApi constants. Getters use getcommparam or
 * getcamparam paths, setters end in an empty -value= parameter, and capability lookups use the
 * capability.cgi forms; a later put for the same name replaces an earlier one.
 */
package norleto;

import app.detect.LazySettings;
import app.menu.ItemSpec;

import static com.dalterex.app.core.custom.api.AbsApi.*;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.HashMap;

public class BaseCameraCommands extends LazySettings {


    public static final int CMD_TYPE_COMM = -1;
    /**
     * 设置工作模式
     */
    public static final int CMD_TYPE_WORK_MODE = 0;
    /**
     * 设置摄像机参数
     */
    public static final int CMD_TYPE_CAMPARAM = 1;

    public BaseCameraCommands() {
    }

    /**
     * The map is created here and not in the constructor, so buildCommands can write to it only
     * after this call; calling it again discards every earlier entry.
     */
    public void initCommands(Device device) {
        settings = new HashMap<>();
        buildCommands(device);
    }

    public void buildCommands(Device device) {
        // The literal is the receiver, so a null device.sp yields false instead of throwing; the
        // match ignores case, so "huiying" also selects this branch.
        if ("HUIYING".equalsIgnoreCase(device.sp)) {
            settings.put(Config_Parking_DurationLimit_Capability.name(), new ItemSpec("getcommparamcapability.cgi?&-type=LOW_FPS_REC"));
            settings.put(Config_Query_Parking_DurationLimit.name(), new ItemSpec("getcommparam.cgi?&-type=LOW_FPS_REC"));
            settings.put(Config_Parking_DurationLimit.name(), new ItemSpec("setcommparam.cgi?&-type=LOW_FPS_REC&-value="));
            settings.put(Manage_Wifi_Password.name(), new ItemSpec("setwifi.cgi?&-wifikey="));
        }

        if ("ZXKJ".equalsIgnoreCase(device.sp)) {
            settings.put(Manage_Wifi_Password.name(), new ItemSpec("setwifi.cgi?&-wifikey="));
        }

        // These entries are added for every device, whatever its sp.
        settings.put(Config_Query_Parking_Mode_Capability.name(), new ItemSpec("getcommparamcapability.cgi?&-type=GSR_PARKING_PPG"));
        settings.put(Config_Query_Parking_Mode.name(), new ItemSpec("getcommparam.cgi?&-type=GSR_PARKING_PPG"));
        settings.put(Config_Parking_Mode.name(), new ItemSpec("setcommparam.cgi?&-type=GSR_PARKING_PPG&-value="));

        settings.put(Config_Volgate_level_items_Capability.name(), new ItemSpec("getcommparamcapability.cgi?&-type=LOW_POWER_PROTECT"));
        settings.put(Config_Query_Volgate_level_items.name(), new ItemSpec("getcommparam.cgi?&-type=LOW_POWER_PROTECT"));
        settings.put(Config_Volgate_level_items.name(), new ItemSpec("setcommparam.cgi?&-type=LOW_POWER_PROTECT&-value="));

        //修改摄像机参数－－－－图片分辨率
        settings.put(Config_Snapshot_ImageSize_Capability.name(), new ItemSpec("getcamparamcapability.cgi?&-workmode=PHOTO&-type=MEDIAMODE"));
        settings.put(Config_Query_Snapshot_ImageSize.name(), new ItemSpec("getcamparam.cgi?-workmode=PHOTO&-type=MEDIAMODE"));
        settings.put(Config_Snapshot_ImageSize.name(), new ItemSpec("setcamparam.cgi?-workmode=PHOTO&-type=MEDIAMODE&-value="));
        // onInit runs after all puts above, so any entry it writes replaces one set here.
        onInit();
    }
}
