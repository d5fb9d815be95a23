package com.dalterex.app.core.modules.netdev.fw;

import java.util.Locale;

/** Kinds of cloud files; type is the code the server uses for the kind. */
public enum FileType {
    unknown(0),
    image(1),
    video(2);

    public final int type;

    FileType(int type) {
        this.type = type;
    }

    /** The kind of a file by its name's suffix. */
    public static FileType get(String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.ENGLISH);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
            return image;
        }
        if (name.endsWith(".mp4") || name.endsWith(".ts") || name.endsWith(".mov") || name.endsWith(".avi")) {
            return video;
        }
        return unknown;
    }
}
