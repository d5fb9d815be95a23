/*
 * Subclass of BaseModel that adds no fields or methods of its own.
 */
package app.compat;

import permission.BaseModel;

public class CompatShim extends BaseModel {
}
