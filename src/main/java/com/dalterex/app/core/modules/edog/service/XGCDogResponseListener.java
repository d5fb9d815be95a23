/*
 * Adapts a transport progress listener to one XGCDogApiSender: progress indices go to
 * ListenerUtil.notifyIndex, and each received data chunk, with its length, is passed to
 * XGCDogApiSender.dispatchConnectNotify for that sender.
 */
package com.dalterex.app.core.modules.edog.service;

import app.transport.base.ListenerUtil;
import app.transport.base.ProgressListener;

public final class XGCDogResponseListener implements ProgressListener {
    public final XGCDogApiSender sender;
    public XGCDogResponseListener(XGCDogApiSender sender) {
        this.sender = sender;
    }

    @Override
    public void onProgress(int progressIndex) {
        ListenerUtil.notifyIndex(this, progressIndex);
    }

    @Override
    public final void onData(byte[] data, int length) {
        XGCDogApiSender.dispatchConnectNotify(sender, data, length);
    }
}
