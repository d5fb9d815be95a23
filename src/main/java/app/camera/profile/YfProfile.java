/*
 * Extends the parent's table. init swaps in three looping clip lengths, and initBaseApis adds
 * microphone set and query entries only when OemUtils.isSpIn matches YF for the device.
 */
package app.camera.profile;

import app.config.OemUtils;
import app.menu.CameraMenuConfig;
import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class YfProfile extends CameraMenuConfig {
    @Override
    public void init(Device device) {
        super.init(device);
        apiMap.put(AbsApi.Config_Video_FileDuration.name(), new ItemSpec(
                "set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo", new String[]{"1MIN", "2MIN", "3MIN"}
        ));
    }

    @Override
    public void initBaseApis() {
        // Parent base entries are added first; the YF branch reads the inherited device field, so
        // that field must be set before this runs.
        super.initBaseApis();
        //sound record
        if (OemUtils.isSpIn(device, "YF")) {
            ItemSpec itemSpec = new ItemSpec(
                    "set&property" +
                            "=Camera.Menu.SoundRecord&value=", "Camera.Menu.SoundRecord"
            );
            apiMap.put(AbsApi.Config_Voice_Microphone.name(), itemSpec);

            // The query reuses the same Camera.Menu.SoundRecord key as the set entry above.
            apiMap.put(AbsApi.Config_QUERY_Voice_Microphone.name(), new ItemSpec(
                    "get" +
                            "&property=Camera.Menu.SoundRecord"
                    , "Camera.Menu.SoundRecord"
            ));
        }
    }
}
