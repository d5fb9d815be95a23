/*
 * Receives the progress of one RemoteFile download: start with the total size, downloaded sizes,
 * finish, stop or a coded error, plus a query whether to interrupt.
 */
package com.dalterex.app.core.modules.album.listener;

import com.dalterex.app.core.modules.album.model.RemoteFile;

import app.error.CodedException;

public interface FileDonwloadListener {
    void onStart(RemoteFile remoteFile, long total);

    void onDownloadSize(RemoteFile remoteFile, long size);

    void onFinish(RemoteFile remoteFile);

    void onStopped(RemoteFile remoteFile);

    void onDownError(RemoteFile remoteFile, CodedException cex);

    boolean isInterrupt(RemoteFile removeFile);
}
