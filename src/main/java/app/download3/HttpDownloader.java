/*
 * Downloads an HTTP resource into a local file through HttpURLConnection, in three variants: a
 * plain copy that deletes the file on failure, a listener-driven copy that reports start,
 * progress, stop, finish or error, and a buffered copy that requires a Content-Length, hands the
 * read loop to transfer and returns a status code. Every variant opens its connection through
 * openConnection, which registers an HttpTask in the shared active set, and ends in
 * closeConnection, which unregisters it and disconnects. transfer records bytesRead and
 * contentLength on the task as it goes, checks for progress and interruption once per
 * progressIntervalMs, and retries reads that time out.
 */
package app.download3;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.error.CodedException;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import download.DownloadListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Http连接底层下载
 */
public class HttpDownloader {

    /** 超高速模式 增加缓存 */
    public static final int HIGHT_MODE = 1;
    /** 普通速度模式 */
    public static final int NORMAL_MODE = 2;
    /** 默认的http连接 超时时间 */
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 8000;
    /** 默认 http 最小连接超时时间 */
    public static final int MINIMUM_HTTP_CONNECT_TIMEOUT = 3000;
    /** 读取数据时的休眠时间 */
    public static final long DEFAULT_HTTP_READ_SHLEEP_TIME = 10l;
    /*** 默认的http读取超时时间 */
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 30000;
    /** 默认 http 最小读超时时间 */
    public static final int MINIMUM_HTTP_READ_TIMEOUT = 3000;

    /** http连接超时时间 */
    public final int  connectTimeout;
    /** http读超时时间 */
    public final int  readTimeout;
    /**
     * HIGHT_MODE gives downloadBuffered an 81920-byte buffer; any other value gives 8192.
     */
    public int mode = HIGHT_MODE;
    /**
     * When false, transfer sleeps DEFAULT_HTTP_READ_SHLEEP_TIME ms before a read whenever
     * progressIntervalMs has passed since the last progress check, which is about one 10 ms pause
     * per interval.
     */
    public boolean skipThrottle = false;
    /**
     * Number of progress steps: the listener hears onDownloadSize only when
     * downloaded*progressScale/total moves to a new step. With 100 that is at most about one call
     * per percent. The constructor clamps it to 10..500, but the public field can be set to
     * anything later.
     */
    public int progressScale = 100;
    /**
     * Read only by transfer, for both the throttle pause and the progress and interrupt checks.
     */
    public int progressIntervalMs = 100;
    /**
     * When false, every request carries "Connection: close".
     */
    public boolean keepAlive = false;

    public HttpDownloader() {
        // Throttled reads with 100 progress steps.
        this(false, 100);
    }

    /**
     * isCopyRom only turns off the read throttle. progressScale is clamped to 10..500, so 1000
     * becomes 500 and 5 becomes 10. The parameter is reassigned first and then stored.
     */
    public HttpDownloader(boolean isCopyRom, int progressScale) {
        connectTimeout = DEFAULT_HTTP_CONNECT_TIMEOUT;
        readTimeout = DEFAULT_HTTP_READ_TIMEOUT;
        skipThrottle = isCopyRom;
        progressScale = progressScale > 500 ? 500 : progressScale;
        this.progressScale = progressScale < 10 ? 10 : progressScale;
    }


    /**
     * 打开HttpURLConnection
     * @param url 路径url
     *
     * @return 下载任务
     * @throws IOException  io异常
     */
    public HttpTask openConnection(String url) throws IOException {
        // Uri.encode escapes every character outside its unreserved set and this allow list, so
        // spaces and non-ASCII text become percent escapes, while '%', '/', '?', '&' and '=' stay
        // as they are, so existing escapes and the URL structure are not encoded twice.
        String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        URL newUrl = new URL(encodedUrl);
        HttpURLConnection connection = (HttpURLConnection) newUrl.openConnection();
        // Only the exact suffixes ".txt" and ".TXT" get the 3000 ms connect and read timeouts.
        // ".Txt" or any other file gets 8000 ms and 30000 ms.
        if (!(url.endsWith(".TXT") || url.endsWith(".txt"))) {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
        } else {
            connection.setConnectTimeout(MINIMUM_HTTP_CONNECT_TIMEOUT);
            connection.setReadTimeout(MINIMUM_HTTP_READ_TIMEOUT);
        }
        if (!keepAlive) {
            connection.setRequestProperty("Connection", "close");
        }
        // An explicit empty Accept-Encoding replaces the platform's default gzip request, so the
        // body arrives unencoded and its byte count can be compared with Content-Length.
        connection.setRequestProperty("Accept-Encoding", "");

        // The task stays in HttpTask.activeTasks until closeConnection unregisters it, so each
        // caller has to pass it there.
        HttpTask task = new HttpTask(url, connection).register();
        return task;
    }


