/*
 * Holds one node of a tree of folders, each with a name, a description, its placemarks and its
 * nested child folders. Instances come only from Folder.Builder, whose setters each store a value
 * and return the same builder, so calls can be chained before build().
 */
package com.dalterex.app.core.modules.album.handler.kml.domain;

import java.util.List;

public class Folder {
    private List<Folder> childFolders;
    private String description;
    private String name;
    private List<Placemark> placemarks;

    /**
     * Takes the builder's four references as they stand; the lists are kept by reference, so later
     * changes to a list passed to the builder show through the getters.
     */
    private Folder(Builder builder) {
        this.name = builder.name;
        this.description = builder.description;
        this.placemarks = builder.placemarks;
        this.childFolders = builder.childFolders;
    }

    public List<Folder> getChildFolders() {
        return this.childFolders;
    }

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

    public List<Placemark> getPlacemarks() {
        return this.placemarks;
    }

    public static final class Builder {
        private List<Folder> childFolders;
        private String description;
        private String name;
        private List<Placemark> placemarks;

        public Folder build() {
            return new Folder(this);
        }

        public Builder childFolders(List<Folder> childFolders) {
            this.childFolders = childFolders;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder placemarks(List<Placemark> placemarks) {
            this.placemarks = placemarks;
            return this;
        }
    }
}
