/*
 * Denies both the feature and the plate feature, and reports isHiddenFeature false. The connection
 * state comes from a stored preference.
 */
package app.config;

import permission.BaseModel;
import com.dalterex.app.core.fw.db.PrefsHelper;

/**
 * 执法记录仪权限
 */
public class PoliceBodyCameraPermission extends BaseModel {

    @Override
    public boolean isFeatureAllowed() {
        return false;
    }

    @Override
    public boolean isPlateFeatureAllowed() {
        return false;
    }

    @Override
    public boolean isHiddenFeature() {
        return false;
    }

    @Override
    public boolean isPoliceCameraConnected() {
        // Yields false when the preference is absent. The stored value is cast to Boolean and
        // unboxed for the boolean return.
        return (Boolean) PrefsHelper.get("connect_police_body_camera_tagboolean", Boolean.FALSE);
    }
}
