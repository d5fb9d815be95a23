/*
 * Registers commands for devices with parking and time-lapse recording. buildCommands adds a
 * common set, picks LOW_FPS_REC or LOW_FPS_REC_TIME for the duration limit by the device's sp,
 * applies onInit, and then adds per-model entries.
 */
package norleto;

import app.config.OemUtils;

import app.menu.ItemSpec;

import app.util3.StringUtils;

import static com.dalterex.app.core.custom.api.AbsApi.*;

import com.dalterex.app.core.modules.camera.model.Device;

public class ParkingCommands extends BaseCameraCommands {

    public ParkingCommands() {
    }

    /**
     * An ItemSpec with an empty path replaces whatever path this key held, so the wide-dynamic
     * query carries no request path.
     */
    @Override
    public void onInit() {
        settings.put(Config_Query_Video_WideDynamic.name(), new ItemSpec(""));
    }

    /**
     * Does not call super, so none of the base class's entries are included.
     */
    @Override
    public void buildCommands(Device device) {
        settings.put(Config_Query_Parking_TimeLapseSwitch.name(), new ItemSpec("getcommparam.cgi?&-type=RECORD_LAPSE_SWITCH"));
        settings.put(Config_Parking_TimeLapseSwitch.name(), new ItemSpec("setcommparam.cgi?&-type=RECORD_LAPSE_SWITCH&-value="));

        settings.put(Config_Query_Parking_Mode_Capability.name(), new ItemSpec("getcommparamcapability.cgi?&-type=GSR_PARKING_PPG"));
        settings.put(Config_Query_Parking_Mode.name(), new ItemSpec("getcommparam.cgi?&-type=GSR_PARKING_PPG"));
        settings.put(Config_Parking_Mode.name(), new ItemSpec("setcommparam.cgi?&-type=GSR_PARKING_PPG&-value="));

        settings.put(Config_QUERY_Voice_StartUp.name(), new ItemSpec("getcommparam.cgi?&-type=BOOTSOUND"));
        settings.put(Config_QUERY_Voice_Tone.name(), new ItemSpec("getcommparam.cgi?&-type=KEYTONE"));
        settings.put(Manage_Wifi_Password.name(), new ItemSpec("setwifi.cgi?&-wifikey="));

        // A HUIYING device keeps the LOW_FPS_REC type; every other sp gets LOW_FPS_REC_TIME plus
        // rear mirror get and set commands.
        if (OemUtils.isSpIn(device, "HUIYING")) {
            settings.put(Config_Parking_DurationLimit_Capability.name(), new ItemSpec("getcommparamcapability.cgi?&-type=LOW_FPS_REC"));
            settings.put(Config_Query_Parking_DurationLimit.name(), new ItemSpec("getcommparam.cgi?&-type=LOW_FPS_REC"));
            settings.put(Config_Parking_DurationLimit.name(), new ItemSpec("setcommparam.cgi?&-type=LOW_FPS_REC&-value="));
        } else {
            settings.put(Config_Query_Rear_Mirror.name(), new ItemSpec("getcamparam.cgi?&-workmode=NORM_REC&-type=MIRROR"));
            settings.put(Config_Rear_Mirror.name(), new ItemSpec("setcamparam.cgi?&-workmode=NORM_REC&-type=MIRROR&-value="));
            settings.put(Config_Parking_DurationLimit_Capability.name(), new ItemSpec("getcommparamcapability.cgi?&-type=LOW_FPS_REC_TIME"));
            settings.put(Config_Query_Parking_DurationLimit.name(), new ItemSpec("getcommparam.cgi?&-type=LOW_FPS_REC_TIME"));
            settings.put(Config_Parking_DurationLimit.name(), new ItemSpec("setcommparam.cgi?&-type=LOW_FPS_REC_TIME&-value="));
        }

        // onInit runs before the model switch, so the per-model entries below are written last and
        // can replace anything above.
        onInit();

        if (!StringUtils.isBlank(device.model)) {
            // A String switch compares with equals, so only a model exactly equal to "S60" takes
            // the first case; there the KEYTONE query put earlier is replaced by an empty spec and
            // the screen saver query is blanked too.
            switch (device.model) {
                case "S60":
                    settings.put(Config_Query_Device_ScreenSaverDuration.name(),new ItemSpec(""));
                    settings.put(Config_QUERY_Voice_Tone.name(),new ItemSpec(""));
                    settings.put(Config_QUERY_Video_ENC_Capability.name(), new ItemSpec("getcamparamcapability.cgi?&-workmode=NORM_REC&-type=ENC_PAYLOAD_TYPE"));
                    settings.put(Config_Video_ENC.name(), new ItemSpec("setcamparam.cgi?&-workmode=NORM_REC&-type=ENC_PAYLOAD_TYPE&-value="));
                    break;
                default:

                    break;
            }
        }
    }
}
