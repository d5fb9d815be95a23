package app.model.base;

import app.model.BaseModel;

/**
 * Adds nothing to BaseModel.
 */
public class ExtendedBaseModel extends BaseModel {

  }
