/*
 * Splits one HTTP download into equal byte blocks, fetches each block on its own DownloadThread,
 * and can resume from saved per-block positions. The constructor must run first: it requests the
 * URL once to learn the total size and block length, and restores the byte count from any saved
 * positions. download then preallocates the file, starts threads for unfinished blocks and polls
 * them, restarting failed ones and reporting progress. It stops when all blocks finish, when
 * retries run out or when the listener asks to stop. Threads record progress in blockPositions,
 * which encodeBlockInfo turns into two comma-separated strings that parseBlockInfo reads back.
 */
package app.download4;

import android.text.TextUtils;

import app.error.CodedException;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import download.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A parallel downloader for Android
 */
public class ParallelDownloader {
	/**
	 * Block index (1-based) mapped to bytes written in that block.
	 */
	public Map blockPositions;
	public String urlText;
	public File file;
	public long blockLength;
	public long downloadedSize = 0;
	public long totalSize = 0;
	/**
	 * One slot per block; a slot stays null when its block needed no download.
	 */
	public DownloadThread[] threads;
	public boolean done;
	/**
	 * Restarts counted across all blocks together; once 10 are used, the download is failed.
	 */
	public int retryCount;
	public ProgressListener progressListener;

	/** Told the bytes done so far each time the whole percent changes. */
	public interface ProgressListener {
		void onDownloadSize(long downloadSize);
	}
	
	public final static String BLOCK_SPLIT_FLAG = ",";
	public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 60*1000;
	public static final int DEFAULT_HTTP_READ_TIMEOUT = 60*1000;

	/**
	 * Walks header fields by index until getHeaderField returns null; LinkedHashMap keeps the
	 * server's order.
	 */
	public static Map getResponseHeaders(HttpURLConnection conn) {
		Map<String, String> responseHeaders = new LinkedHashMap<String, String>();
		for (int i = 0;; i++) {
			String mine = conn.getHeaderField(i);
			if (mine == null)
				break;
			responseHeaders.put(conn.getHeaderFieldKey(i), mine);
		}
		return responseHeaders;
	}

	public static void logInfo(String info) {
		 LogUtils.logVerbose("ParallelDownloader", info);
	 }
	
