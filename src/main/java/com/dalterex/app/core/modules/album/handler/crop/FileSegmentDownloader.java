package com.dalterex.app.core.modules.album.handler.crop;

import download.DownloadListener;

/**
 * Downloads the part of a remote video between two times into a local file.
 */
public interface FileSegmentDownloader {
    void setDownloadListener(DownloadListener listener);

    /**
     * Returns 0 on success, 4100 when cancelled and -1 on failure.
     */
    int download(String url, String destPath, int beginSecond, int endSecond, int durationSeconds);

    void cancel();
}
