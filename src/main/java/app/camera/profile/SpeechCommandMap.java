package app.camera.profile;

import app.menu.ItemSpec;
import app.settings.menu.BaseCameraProfile;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Base profile plus one speech-recognition switch for every device.
 */
public class SpeechCommandMap extends BaseCameraProfile {

    @Override
    public void addCommonItems() {
        super.addCommonItems();
    }

    @Override
    public void applyModel(Device device) {
        // The switch is added after the base model pass, so it overwrites any entry with the same
        // key.
        super.applyModel(device);
        commandMap.put(AbsApi.Config_Voice_Ctrl_Switch.name(), new ItemSpec("set&property=SpeechRecognition&value=", "Camera.Menu.SpeechRecognition"));
    }
}
