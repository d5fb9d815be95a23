/*
 * Reports unlimited and not restricted; every other query is inherited from BaseModel unchanged.
 */
package app.config;

import permission.BaseModel;

/**
 * S Denied Permission Type.
 */
public class DeniedPermissionS extends BaseModel {

    @Override
    public boolean isUnlimited() {
        return true;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }
}