	public static void logHeaders(HttpURLConnection conn) {
		Map<String, String> responseHeaders = getResponseHeaders(conn);
		for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
			String key = entry.getKey();
			// Fields with a null key are logged as the bare value.
			logInfo((key != null ? key + ":" : "") + entry.getValue());
		}
	}

	/**
	 * Pairs the i-th index with the i-th position, e.g. "1,2,3" and "100,0,50" give {1=100, 2=0,
	 * 3=50}; if either string is empty it returns null, which makes download start over.
	 */
	public static Map parseBlockInfo(String blockIndex,String blockPositions){
		Map result = null;
		if(!TextUtils.isEmpty(blockIndex) && !TextUtils.isEmpty(blockPositions)){
			LogUtils.logVerbose("ParallelDownloader", "download info:"+blockIndex + "," + blockPositions);
			result = new HashMap();
			String[] indexs = blockIndex.split(BLOCK_SPLIT_FLAG);
			String[] positions = blockPositions.split(BLOCK_SPLIT_FLAG);
			for(int i=0;i<positions.length;i++){
				result.put(Integer.valueOf(indexs[i]), Long.valueOf(positions[i]));
			}
		}
		return result;
	}
	
	public ParallelDownloader(String url, String savedBlockIndex,String savedBlockPosots,File localFile, int threadNum) throws DownloadException{
		this(url,parseBlockInfo(savedBlockIndex,savedBlockPosots),localFile,threadNum);
	}
	
	public ParallelDownloader(String url,Map savedBlockPoss, File localFile, int threadNum)
			throws DownloadException {
		FileUtils2.createDirectory(localFile.getParent());
		InputStream inStream = null;
		HttpURLConnection conn = null;
		try {
			this.urlText = url;
			URL realUrl = new URL(urlText);
			this.file = localFile;
			threads = new DownloadThread[threadNum];
			conn = (HttpURLConnection) realUrl.openConnection();
			conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
			conn.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Referer", urlText);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();
			logHeaders(conn);
			int code = conn.getResponseCode();
			inStream = conn.getInputStream();
			// Only a 200 response with a positive Content-Length is accepted: other codes throw
			// 4099, a missing or zero length throws 4098, and any other exception is wrapped with
			// code -1.
			if (code == HttpURLConnection.HTTP_OK) {// 200
				totalSize = conn.getContentLength();
				logInfo("orignfileSize: " + totalSize);
				if(totalSize<=0){
					throw new DownloadException(4098);
				}
				blockPositions = savedBlockPoss;
				// Ceiling division so the blocks cover the whole file, e.g. 1000 bytes over 3
				// threads gives 334 per block.
				blockLength = (int) (totalSize % threads.length == 0 ? totalSize
						/ threads.length : (totalSize / threads.length + 1));
				// Saved positions count only when there is one per thread, keyed 1 to n as
				// download expects.
				if(savedBlockPoss != null && savedBlockPoss.size() == threads.length){
					for(int i=0;i<threads.length;i++){
						downloadedSize = downloadedSize + (Long)(blockPositions.get(i+1));
					}
					LogUtils.logVerbose("ParallelDownloader", "has downlod size:"+downloadedSize);
				}
			} else {
				logInfo("responseCode: "+code);
				 throw new DownloadException(4099);
			}
		} catch (DownloadException e) {
			 throw e;
		} catch (Exception e) {
			throw new DownloadException( -1,e);
		} finally {
			if (conn != null) {
				conn.disconnect();
				IoUtils.closeQuietly(inStream);
			}
		}
	}
	/**
	 * Synchronized because every running thread adds to this counter after each read.
	 */
	public synchronized void addDownloaded(int offset){
		downloadedSize = downloadedSize + offset;
	}
	
	/**
	 * Reports one outcome, checking error before stop before done; done is set only in the done
	 * case.
	 */
	public final void notifyListener(boolean isStopped,boolean isDone,boolean isErr,DownloadListener downloadListener){
		if(isErr){
		    if (downloadListener != null) {
			    downloadListener.onDownError(new CodedException(4099),
								FileUtils2.getFileName(this.urlText));
            }
		}else if(isStopped){
		    if (downloadListener != null) {
				downloadListener.onStopped(FileUtils2.getFileName(this.urlText),
						FileUtils2.getFileName(this.urlText));
            }
		}else if(isDone){
			done = true;
			if (downloadListener != null) {
				downloadListener.onFinish(FileUtils2.getFileName(this.urlText));
            }
		}
	}
	
	/**
	 * Inverse of parseBlockInfo: element 0 gets the indexes and element 1 the positions, built in
	 * the same iteration so the lists line up.
	 */
	public String[] encodeBlockInfo(){
		String[] result ={"",""};
		boolean isFirst = true;
		for (Iterator iter = blockPositions.keySet().iterator(); iter.hasNext();) {
			// 获得hashMap的key值
			Integer blockIndex = (Integer) iter.next();
			//获得此key值所对应的value
			if(isFirst){
				result[0] = result[0] + blockIndex;
				result[1] = result[1] + this.blockPositions.get(blockIndex);
				isFirst = false;
			}else{
				result[0] = result[0]+BLOCK_SPLIT_FLAG + blockIndex;
				result[1] = result[1]+BLOCK_SPLIT_FLAG + this.blockPositions.get(blockIndex);
			}
		}
		return result;
	}

	/**
	 * 按分块启动下载线程，失败的线程最多重试10次，等待全部结束后返回已下载的字节数
	 */
	public long download(DownloadListener downloadListener) throws IOException {
		LogUtils.logVerbose("ParallelDownloader", "Start to parallel download file: " + urlText);
		URL realUrl = new URL(urlText);

		RandomAccessFile raf = null;
		// No saved state means a fresh start, so an old file is deleted; a saved map of the wrong
		// size is reset to zeros for keys 1 to n.
		if (blockPositions == null) {
			if (file.exists()) {
				file.delete();
			}
			blockPositions = new HashMap();
			for (int i = 0; i < threads.length; i++) {
				blockPositions.put(i + 1, Long.valueOf(0));
			}
		} else if (blockPositions.size() != threads.length) {
			blockPositions.clear();
			for (int i = 0; i < threads.length; i++) {
				blockPositions.put(i + 1, Long.valueOf(0));
			}
		}
		try {
			// Mode rw creates the file, and setLength sizes it to the full length so each thread
			// can seek straight to its block.
			raf = new RandomAccessFile(file, "rw");
			if (totalSize > 0) {
				raf.setLength(totalSize);
			}
		} finally {
			IoUtils.closeQuietly(raf);
		}
		if (downloadListener != null) {
			downloadListener.onStart(totalSize);
		}
		//可以继续
		for (int threadId = 0; threadId < threads.length; threadId++) {
			// A block is skipped once its saved position reaches blockLength, and every block is
			// skipped when downloadedSize has reached totalSize, so the loop below ends after one
			// pass.
			if ((Long) blockPositions.get(threadId + 1) < blockLength && downloadedSize < totalSize) {
				threads[threadId] = new DownloadThread(this, realUrl, file, blockLength, (Long) blockPositions.get(threadId + 1), threadId + 1,totalSize);
                threads[threadId].setPriority(5);
				threads[threadId].setName("download_thread_" + threadId);
				threads[threadId].start();
			} else {
				threads[threadId] = null;
			}
		}
		ThreadUtils.sleep(1000);
		int newNumber = -1;
		boolean isDone = false;
		boolean isErr = false;
		boolean isStopped = false;
         // Each pass assumes done, and clears isDone for any block that is neither complete nor
         // stopped.
         while(!isDone){
        	 boolean needSleepLong = false;
        	isDone = true;
        	isStopped = false;
        	for (int i = 0; i < threads.length; i++) {
        		//如果所有的线程都结束了，或不存在例程，退出
				if(!(threads[i] == null) && !threads[i].isComplete() && !threads[i].stopped){
					// The replacement resumes from the position saved in blockPositions, since a
					// failed thread's own position is -1.
					if(threads[i].failed){
						LogUtils.logDebug("ParallelDownloader", "thread i"+i+"iserror");
						 if(retryCount < 10){
							 LogUtils.logDebug("ParallelDownloader", "thread i"+i+"restart");
							 threads[i] = new DownloadThread(this, realUrl, file, blockLength, (Long) blockPositions.get(i + 1), i + 1, totalSize);
							 threads[i].setPriority(5);
							 threads[i].start();
							 needSleepLong = true;
							 retryCount +=1;
							 isDone = false;
						 }else{
							 isDone = false;
						 }
					}else{
						isDone = false;
					}
				}else{
					if(threads[i]!= null && threads[i].stopped){
					    isStopped = true;
					}
				}
			}
         	// With retries used up, every thread is asked to stop; stopDownload marks exited,
         	// unfinished threads stopped, which lets this loop end, and notifyListener then
         	// reports the error ahead of the stop.
         	if(!isDone && retryCount >=10 && !isErr){
        		 for(int i=0;i<threads.length;i++){
        			 if(threads[i]!=null){
                     	threads[i].stopDownload();
     				}
        		 }
       		     isErr = true;
        	}
         	// Whole percent, e.g. 512 of 1000 bytes gives 51; listeners hear only when it changes,
         	// and newNumber starting at -1 makes the first pass report.
         	int tmpPercent = totalSize <= 0 ? 0 : (int) (downloadedSize * 100 / totalSize);
         	if ((downloadListener != null || progressListener != null) && tmpPercent != newNumber) {
  				newNumber = tmpPercent;
  				if (downloadListener != null) {
  					downloadListener.onDownloadSize(downloadedSize);
  				}
  				if (progressListener != null) {
  					progressListener.onDownloadSize(downloadedSize);
  				}
  			}
         	if(downloadListener != null && downloadListener.isInterrupt()){
         		stopAllThreads();
         		isStopped = true;
         		break;
         	}
            ThreadUtils.sleep(needSleepLong? 1000:100);
		 }
         // Polls until every started thread has set exited, so a stop is reported only after
         // connections and files are closed.
         while(isStopped){
        	 boolean isRealStoped = true;
        	 for(int i=0;i<threads.length;i++){
        		 if(threads[i] != null && !threads[i].exited){
        			isRealStoped = false; 
        			ThreadUtils.sleep(50);
        			break;
        		 }
        	 }
        	 if(isRealStoped){
        		break; 
        	 }
         }
         notifyListener(isStopped,isDone,isErr,downloadListener);
		 LogUtils.logVerbose("ParallelDownloader", "End to parallel download file:"+urlText+",download isStopped:"+isStopped+",is err:"+isErr+",isDone:"+isDone+",downloadSize:"+downloadedSize+",orignfileSize:"+totalSize);
         return downloadedSize;
	}

	public void stopAllThreads() {
		for (int i = 0; i < threads.length; i++) {
			if (threads[i] != null && !threads[i].isComplete()) {
				threads[i].stopDownload();
			}
		}
	}

	/**
	 * Synchronized since several threads write into the same HashMap.
	 */
	public synchronized void saveBlockPosition(int threadId, long pos) {
		blockPositions.put(threadId, pos);
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}
}
