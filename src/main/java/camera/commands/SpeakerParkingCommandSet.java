/*
 * Replaces the base onInit with empty auto-record, ADAS and wide-dynamic entries, then adds
 * speaker-level and parking-duration commands after onInit.
 */
package camera.commands;

import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class SpeakerParkingCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        settings.put(AbsApi.Config_Video_AutoRecord.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_ALARM_ADAS.name(), new ItemSpec(""));
        settings.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec(""));
    }

    @Override
    public void configure(Device device) {
        super.configure(device);
        onInit();

        // Put after super.configure, so for MEIXIN devices it replaces the base speaker-level
        // command 8038 with 8052.
        settings.put(AbsApi.Config_Voice_SpeakerLevel.name(), new ItemSpec("/?custom=1&cmd=8052&par=", "8052"));    //音量
        settings.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec("/?custom=1&cmd=3041&par=", "3041"));    //录像时长
    }

}