    /** 下载正常完成 */
    final static int STATUS_NORMAL = 0;

    /** 下载完成,但是内容长度不对 */
    final static int STATUS_ERROR_DOWNLOAD_INCOMPLETE = 4097;

    /** http连接失败 */
    final static int STATUS_ERROR_HTTP_CONNECT_ERROR = 4098;
    /** 收到停止下载命令 */
    final static int STATUS_ERROR_STOP_DOWNLOAD = 4100;
    /**
     * 下载链接，并保存到文件
     * @param url 链接
     * @param localFileUrl 存入本地的文件路径
     */
    public void downloadToFile(String url, File localFileUrl) {
        // On an error the file is deleted, so callers that check for it see no file rather than a
        // partial one.
        LogUtils.logVerbose("HttpDownloader", "download url:" +
                "" + url);
        // Errors are only logged, so a missing file is the caller's only sign of failure.
        byte[] buffer = new byte[10240];
        int length;
        HttpTask task = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            task = openConnection(url);
            inputStream = task.connection.getInputStream();
            outputStream = new FileOutputStream(localFileUrl);
            while ((length = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            LogUtils.logErrorException("HttpDownloader", e);
            // Runs even when the failure came before the file was created.
            localFileUrl.delete();
        } finally {
            // If openConnection threw, task is null. closeConnection absorbs the resulting
            // NullPointerException in its own catch blocks.
            closeConnection(task);
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Unregisters first, so the task leaves the active set even if the response can't be read.
     * getResponseCode reads the status line if it has not been read yet, and its value is
     * discarded. Both steps swallow every exception, which is why a null task is tolerated.
     */
    public final void closeConnection(HttpTask task) {
        try {
            task.unregister();
            task.connection.getResponseCode();
        } catch (Exception e) {
        }

        // Make sure the connection gets shutdown.
        try {
            task.connection.disconnect();
        } catch (Exception e) {
        }
    }
    /**
     * 下载url到文件
     * @param url 文件链接
     * @param localFileUrl 存入本地的文件路径
     * @param downloadListen 下载进行监听
     */
    public void downloadWithListener(String url, final File localFileUrl, final DownloadListener downloadListen) {

        // 100 KB read buffer.
        byte[] buffer = new byte[102400];
        int length;
        HttpTask task = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            task = openConnection(url);
            // Reading a header makes the connection send the request and read the response headers
            // before the body stream is taken.
            long contentLength = getContentLength(task.connection);
            LogUtils.logVerbose("HttpDownloader", url + "::content " +
                    "Length:" + contentLength + ",isKeepLive:" + keepAlive);

            inputStream = task.connection.getInputStream();
            outputStream = new FileOutputStream(localFileUrl);
            if (downloadListen != null) {
                // A length that is missing, unparseable or zero is passed on as -1.
                downloadListen.onStart(contentLength > 0 ? contentLength : -1);
            }

            long downloadSize = 0l;
            int progress = -1;
            int value;
            int errorStatus;
            while (true) {
                length = inputStream.read(buffer);
                if (length < 0) {
                    errorStatus = STATUS_NORMAL;
                    break;
                }

                outputStream.write(buffer, 0, length);
                downloadSize += length;
                if (downloadListen != null) {
                    // The interrupt is checked after each chunk has been written, so a stopped
                    // download leaves its partial data in the file.
                    if (downloadListen.isInterrupt()) {
                        errorStatus = STATUS_ERROR_STOP_DOWNLOAD;
                        break;
                    }
                    // With an unknown length the step stays 0, so onDownloadSize fires once, on
                    // the first chunk, and never again. With a known length, for example 250 of
                    // 1000 bytes at scale 100, the step is 25.
                    if (contentLength <= 0) {
                        value = 0;
                    } else {
                        value = (int) (downloadSize * progressScale / contentLength);
                    }
                    if (value != progress) {
                        progress = value;
                        downloadListen.onDownloadSize(downloadSize);
                    }
                }
            }
            // No size check is made here, so a body that ends early is still reported through
            // onFinish.
            if (downloadListen != null) {
                if (errorStatus == STATUS_ERROR_STOP_DOWNLOAD) {
                    LogUtils.logWarn("HttpDownloader",
                            "stop download: " + localFileUrl.getCanonicalPath());
                    downloadListen.onStopped(url, localFileUrl.getCanonicalPath());
                } else {
                    LogUtils.logVerbose("HttpDownloader",
                            "finish download: " + localFileUrl.getCanonicalPath());
                    downloadListen.onFinish(localFileUrl.getCanonicalPath());
                }
            }
        } catch (Exception e) {
            if (downloadListen != null) {
                // Any exception, including one thrown by a listener callback, arrives here. The
                // partial file is kept.
                downloadListen.onDownError(new CodedException(e), localFileUrl.getAbsolutePath());
            }
            LogUtils.logErrorException("HttpDownloader", e);
        } finally {
            closeConnection(task);
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
        }
    }


    /**
     * 下载缓存文件2  高速模式或者正常模式
     *
     * @param url           文件URL
     * @param localFileUrl  输出文件全路径
     * @param downloadListen 进度监听
     * @return 错误码
     */
    public int downloadBuffered(String url, File localFileUrl, final DownloadListener downloadListen, boolean
            ishighSpeed) throws IOException {
        HttpTask task;
        HttpURLConnection conn;
        long contentLength;
        InputStream inputStream;
        BufferedInputStream input = null;
        // ishighSpeed doubles the size, giving 163840 bytes in HIGHT_MODE and 16384 otherwise. The
        // same size is used for both stream buffers and transfer's read array.
        int bufferSize = mode == HIGHT_MODE ? 81920 : 8192;
        if (ishighSpeed) {
            // 高速下载时使用更大的缓存
            bufferSize = bufferSize * 2;
        }

        BufferedOutputStream output = null;
        int errorStatus;
        FileUtils2.createDirectory(localFileUrl.getParent());
        task = openConnection(url);
        conn = task.connection;
        contentLength = getContentLength(conn);
        LogUtils.logVerbose("HttpDownloader", url + "::content " +
                "Length:" + contentLength + ",isKeepLive:" + keepAlive);
        // A length that is missing, zero or unparseable stops the download before onStart: the
        // connection is closed, the listener gets STATUS_ERROR_HTTP_CONNECT_ERROR, and an
        // IOException is thrown.
        if (contentLength <= 0) {
            closeConnection(task);
            if (downloadListen != null) {
                downloadListen.onDownError(new CodedException("the content Length is null.",
                        STATUS_ERROR_HTTP_CONNECT_ERROR), localFileUrl.getCanonicalPath());
            }
            throw new IOException("the content Length is null" + contentLength);
        }

        try {
            inputStream = conn.getInputStream();
            // 为提高读取的速度,添加缓冲区
            input = new BufferedInputStream(inputStream, bufferSize);

            if (downloadListen != null) {
                //开始进行下载任务 创建文件
                downloadListen.onStart(contentLength);
            }
            output = new BufferedOutputStream(new FileOutputStream(
                    localFileUrl), bufferSize);
            errorStatus = transfer(task, input, output, contentLength, bufferSize, localFileUrl, downloadListen);
            // Closing the output here flushes the buffered bytes into the file before the listener
            // is told it is finished. The finally block closes both streams again.
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(input);

            if (downloadListen != null) {
                if (errorStatus == STATUS_ERROR_STOP_DOWNLOAD) {
                    LogUtils.logWarn("HttpDownloader",
                            "stop download: " + localFileUrl.getCanonicalPath());
                    downloadListen.onStopped(url, localFileUrl.getCanonicalPath());
                } else if (errorStatus != STATUS_NORMAL) {
                    LogUtils.logWarn("HttpDownloader", "error download: " +
                            localFileUrl.getCanonicalPath() + ",err:" + errorStatus);
                    downloadListen.onDownError(new CodedException("the download size is not equal contentLength:"
                            + contentLength, errorStatus), localFileUrl.getCanonicalPath());
                    throw new IOException("the download size is not equal contentLength:" + contentLength);
                } else {
                    LogUtils.logVerbose("HttpDownloader",
                            "finish download: " + localFileUrl.getCanonicalPath());
                    downloadListen.onFinish(localFileUrl.getCanonicalPath());
                }
            }
        } finally {
            closeConnection(task);
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(input);
        }
        return errorStatus;
    }

    /**
     * Copies until end of stream or a listener interrupt and returns STATUS_NORMAL,
     * STATUS_ERROR_DOWNLOAD_INCOMPLETE or STATUS_ERROR_STOP_DOWNLOAD. A third read timeout in a
     * row, or any other IOException, is thrown instead.
     */
    public final int transfer(HttpTask task, InputStream input, OutputStream output, long fileSize,
                        int bufsize, File localFileUrl, DownloadListener downloadListen) throws IOException {
        long total = 0;
        byte[] buffer = new byte[bufsize];
        int n;
        int progress = -1;
        int value;
        long time = System.currentTimeMillis();
        int errorStatus;
        int tryNum;
        // Published on the task so the shared entry carries the expected size next to bytesRead.
        task.contentLength = fileSize;

        while (true) {
            if (!skipThrottle && (System.currentTimeMillis() -
                    time) >= progressIntervalMs) {
                try {
                    Thread.sleep(DEFAULT_HTTP_READ_SHLEEP_TIME);
                } catch (Exception e) {
                }
            }
            tryNum = 3;
            // 读取超时时重试，最多3次
            do {
                try {
                    // A timeout counts as 0 bytes and repeats the read. The third timeout in a row
                    // rethrows, and tryNum is reset to 3 for every chunk.
                    n = input.read(buffer, 0, bufsize);
                } catch (SocketTimeoutException ex) {
                    tryNum--;
                    LogUtils.logError("HttpDownloader", " try num:" + tryNum + ",err:" + ex.getMessage());
                    if (tryNum == 0) {
                        throw ex;
                    }
                    n = 0;
                }
            } while (tryNum > 0 && n == 0);
            if (n == -1) {
                // Coming up one byte short is still accepted. With fileSize 1000, a total of 999
                // gives STATUS_NORMAL, 998 gives STATUS_ERROR_DOWNLOAD_INCOMPLETE, and a total
                // above fileSize also counts as normal.
                if (total + 1 < fileSize) {
                    LogUtils.logVerbose("HttpDownloader",
                            "contentLength:" + fileSize + "allCount:" + total);
                    errorStatus = STATUS_ERROR_DOWNLOAD_INCOMPLETE;
                } else {
                    errorStatus = STATUS_NORMAL;
                }
                break;
            }
            total = total + n;
            output.write(buffer, 0, n);
            //更新当前的下载大小
            task.bytesRead = total;
            // Interrupts are checked only on these ticks, so a stop request can wait up to
            // progressIntervalMs. For example, 40960 of 409600 bytes at scale 100 is step 10.
            if ((System.currentTimeMillis() - time) >= progressIntervalMs) {
                time = System.currentTimeMillis();
                if (downloadListen != null) {
                    if (downloadListen.isInterrupt()) {
                        errorStatus = STATUS_ERROR_STOP_DOWNLOAD;
                        break;
                    }
                    if (fileSize <= 0) {
                        value = 0;
                    } else {
                        value = (int) (total * progressScale / fileSize);
                    }
                    if (value != progress) {
                        progress = value;
                        //更新但前的文件大小
                        downloadListen.onDownloadSize(total);
                    }
                }
            }
        }
        return errorStatus;
    }

    /**
     * 获取链接文件大小
     *
     * @param connection connection
     * @return 文件大小  如果没有获取到则返回-1
     */
    public final long getContentLength(HttpURLConnection connection) {
        // Returns -1 for a null connection, a missing header or unparseable text. A negative
        // number in the header is returned as it is, and callers treat any value of 0 or below as
        // unknown.
        if (connection == null) {
            return -1;
        }
        String headerField = connection.getHeaderField("Content-Length");
        if (TextUtils.isEmpty(headerField)) {
            // The lowercase name is tried only when the first lookup gives null or an empty
            // string.
            headerField = connection.getHeaderField("content-length");
        }
        if (TextUtils.isEmpty(headerField)) {
            Log.e("HttpDownloader", "getContentLength error headerField is null");
            return -1;
        }
        try {
            return Long.parseLong(headerField);
        } catch (Exception e) {
            Log.e("HttpDownloader", "getContentLength error", e);
            return -1;
        }
    }
}
