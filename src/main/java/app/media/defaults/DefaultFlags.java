/*
 * Sets shouldShowLoading and shouldForceReloadMediaFiles, inherited from BaseModel, to true by
 * default.
 */
package app.media.defaults;

import permission.BaseModel;

public class DefaultFlags extends BaseModel {

    public DefaultFlags() {
        shouldShowLoading = true;
        shouldForceReloadMediaFiles = true;
    }

}
