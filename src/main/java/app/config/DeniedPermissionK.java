package app.config;

import permission.BaseModel;

/**
 * K Denied Permission Type.
 * <p>
 * Permission: Denied timelapse.
 */
public class DeniedPermissionK extends BaseModel {

    /**
     * Only timelapse is refused; everything else keeps the defaults.
     */
    @Override
    public boolean isTimelapseAllowed() {
        return false;
    }
}
