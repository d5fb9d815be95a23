/*
 * Grants the feature unconditionally; every other query keeps its BaseModel answer.
 */
package app.config;

import permission.BaseModel;

public class GrantedPermissionP extends BaseModel {

    @Override
    public boolean isFeatureAllowed() {
        return true;
    }
}
