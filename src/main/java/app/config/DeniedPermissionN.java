/*
 * Overrides only isHiddenFeature, which returns false; all other answers come from BaseModel.
 */
package app.config;

import permission.BaseModel;

/**
 * N Denied Permission Type.
 */
public class DeniedPermissionN extends BaseModel {

    @Override
    public boolean isHiddenFeature() {
        return false;
    }
}
