package com.dalterex.app.core.modules.album.listener;

import com.dalterex.app.core.modules.album.model.RemoteFile;

/**
 * Told, file by file, how a delete of remote (camera) files went.
 */
public interface OnFileDeletedListener {
    void deleteSuccessed(RemoteFile remoteFile);

    void deleteFailed(RemoteFile remoteFile);
}
