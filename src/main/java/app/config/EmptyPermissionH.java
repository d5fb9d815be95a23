/*
 * Nothing is overridden, so each answer is BaseModel's unchanged.
 */
package app.config;

import permission.BaseModel;

public class EmptyPermissionH extends BaseModel {
    // Empty implements.
}
