/*
 * Adapts a transport progress listener to one SLXDogApiSender: progress indices go to
 * ListenerUtil.notifyIndex, and each received data chunk, with its length, is passed to
 * SLXDogApiSender.dispatchConnectNotify for parsing.
 */
package com.dalterex.app.core.modules.edog.service;

import app.transport.base.ListenerUtil;
import app.transport.base.ProgressListener;

public final class SLXDogResponseListener implements ProgressListener {
    public final SLXDogApiSender sender;
    public SLXDogResponseListener(SLXDogApiSender sender) {
        this.sender = sender;
    }

    @Override
    public void onProgress(int progressIndex) {
        ListenerUtil.notifyIndex(this, progressIndex);
    }

    @Override
    public final void onData(byte[] data, int length) {
        SLXDogApiSender.dispatchConnectNotify(sender, data, length);
    }
}
