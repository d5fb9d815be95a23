package com.dalterex.app.core.modules.album.handler.crop;

import java.util.Locale;

/**
 * Picks the segment downloader for a remote video by its file type: TS and AVI files can be
 * downloaded by time range; other types cannot, and get null.
 */
public abstract class SegmentDownloadFactory {

    public static FileSegmentDownloader createByUrl(String url) {
        if (url == null) {
            return null;
        }
        String lower = url.toLowerCase(Locale.ENGLISH);
        if (lower.endsWith(".ts")) {
            return new TsFileSegmentDownloader();
        }
        if (lower.endsWith(".avi")) {
            return new AviFileSegmentDownloader();
        }
        return null;
    }
}
