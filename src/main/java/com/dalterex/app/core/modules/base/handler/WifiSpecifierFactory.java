/*
 * Provides one static method that returns a new, unconfigured WifiNetworkSpecifier.Builder on each
 * call.
 */
package com.dalterex.app.core.modules.base.handler;

import android.net.wifi.WifiNetworkSpecifier;

public abstract class WifiSpecifierFactory {

	public static WifiNetworkSpecifier.Builder createNetworkSpecifierBuilder(){
		return new WifiNetworkSpecifier.Builder();
	}

}
