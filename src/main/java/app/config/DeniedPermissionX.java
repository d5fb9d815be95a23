/*
 * Denies the feature and reports not restricted; other queries fall through to BaseModel
 * unchanged.
 */
package app.config;

import permission.BaseModel;

/**
 * X Denied Permission Type.
 */
public class DeniedPermissionX extends BaseModel {

    @Override
    public boolean isFeatureAllowed() {
        return false;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }
}
