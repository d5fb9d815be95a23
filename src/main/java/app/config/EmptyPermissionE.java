/*
 * Has no overrides of its own; every query behaves as in BaseModel.
 */
package app.config;

import permission.BaseModel;

public class EmptyPermissionE extends BaseModel {
    // Empty implements.
}
