/*
 * Downloads one byte block of a file with an HTTP Range request and writes it into the shared
 * local file at that block's offset. ParallelDownloader creates one per block, starts it, and
 * polls its finished, stopped, failed and exited flags. After each read, the thread reports its
 * progress back through saveBlockPosition and addDownloaded. Calling stopDownload from another
 * thread ends the read loop early and marks the thread stopped.
 */
package app.download4;

import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
	public URL url;
	public File file;
	public long blockSize;
	public ParallelDownloader mDownloader;
	/**
	 * 1-based block number; block n covers bytes blockSize*(n-1) through blockSize*n-1.
	 */
	public int blockIndex = -1;
	public volatile boolean finished = false;
	public volatile boolean stopped = false;
	public volatile boolean failed = false;
	/**
	 * Bytes of this block already written, used to resume; set to -1 when run throws.
	 */
	public long position;
	public long fileSize;
	public boolean stopRequested = false;
	/**
	 * Set last in run, after the streams are closed; the downloader waits on it before reporting a
	 * stop.
	 */
	public boolean exited =false;
	public DownloadThread(ParallelDownloader mDownloader, URL url, File file,
			long blockSize, long position, int blockIndex, long fileSize) {
		this.url = url;
		this.file = file;
		this.blockSize = blockSize;
		this.mDownloader = mDownloader;
		this.blockIndex = blockIndex;
		this.position = position;
		this.fileSize = fileSize;
	}
	
	public boolean isComplete() {
		// The last block can be shorter than blockSize, so its position may never reach blockSize
		// and only finished marks it done.
		return  finished || position >= blockSize;
	}
	
	public void stopDownload() {
		stopRequested = true;
		// A run that has already ended will never see stopRequested, so an unfinished one is
		// marked stopped here instead.
		if (exited && !this.isComplete()) {
			this.stopped = true;
		}
		interrupt();
	}

	@Override
	public void run() {
		if (position < blockSize) {
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			InputStream inStream = null;
			try {
				if (stopRequested) {
					stopped = true;
					return;
				}
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(ParallelDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT);
				conn.setReadTimeout(ParallelDownloader.DEFAULT_HTTP_READ_TIMEOUT);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Referer", url.toString());
				conn.setRequestProperty("Charset", "UTF-8");
				// Example: fileSize 1000, blockSize 334, block 3 at position 0 gives 668 to 1001,
				// clamped to 999.
				long startPos = blockSize * (this.blockIndex - 1) + position;
				long endPos = blockSize * this.blockIndex - 1;
				if(endPos>=this.fileSize){
					endPos = this.fileSize -1;
				}
				if (startPos > endPos) {
					finished = true;
					return;
				}
				conn.setRequestProperty("Range", "bytes=" + startPos + "-" +endPos);// 设置获取实体数据的范围
				conn.setRequestProperty(
						"User-Agent",
						"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
				conn.setRequestProperty("Connection", "Keep-Alive");

				inStream = conn.getInputStream();
				// Any start past byte 0 needs 206 Partial Content, because a plain 200 would send
				// the file from its beginning into this block's offset.
				if (startPos > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("Range not honoured, response code " + conn.getResponseCode());
				}
				long remaining = endPos - startPos + 1;
				byte[] buffer = new byte[1024];
				int offset = 0;
				LogUtils.logVerbose("ParallelDownloadThread", "Thread " + this.blockIndex + " start download from position "+startPos + ",end:"+endPos);
				// RandomAccessFile(File file, String mode)
				// 创建一个随机访问文件流,
				//参数File对象指定被访问的文件,参数mode:rws 打开以便读取和写入，相对于　 rw，还要求对文件内容或元数据的每个更新都同步写入到基础存储设备。
				//rwd  打开以便读取和写入,相对于 rw, 还要求对文件内容的每个更新都同步写入到基础存储设备
				//rw   打开以便读取和写入。如果该文件尚不存在，则尝试创建该文件。
				if(!stopRequested){
					raf = new RandomAccessFile(file, "rw");
					// 设置开始写文件的位置
					raf.seek(startPos);
				}

				// Reading at most remaining bytes keeps writes inside this block even if the
				// server sends more.
				while (!stopRequested && remaining > 0 && (offset = inStream.read(buffer, 0, (int) Math.min(1024, remaining))) != -1) {
					raf.write(buffer, 0, offset);
					remaining -= offset;
					position = position + offset;
					mDownloader.saveBlockPosition(this.blockIndex, position);
					mDownloader.addDownloaded(offset);
				}
				if(stopRequested){
					stopped = true;
				}else{
					finished = true;
				}
			} catch (Exception e) {
				if(stopRequested){
					stopped = true;
				}else{
					this.failed = true;
				}
				this.position = -1;
				LogUtils.logErrorException("ParallelDownloadThread", e);
			}finally {
				if (conn != null) {
					conn.disconnect();
				}
				IoUtils.closeQuietly(inStream);
				IoUtils.closeQuietly(raf);
				ThreadUtils.sleep(100);
				exited =true;
			}
		}
	}
}
