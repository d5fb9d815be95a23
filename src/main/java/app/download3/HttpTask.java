/*
 * Represents one open HTTP connection with a unique id, its creation time and download counters,
 * and keeps a shared set of the connections currently open. register and unregister lock the set
 * itself, and equality and hashing use only the id, so the set holds each task once.
 */
package app.download3;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Http 下载任务
 */
public class HttpTask {
    /**
     * The atomic increment gives each task a distinct id, starting at 1, even when tasks are
     * created on several threads.
     */
    public static final AtomicInteger nextId = new AtomicInteger(1);
    /**
     * HashSet is not thread-safe, so any code that reads or iterates this set must also
     * synchronize on it.
     */
    public static final HashSet<HttpTask> activeTasks = new HashSet<>();

    /** 任务ID */
    public final int id;
    /** 创建时间 */
    public final long createdAt;
    /** 下载链接 */
    public final String url;
    /** Http连接 */
    public final HttpURLConnection connection;

    public HttpTask(String url, HttpURLConnection connection) {
        this.url = url;
        this.connection = connection;
        this.id = nextId.getAndIncrement();
        this.createdAt = System.currentTimeMillis();
    }

    public HttpTask register() {
        synchronized (activeTasks) {
            activeTasks.add(this);
        }
        return this;
    }
    public HttpTask unregister() {
        synchronized (activeTasks) {
            activeTasks.remove(this);
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        HttpTask other = (HttpTask) obj;
        return this.id == other.id;
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.id;
        return result;
    }
    /** 已经下载文件大小 */
    public long bytesRead;
    /** 总文件的大小 */
    public long contentLength;
}
