package com.dalterex.app.core.modules.album.handler.crop;

import com.dalterex.libs.video.VideoLib;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download3.HttpDownloader;
import app.download3.HttpTask;
import download.DownloadListener;

/**
 * The shared part of the segment downloaders: the listener, the cancel flag, the optional
 * duration strategy, the header data read once per URL, and the HTTP connections they read from.
 */
public abstract class AbsFileSegmentDownloader implements FileSegmentDownloader {

    protected DownloadListener listener;
    protected DurationStrategy durationStrategy;
    protected volatile boolean isCancelled;
    protected final Map<String, AvDataCache> dataCacheMap = new ConcurrentHashMap<>();
    private final HttpDownloader httpDownloader = new HttpDownloader();

    @Override
    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setDurationStrategy(DurationStrategy durationStrategy) {
        this.durationStrategy = durationStrategy;
    }

    @Override
    public void cancel() {
        isCancelled = true;
    }

    /** Opens a connection for the whole file. */
    protected HttpTask createConnection(String url) throws IOException {
        return httpDownloader.openConnection(url);
    }

    /** Opens a connection for length bytes from start. */
    protected HttpTask createConnection(String url, long start, long length) throws IOException {
        HttpTask task = httpDownloader.openConnection(url);
        task.connection.setRequestProperty("Range", "bytes=" + start + "-" + (start + length - 1));
        return task;
    }

    protected HttpTask createConnection(String url, VideoLib.AvDataRange range) throws IOException {
        return createConnection(url, range.allStart, range.allSize);
    }

    /** Closes a connection from createConnection; a null task is ignored. */
    protected void closeConn(HttpTask task) {
        if (task != null) {
            httpDownloader.closeConnection(task);
        }
    }

    /** What is known of one remote file: its length and the header bytes read from its start. */
    public static class AvDataCache {
        public String url;
        public byte[] keyData;
        public long fileLength;

        public static class Builder {
            private final AvDataCache cache = new AvDataCache();

            public Builder url(String url) {
                cache.url = url;
                return this;
            }

            public Builder keyData(byte[] keyData) {
                cache.keyData = keyData;
                return this;
            }

            public Builder fileLength(long fileLength) {
                cache.fileLength = fileLength;
                return this;
            }

            public AvDataCache build() {
                return cache;
            }
        }
    }
}
