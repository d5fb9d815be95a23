/*
 * Uploads one local file as a single-part multipart/form-data POST over HttpURLConnection,
 * streaming the body in fixed-length mode so it is not buffered in memory. Both upload methods
 * build a text head naming the part and file, write it, copy the file in chunks while reporting
 * the running byte count to an optional UploadListener, and then write a closing boundary. When a
 * listener is given, the response code and body are read afterwards. The listener gets onFinish
 * for codes whose decimal text starts with "20" and onUpError otherwise. Any exception after
 * validation goes to onUpError and makes the method return false. Without a listener, a true
 * result only means the bytes were sent.
 */
package app.download3;

import android.text.TextUtils;

import app.error.CodedException;

import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;

import listener.UploadListener;

public class FileUploader {

    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 30 * 1000;
    public static final int DEFAULT_HTTP_READ_TIMEOUT = DEFAULT_HTTP_CONNECT_TIMEOUT;
    /**
     * Chunk size for the copy loop in uploadWithFormName only: 1024 * 1024 / 2 = 524288 bytes. It
     * must be positive, because a zero-length buffer makes read return 0 and the loop never
     * reaches -1.
     */
    public int bufferSize = 1024 * 1024 / 2;

    /**
     * Sends localFile under the form field formName with fileName as the filename, and a null
     * formName becomes "*". It throws CodedException before any network work when postUrl or
     * fileName is empty, or the file is null or absent. All later failures are reported through
     * the listener and a false return instead of being thrown.
     */
    public boolean uploadWithFormName(String postUrl, String formName, String fileName, File localFile, UploadListener delegate) throws CodedException {
        String outPutId = formName;
        if (outPutId == null) outPutId = "*";
        if (TextUtils.isEmpty(postUrl) || localFile == null || !localFile.exists() || TextUtils.isEmpty(fileName))
            throw new CodedException("param invalid.");
        // A fresh random boundary per request keeps it from matching text in the head or the file
        // bytes.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";
        OutputStream outputStream = null;
        FileInputStream fileInputStream = null;
        BufferedReader reader = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(postUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true); // allow output
            conn.setUseCaches(false); // Do not cache
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            // Both timeouts are 50 seconds here, not the class constants.
            conn.setConnectTimeout(50000);
            conn.setReadTimeout(50000);

            StringBuffer bodyBuffer = new StringBuffer();
            // Head layout: --BOUNDARY, the Content-Disposition line, the Content-Type line and a
            // blank line, after which the raw file bytes follow directly.
            bodyBuffer.append(PREFIX).append(BOUNDARY).append(LINE_END);
            bodyBuffer.append("Content-Disposition: form-data; name=\"" + outPutId +
                    "\"; filename=\"" + fileName + "\"" + LINE_END);
            bodyBuffer.append("Content-Type: application/octet-stream" + LINE_END);
            bodyBuffer.append(LINE_END);

            StringBuffer bodyBufferEnd = new StringBuffer();
            // The leading CRLF ends the file data, and --BOUNDARY-- marks the part as the last
            // one.
            bodyBufferEnd.append(LINE_END);
            bodyBufferEnd.append(PREFIX + BOUNDARY + PREFIX + LINE_END);

			// Fixed-length mode needs the exact byte count of head, file and trailer. The header
			// and trailer are counted as the encoded bytes that are written, and the sum is a long
			// so large files are counted in full.
			conn.setFixedLengthStreamingMode(bodyBuffer.toString().getBytes().length + localFile.length() + bodyBufferEnd.toString().getBytes().length);
            // Headers and the streaming mode must be set before connect, because changing them
            // afterwards throws IllegalStateException.
            conn.connect();
            outputStream = conn.getOutputStream();
            // getBytes uses the same default charset as the length count above, so non-ASCII field
            // or file names still match the declared length.
            outputStream.write(bodyBuffer.toString().getBytes());
            fileInputStream = new FileInputStream(localFile);
            // onStart gets the total size so that later progress values can be compared against
            // it.
            if (delegate != null) delegate.onStart(localFile.length());

            byte[] buffer = new byte[bufferSize];
            int n = 0;
            long uploadLen = 0;
            while ((n = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
                // Each chunk is flushed before its progress is reported. For example, a
                // 1,200,000-byte file with the default buffer reports 524288, 1048576 and then
                // 1200000.
                outputStream.flush();
                uploadLen += n;
                if (delegate != null) delegate.onUploadSize(uploadLen);
            }
            outputStream.write(bodyBufferEnd.toString().getBytes());
            outputStream.flush();
            // Closing the output stream completes the request body before the response is
            // requested.
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(fileInputStream);

            if (delegate != null) {
                Logger.logVerbose("FileUploader", "upload size:" + uploadLen + ",localFile length:" + localFile.length());
                // getResponseCode blocks until the server replies or the 50-second read timeout
                // runs out.
                int responseCode = conn.getResponseCode();
                // getInputStream throws for status codes of 400 and above, so those reach the
                // catch block with the exception rather than the response-code branch below.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) builder.append(line).append('\n');
                Logger.logVerbose("FileUploader", "upload response code:" + responseCode + ",body:" + builder);
                // Only codes whose text starts with "20" count as success, so 200, 201 and 204
                // pass and any 3xx code goes to onUpError.
                if (!String.valueOf(responseCode).startsWith("20"))
                    delegate.onUpError(new CodedException("conn.getResponseCode()" + conn.getResponseCode(), 4112));
                else delegate.onFinish(localFile.getCanonicalPath(), builder.toString());
            }
            // Returns true once the body is sent, even if the listener was just told of an error
            // status.
            return true;
        } catch (Exception e) {
            // Malformed URLs, connect, write and timeout failures all end here, are wrapped with
            // the cause, and lead to a false return.
            if (delegate != null) delegate.onUpError(new CodedException(4113, e));
            Logger.logErrorThrowable("FileUploader", "file upload exception: ", e);
        } finally {
            // Runs again for the paths that threw before the earlier closes, and also releases the
            // response reader.
            IoUtils.closeQuietly(outputStream, fileInputStream, reader);
            IoUtils.disconnect(conn);
        }
        return false;
    }

