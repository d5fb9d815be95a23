/*
 * Wraps the top-level list of folders, stored and returned by reference without any check.
 */
package com.dalterex.app.core.modules.album.handler.kml.domain;

import java.util.List;

public class KMLDocument {
    private List<Folder> folderList;

    public KMLDocument(List<Folder> folderList) {
        this.folderList = folderList;
    }

    public List<Folder> getFolderList() {
        return this.folderList;
    }
}
