/*
 * Uses the inherited command map and adds a speech-recognition switch; the initBaseApis override
 * only delegates.
 */
package app.camera.profile;

import app.menu.ItemSpec;
import app.menu.CameraMenuConfig;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class SpeechCommandMap extends CameraMenuConfig {

    @Override
    public void initBaseApis() {
        super.initBaseApis();
    }

    @Override
    public void init(Device device) {
        super.init(device);
        // Put after super.init, so it replaces any entry that call left under this key.
        apiMap.put(AbsApi.Config_Voice_Ctrl_Switch.name(), new ItemSpec("set&property=SpeechRecognition&value=", "Camera.Menu.SpeechRecognition"));
    }
}
