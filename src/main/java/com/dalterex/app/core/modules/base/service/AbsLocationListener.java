/*
 * Declares an empty abstract base type with no fields, constructors or methods.
 */
package com.dalterex.app.core.modules.base.service;

public abstract class AbsLocationListener {
}
