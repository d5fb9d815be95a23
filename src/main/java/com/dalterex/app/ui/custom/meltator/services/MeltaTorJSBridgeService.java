/*
 * Registers, through the component framework's @ServiceAnno, an implementation of
 * SuiChePaiJSBridgeServiceKey whose getMeltaTorJSBridge returns a new MeltaTorJsBridge built from
 * the given activity and message sink on every call.
 */
package com.dalterex.app.ui.custom.meltator.services;

import service.SuiChePaiJSBridgeServiceKey;

import app.meltator.MeltaTorJsBridge;

import android.app.Activity;

import com.dalterex.base.fw.web.jsbridge.JSBridge;
import com.dalterex.base.fw.web.jsbridge.JsMessageSink;
import com.xiaojinzi.component.anno.ServiceAnno;

@ServiceAnno(SuiChePaiJSBridgeServiceKey.class)
public class MeltaTorJSBridgeService implements SuiChePaiJSBridgeServiceKey {
    @Override
    public JSBridge getMeltaTorJSBridge(Activity activity, JsMessageSink listener) {
        return new MeltaTorJsBridge(activity,listener);
    }
}
