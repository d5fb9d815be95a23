/*
 * Reports the extended feature as supported and unlimited as true, and reports not restricted; all
 * other answers come from BaseModel.
 */
package app.config;

import permission.BaseModel;

public class GrantedPermissionM extends BaseModel {

    @Override
    public boolean isExtendedFeatureSupported() {
        return true;
    }

    @Override
    public boolean isUnlimited() {
        return true;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }
}
