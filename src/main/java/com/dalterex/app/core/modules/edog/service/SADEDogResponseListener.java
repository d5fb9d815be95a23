/*
 * Adapts a transport progress listener to one SADEDogApiSender: progress indices go to
 * ListenerUtil.notifyIndex, and each received data chunk, with its length, is passed to
 * SADEDogApiSender.forwardConnectResponse for that sender.
 */
package com.dalterex.app.core.modules.edog.service;

import app.transport.base.ListenerUtil;
import app.transport.base.ProgressListener;

public final class SADEDogResponseListener implements ProgressListener {
    public final SADEDogApiSender sender;
    public SADEDogResponseListener(SADEDogApiSender sender) {
        this.sender = sender;
    }

    @Override
    public void onProgress(int progressIndex) {
        ListenerUtil.notifyIndex(this, progressIndex);
    }

    @Override
    public final void onData(byte[] data, int length) {
        SADEDogApiSender.forwardConnectResponse(sender, data, length);
    }
}
