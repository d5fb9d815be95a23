package com.dalterex.app.core.libs.videotpl.model;

/**
 * Background music of a template, parsed from the template JSON. The name is a file name
 * relative to the template's resource root.
 */
public class BackgroundMusicBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "BackgroundMusicBean{" +
                "name='" + name + '\'' +
                '}';
    }
}
