/*
 * Declares an empty abstract class that has no fields or methods.
 */
package com.dalterex.app.core.modules.base.handler;

public abstract class WifiHandlerMarkerA {

	
}
