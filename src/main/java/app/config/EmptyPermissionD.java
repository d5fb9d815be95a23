/*
 * Adds no overrides, so each query answers exactly as BaseModel does.
 */
package app.config;

import permission.BaseModel;

public class EmptyPermissionD extends BaseModel {
    // Empty implements.
}
