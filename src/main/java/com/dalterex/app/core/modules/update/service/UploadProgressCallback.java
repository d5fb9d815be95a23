/*
 * Each value passed to invoke is cast to int and forwarded to the listener's onUploadSize, so it
 * has to be a non-null Integer.
 */
package com.dalterex.app.core.modules.update.service;

import callback.CheckTrackAction;

import listener.UpdateListener;

// 把上传进度转发给升级监听
public final class UploadProgressCallback implements CheckTrackAction {
    private final UpdateListener listener;

    public UploadProgressCallback(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void invoke(Object value) {
        int progress = (int) value;

        listener.onUploadSize(progress);
    }
}