    /**
     * Keeps both separator lines, so the part follows the usual multipart layout; name is sent as
     * the filename and the form field is fixed.
     */
    public boolean uploadFile(String postUrl, String name, File localFile, UploadListener delegate) throws CodedException {
        return uploadFileRaw(postUrl, name, localFile, false, false, delegate);
    }

    /**
     * Works like uploadWithFormName, but the form field is always "file" and name is used as the
     * filename. Two flags drop the CRLF after the part headers or the one before the closing
     * boundary. It also sends an explicit Content-Length and fires onUploadCompleted before the
     * response is read. Empty name, empty URL or a missing file throw CodedException before
     * connecting.
     */
    public boolean uploadFileRaw(String postUrl, String name, File localFile, boolean headSeparateSkipped, boolean trailerSeparateSkipped, UploadListener delegate) throws CodedException {
        String outPutId = name;
        if (TextUtils.isEmpty(postUrl) || localFile == null || !localFile.exists() || TextUtils.isEmpty(outPutId))
            throw new CodedException("param invalid.");
        // Lowercased with a fixed locale, so the result does not depend on the device language.
        String BOUNDARY = UUID.randomUUID().toString().toLowerCase(Locale.ENGLISH);
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";
        OutputStream outputStream = null;
        FileInputStream fileInputStream = null;
        BufferedReader reader = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(postUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(50000);
            conn.setReadTimeout(50000);
            conn.setDoInput(true);             //允许输入流
            conn.setDoOutput(true);            //允许输出流
            conn.setUseCaches(false);          //不允许使用缓存
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Charset", "utf-8");  //设置编码
            // Sends a fixed User-Agent string instead of the platform default.
            conn.setRequestProperty("User-Agent", "python-requests/2.26.0");
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Connection", "keep-alive");

            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + "; boundary=" + BOUNDARY);

            StringBuilder strHead = new StringBuilder();
            strHead.append(PREFIX).append(BOUNDARY).append(LINE_END);
            // The field name is constant, and the caller's name only appears in the filename
            // attribute.
            strHead.append("Content-Disposition: form-data; name=\"" + "file");
            strHead.append("\"; filename=\"" + name + "\"");
            strHead.append(LINE_END);
            strHead.append("Content-Type: application/octet-stream" + LINE_END);
            // the blank line between part headers and file data can be left out
            if (!headSeparateSkipped) {
                strHead.append(LINE_END);
            }
            StringBuffer bodyBufferEnd = new StringBuffer();
            // the line break after the file data can be left out
            if (!trailerSeparateSkipped) {
                bodyBufferEnd.append(LINE_END);
            }
            bodyBufferEnd.append(PREFIX);
            bodyBufferEnd.append(BOUNDARY);
            bodyBufferEnd.append(PREFIX);
            bodyBufferEnd.append(LINE_END);
            // The trailer ends with two CRLFs after --BOUNDARY--, one more than uploadWithFormName
            // writes, and both are counted in the length below.
            bodyBufferEnd.append(LINE_END);
            // Total body length, e.g. a 120-byte head, a 1000-byte file and a 46-byte trailer give
            // 1166. It must match the bytes written exactly, or the stream throws on close or
            // write.
            long bodyLength = (strHead.toString().getBytes().length + localFile.length() + bodyBufferEnd.toString().getBytes().length);
            conn.setFixedLengthStreamingMode(bodyLength);
            // The explicit header carries the same value that was given to the fixed-length mode.
            conn.setRequestProperty("Content-Length", String.valueOf(bodyLength));

            conn.connect();

            outputStream = conn.getOutputStream();
            outputStream.write(strHead.toString().getBytes());
            outputStream.flush();
            //write files
            fileInputStream = new FileInputStream(localFile);
            if (delegate != null) delegate.onStart(localFile.length());
            // Chunks here are 64 KiB (65536 bytes), independent of bufferSize.
            byte[] buffer = new byte[1024 * 64];
            int n = 0;
            long uploadLen = 0;
            while ((n = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
                outputStream.flush();
                uploadLen += n;
                if (delegate != null) delegate.onUploadSize(uploadLen);
            }
            outputStream.write(bodyBufferEnd.toString().getBytes());
            outputStream.flush();
            ThreadUtils.sleep(100L);
            IoUtils.closeQuietly(outputStream);
            Logger.logVerbose("FileUploader", "upload send data finish,size:" + uploadLen);
            if (delegate != null) {
                // Fires as soon as the body is sent, before the status is known, so onUpError can
                // still follow it for a non-20 code or a read failure.
                delegate.onUploadCompleted(localFile.getCanonicalPath());
                int responseCode = conn.getResponseCode();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) builder.append(line).append('\n');
                Logger.logVerbose("FileUploader", "upload response code:" + responseCode + ",rsp body:" + builder);
                if (!String.valueOf(responseCode).startsWith("20"))
                    delegate.onUpError(new CodedException("conn.getResponseCode()" + conn.getResponseCode(), 4112));
                else delegate.onFinish(localFile.getCanonicalPath(), builder.toString());
            }
            // As in uploadWithFormName, true means only that sending succeeded.
            return true;
        } catch (Exception e) {
            if (delegate != null) delegate.onUpError(new CodedException(4113, e));
            Logger.logErrorThrowable("FileUploader", "file upload exception: ", e);
        } finally {
            IoUtils.closeQuietly(outputStream, fileInputStream, reader);
            IoUtils.disconnect(conn);
        }
        return false;
    }
}
