package config;

import permission.BaseModel;

/**
 * Permission model of the mufuvideo app mode; it keeps the BaseModel answers.
 */
public class MufuVideoPermission extends BaseModel {
}
