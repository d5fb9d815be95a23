package service;

import android.app.Activity;

import com.dalterex.base.fw.web.jsbridge.JSBridge;
import com.dalterex.base.fw.web.jsbridge.JsMessageSink;

/**
 * Router service of the app module that gives the web bridge of the meltator brand's pages.
 */
public interface SuiChePaiJSBridgeServiceKey {
    JSBridge getMeltaTorJSBridge(Activity activity, JsMessageSink dispatcher);
}
