/*
 * Registers commands for time-lapse recording devices: the lapse switch, the LOW_FPS_REC_TIME
 * duration limit, sound queries and speaker volume, then blanks three video queries through
 * onInit.
 */
package norleto;

import app.menu.ItemSpec;

import static com.dalterex.app.core.custom.api.AbsApi.*;

import com.dalterex.app.core.modules.camera.model.Device;

public class TimeLapseCommands extends BaseCameraCommands {

    @Override
    public void onInit() {
        //缩时录像下 这三个配置屏蔽
        settings.put(Config_Query_Video_WideDynamic.name(), new ItemSpec(""));
        settings.put(Config_Query_Video_Vertical_FLIP.name(), new ItemSpec(""));
        settings.put(Config_Query_Video_Horizontal_MIRROR.name(), new ItemSpec(""));
    }

    /**
     * Does not call super, so the base class's entries are absent.
     */
    @Override
    public void buildCommands(Device device) {
        //缩时录像
        settings.put(Config_Query_Parking_TimeLapseSwitch.name(), new ItemSpec("getcommparam.cgi?&-type=RECORD_LAPSE_SWITCH"));
        settings.put(Config_Parking_TimeLapseSwitch.name(), new ItemSpec("setcommparam.cgi?&-type=RECORD_LAPSE_SWITCH&-value="));
        settings.put(Config_Parking_DurationLimit_Capability.name(), new ItemSpec("getcommparamcapability.cgi?&-type=LOW_FPS_REC_TIME"));
        settings.put(Config_Query_Parking_DurationLimit.name(), new ItemSpec("getcommparam.cgi?&-type=LOW_FPS_REC_TIME"));
        settings.put(Config_Parking_DurationLimit.name(), new ItemSpec("setcommparam.cgi?&-type=LOW_FPS_REC_TIME&-value="));
        //声音格式设置
        settings.put(Config_QUERY_Voice_Tone.name(), new ItemSpec("getcommparam.cgi?&-type=KEYTONE"));
        settings.put(Config_QUERY_Voice_StartUp.name(), new ItemSpec("getcommparam.cgi?&-type=BOOTSOUND"));
        //音量
        String[] array = new String[101];
        // Fills entries "0" through "100", one per volume step, since the array has 101 slots.
        for (int i = 0; i < array.length; i++) {
            array[i] = "" + i;
        }
        // This capability has an empty path and carries the VOLUME_PROGERESSBAR type and the 0 to
        // 100 list in the spec itself.
        settings.put(Config_Voice_SpeakerLevelCapability.name(), new ItemSpec("", "VOLUME_PROGERESSBAR", array));
        settings.put(Config_QUERY_Voice_SpeakerLevel.name(), new ItemSpec("getcommparam.cgi?&-type=VOLUME_PROGERESSBAR"));
        settings.put(Config_Voice_SpeakerLevel.name(), new ItemSpec("setcommparam.cgi?&-type=VOLUME_PROGERESSBAR&-value="));
        // Called last so the three blank specs from onInit replace any entries with those keys.
        onInit();
    }
}
