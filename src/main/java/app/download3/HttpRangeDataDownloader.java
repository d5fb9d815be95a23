/*
 * Fetches byte ranges and the reported size of a remote resource over HttpURLConnection.
 * downloadRange builds a Range request through setRangeHeader and reads up to rangeLen bytes into
 * a new array. fetchContentLength reads the size through parseContentLength. Both percent-encode
 * the URL while keeping common URL punctuation, ask for an unencoded body and close the connection
 * after one request. The endExclusive flag is the only instance state and changes how the end of a
 * start-end range is written.
 */
package app.download3;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRangeDataDownloader {
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 10 * 1000;
    public static final int DEFAULT_HTTP_READ_TIMEOUT = DEFAULT_HTTP_CONNECT_TIMEOUT;

    /**
     * When true, start-end ranges end at start + length instead of start + length - 1.
     */
    public boolean endExclusive = false;

    /**
     * Returns an array of exactly rangeLen bytes, or null on any exception. If the stream ends
     * early, the bytes past what arrived stay zero and the count actually read is not returned.
     */
    public byte[] downloadRange(String remoteUrl, boolean reverseOrder, long rangeStart, int rangeLen) {
        byte[] result = null;
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            // Characters in the allowed list, including % and /, pass through unchanged, so an
            // already escaped URL is not encoded twice, while a space becomes %20.
            String encodeUrl = Uri.encode(remoteUrl, "@#&=*+-_.,:!?()/~'%");
            URL url = new URL(encodeUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
            conn.setRequestProperty("Connection", "close");
            // An empty Accept-Encoding asks for the body as stored, so byte offsets match the
            // resource.
            conn.setRequestProperty("Accept-Encoding", "");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Charset", "UTF-8");
            setRangeHeader(conn, reverseOrder, rangeStart, rangeLen);
            inputStream = conn.getInputStream();
            int readSum = 0;
            result = new byte[rangeLen];
            int read;
            // read may return fewer bytes than asked, so the loop keeps filling from readSum until
            // rangeLen bytes arrive or the stream ends.
            while (readSum < rangeLen) {
                read = inputStream.read(result, readSum, rangeLen - readSum);
                if (read == -1) break;
                readSum += read;
            }
        } catch (Exception e) {
            result = null;
            Logger.logErrorException("HttpRangeDataDownloader", e);
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.disconnect(conn);
        }
        return result;
    }

    /**
     * Reading a header makes the connection send its request if it has not yet. The method returns
     * -1 for a null connection, a missing or empty header, or a value Long.parseLong rejects.
     */
    public final long parseContentLength(HttpURLConnection conn) {
        if (conn == null) return -1;
        String headerField = conn.getHeaderField("Content-Length");
        if (TextUtils.isEmpty(headerField))
            headerField = conn.getHeaderField("content-length");
        if (TextUtils.isEmpty(headerField)) {
            Log.e("HttpRangeDataDownloader", "getContentLength error headerField is null");
            return -1;
        }
        try {
            return Long.parseLong(headerField);
        } catch (Exception e) {
            Log.e("HttpRangeDataDownloader", "getContentLength error", e);
        }
        return -1;
    }

    /**
     * Sends a request with the default GET method and returns the size from its headers, or -1 on
     * failure; the body is never read.
     */
    public long fetchContentLength(String url) {
        long contentLength = -1;
        HttpURLConnection conn = null;
        try {
            String encodeUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
            URL theUrl = new URL(encodeUrl);
            conn= (HttpURLConnection)theUrl.openConnection();
            conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("Accept-Encoding", "");
            contentLength = parseContentLength(conn);
            Logger.logVerbose("HttpRangeDataDownloader", url + "::content Length--:" + contentLength);
        } catch (Exception e) {
            Logger.logErrorException("HttpRangeDataDownloader", e);
        } finally {
            if (conn != null) conn.disconnect();
        }
        return contentLength;
    }

    /**
     * With reverseOrder true it writes a start-end range: start 100 and length 50 gives
     * bytes=100-149, or bytes=100-150 when endExclusive is set. With reverseOrder false,
     * rangeStart is ignored and the suffix form bytes=-50 asks for the last 50 bytes.
     */
    public final void setRangeHeader(HttpURLConnection conn, boolean reverseOrder, long rangeStart, int rangeLen) {
        StringBuilder rangeHeaderBuilder = new StringBuilder();
        rangeHeaderBuilder.append("bytes=");
        if (reverseOrder) {
            rangeHeaderBuilder.append(rangeStart).append("-");
            if (endExclusive) {
                rangeHeaderBuilder.append(rangeStart + rangeLen);
            } else {
                rangeHeaderBuilder.append(rangeStart + rangeLen - 1);
            }
        } else rangeHeaderBuilder.append(-(rangeLen));
        conn.setRequestProperty("Range", rangeHeaderBuilder.toString());
    }

    public void setEndExclusive(boolean endExclusive) {
        this.endExclusive = endExclusive;
    }
}
