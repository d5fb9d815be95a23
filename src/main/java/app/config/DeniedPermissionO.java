/*
 * Denies the feature and reports not restricted; preview, live and other queries keep BaseModel
 * behavior.
 */
package app.config;

import permission.BaseModel;

/**
 * O Denied Permission Type.
 */
public class DeniedPermissionO extends BaseModel {

    @Override
    public boolean isFeatureAllowed() {
        return false;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }
}
