/*
 * Reports a police camera as connected unconditionally and reports not restricted; the rest comes
 * from BaseModel.
 */
package app.config;

import permission.BaseModel;

public class NonOverseasPermissionA extends BaseModel {

    @Override
    public boolean isPoliceCameraConnected() {
        return true;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }
}
