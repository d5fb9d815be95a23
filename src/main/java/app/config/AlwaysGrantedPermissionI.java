/*
 * Reports both unlimited and dashcam access as constant true; all other queries come from
 * BaseModel.
 */
package app.config;

import permission.BaseModel;

public class AlwaysGrantedPermissionI extends BaseModel {

    @Override
    public boolean isUnlimited() {
        return true;
    }

    @Override
    public boolean isDashcamAllowed() {
        return true;
    }
}
