/*
 * Denies the feature and reports not restricted; all remaining queries keep their BaseModel
 * behavior.
 */
package app.config;

import permission.BaseModel;

/**
 * V Denied Permission Type.
 */
public class DeniedPermissionV extends BaseModel {

    @Override
    public boolean isFeatureAllowed() {
        return false;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }
}
