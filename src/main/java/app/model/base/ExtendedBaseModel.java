/*
 * Subclasses BaseModel without adding any fields or behavior.
 */
package app.model.base;

import permission.BaseModel;

public class ExtendedBaseModel extends BaseModel {

  }
