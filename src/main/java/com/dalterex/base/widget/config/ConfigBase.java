/*
 * Declares an empty abstract base type with no state or behavior.
 */
package com.dalterex.base.widget.config;

public abstract class ConfigBase {
}
