/*
 * Declares no overrides, so all queries keep their BaseModel behavior.
 */
package app.config;

import permission.BaseModel;

public class EmptyPermissionK extends BaseModel {
    // Empty implements.
}
