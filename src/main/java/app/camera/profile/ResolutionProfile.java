/*
 * Keeps the parent's API table and, after the parent init, replaces only the recording resolution
 * entry with 1080P30 and 720P30, shown as 1080P and 720P.
 */
package app.camera.profile;

import app.menu.CameraMenuConfig;
import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class ResolutionProfile extends CameraMenuConfig {
    @Override
    public void init(Device device) {
        // The parent init runs first so that this put wins for that key.
        super.init(device);
        apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec(
                "set&property=Videores&value="
                , "Camera.Menu.VideoRes",
                new String[]{"1080P30", "720P30"}
                , new String[]{
                "1080P", "720P"
        }));
    }
}
