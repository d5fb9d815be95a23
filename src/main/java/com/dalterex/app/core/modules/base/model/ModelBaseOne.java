/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.dalterex.app.core.modules.base.model;

public abstract class ModelBaseOne {

}
