/*
 * Keeps the base onInit entries, since onInit is not overridden here, and adds motion-check
 * command 2006 after them.
 */
package camera.commands;

import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class MotionCheckCommandSet extends DeviceCommandSet {

    @Override
    public void configure(Device device) {
        super.configure(device);

        settings.put(AbsApi.Config_Video_MotionCheck.name(), new ItemSpec("/?custom=1&cmd=2006&par=", "2006"));

    }

}
