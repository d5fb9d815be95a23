/*
 * Started from the upload dialog's dismiss listener, it asks the owner's NetdevService to cancel
 * one file's remote upload, using the owner's device certid.
 */
package com.dalterex.app.ui.handler.album.cloud;

import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.libs.comnutils.utils.NamedTask;

public class RemoteCancelTask extends NamedTask {

    private final CloudFile file;
    private final CloudAlbumListLayout owner;

    public RemoteCancelTask(CloudAlbumListLayout owner,String taskName, CloudFile file) {
        super(taskName);
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void vrun() {
        owner.netdevService.remoteCancel(owner.deviceCloud.certid, file);
    }
}
