package com.dalterex.app.core.modules.album.handler.kml.domain.style;

/**
 * The image of a KML icon style, given by its link.
 */
public class Icon {
    private String href;

    public Icon(String href) {
        this.href = href;
    }

    public String getHref() {
        return this.href;
    }
}
