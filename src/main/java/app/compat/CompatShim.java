package app.compat;

import app.model.BaseModel;

/**
 * Adds no members of its own, so it behaves exactly as BaseModel.
 */
public class CompatShim extends BaseModel {
}
