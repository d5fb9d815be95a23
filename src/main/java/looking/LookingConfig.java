package looking;

import permission.BaseModel;

/**
 * Permission model of the looking app mode; it keeps the BaseModel answers.
 */
public class LookingConfig extends BaseModel {
}
