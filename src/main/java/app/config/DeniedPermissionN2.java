/*
 * Overrides only isRestricted, which returns false; everything else is inherited from BaseModel.
 */
package app.config;

import permission.BaseModel;

public class DeniedPermissionN2 extends BaseModel {

    @Override
    public boolean isRestricted() {
        return false;
    }
}
