package com.dalterex.app.core.modules.album.model;

import java.io.Serializable;

/**
 * A picture on the camera's card (a RemoteFile of media type image).
 */
public class RemoteImage extends RemoteFile implements Serializable {

    public RemoteImage() {
        this.mediaType = RemoteFile.MEDIA_TYPE_IMAGE;
    }
}
