/*
 * Overrides only isRestricted, which returns false; every other answer is BaseModel's.
 */
package app.config;

import permission.BaseModel;

public class DeniedPermissionJ extends BaseModel {

    @Override
    public boolean isRestricted() {
        return false;
    }
}
