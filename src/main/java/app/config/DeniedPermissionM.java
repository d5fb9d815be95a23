package app.config;

import permission.BaseModel;

/**
 * M Denied Permission Type.
 */
public class DeniedPermissionM extends BaseModel {

    /**
     * Only marks the model unrestricted.
     */
    @Override
    public boolean isRestricted() {
        return false;
    }
}
