/*
 * Downloads one URL into a local file using several concurrent HTTP range requests, each a
 * DownloadTask writing from its own start offset through a RandomAccessFile. The shared tasks list
 * records each segment's start and kept byte count. A segment is cut short when it runs into the
 * next segment's data (calcAdjacentLength), and tasks stop once total bytes written pass three
 * times the file length (checkDownNum). isRangeCached tells a reader whether a byte window is
 * already on disk and starts tasks to fill gaps. The first task sizes the file and records the
 * response headers. stopAction halts every task, then either moves the temp file to an MD5-named
 * cache file or deletes it.
 */
package app.download;

import android.text.TextUtils;
import android.util.Log;

import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.player.PlayerConfig;

import download.LoaderCallbacks.BufferRefreshCallback;
import download.LoaderCallbacks.PlayCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class FileBlockDownloadLoader {
	
	private static final String TAG = "FileBlockDownloadLoader";
	public String url;//下载路径
	public String filePath;//文件保存路径
	public File saveDir;//文件保存目录路径
	public BufferRefreshCallback listener;
	/**
	 * Sum of the bytes kept by all tasks after overlap trimming; compared with getFileLength at
	 * the end of each run to trigger the final progress notice.
	 */
	public long downSize;
	/**
	 * Stays -1 until the main task receives a positive Content-Length, so every getFileLength() >
	 * 0 guard below skips its length-based checks until then.
	 */
	public long fileSize = -1;//文件大小
	public boolean taskFinished = false;//下载任务线程终止标志
	/**
	 * Set true by the constructor and false by stopAction; the download loop itself checks each
	 * task's own running flag, not this one.
	 */
	public boolean running = false;//加载运行标志
	
	/**
	 * Holds the single live loader; create stops the previous one before replacing it.
	 */
	public static FileBlockDownloadLoader instance;
    
    /**
     * Filled only by the main task with a status line, the first value of each response header,
     * and a terminating blank line.
     */
    public StringBuffer responseHeaders = new StringBuffer();
    
    /**
     * Raw list of DownloadTask kept sorted by start by addDownloadTask; methods that iterate or
     * mutate it are synchronized on the loader, so task threads and readers see a consistent list.
     */
    public ArrayList tasks = new ArrayList();
    /**
     * A cached pool, so each added task gets a thread at once rather than queueing behind running
     * downloads.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * When true at stop time, an existing temp file is deleted instead of renamed into the cache.
     */
    public boolean cacheSaved;
	
	/**
	 * Passing false for isSaveTempFile makes the old loader stop synchronously on the caller's
	 * thread, so its tasks are flagged to stop before the new main task begins.
	 */
	public static synchronized FileBlockDownloadLoader create(String url, String filePath, BufferRefreshCallback listener) {
	    if(instance != null) {
	    	instance.stopLoading(false,0l,false);

	    	instance = null;
	    }

		instance = new FileBlockDownloadLoader(url, filePath, listener);
		return instance;
	}
	
	/**
	 * Starts the main task at offset 0 with no end limit (-1) as soon as the loader is built.
	 */
	public FileBlockDownloadLoader(String url, String filePath, BufferRefreshCallback listener) {
		running = true;
		setUrl(url);
		setFilePath(filePath);
		setListener(listener);
		DownloadTask task = new DownloadTask(0,true,false,-1);
		tasks.add(task);
		executor.execute(task);
		task.setRunning(true);
	}

	public void setTaskFinished(boolean taskFinished) {
		this.taskFinished = taskFinished;
	}
	
	/**
	 * One open-ended range request from start; written counts the bytes it keeps, so the segment
	 * on disk is [start, start + written). Ordered by start so the list can be sorted.
	 */
	public class DownloadTask implements Runnable,Comparable{
	    public boolean running = false;
	    public boolean fillGap = false;
	    public boolean mainTask = false;
	    /**
	     * isRangeCached may move this forward while reducing written, leaving getEnd unchanged.
	     */
	    public long start;
		public long written = 0;
	    /**
	     * Opened by the main task before its headers are recorded, or by the check that follows
	     * for other tasks; closed in run's finally block.
	     */
	    public RandomAccessFile file;
	    /**
	     *
	     * @param startPoint
		 * @param main 是否是文件的第一个线程
		 * @param fillGap 补全文件空缺任务
		 * @param limitEndPoint
	     */
	    public DownloadTask(long startPoint,boolean main,boolean fillGap,long limitEndPoint) {
	    	start = startPoint;
			mainTask = main;
			this.fillGap = fillGap;
			limit = limitEndPoint;
		}

		@Override
		public int compareTo(Object another) {
			return compareStart((DownloadTask) another);
		}

		public int compareStart(DownloadTask task) {
			if (this.start > task.getStart()) {
				return 1;
			} else if (this.start == task.getStart()) {
				return 0;
			} else if (this.start < task.getStart()) {
				return -1;
			}
			return 0;
		}

		public long getStart() {
			return start;
		}
		public void setStart(long start) {
			this.start = start;
		}
		/**
		 * Exclusive end of the covered bytes: start 1000 with written 500 covers 1000..1499 and
		 * returns 1500.
		 */
		public long getEnd() {
			return start + written;
		}
		public long getWritten() {
			return written;
		}

		public boolean isMainTask() {
			return mainTask;
		}
		public boolean isRunning() {
			return running;
		}
		public void setRunning(boolean running) {
			this.running = running;
		}
		public long limit;
		@Override
		public void run() {
			Logger.logInfo(TAG,"[Thread "+Thread.currentThread().getName()+"] start download file range : "+start);
			InputStream inputStream = null;
			HttpURLConnection httpConnection = null;
			int code = 0;
			boolean loop = true;
			int read = -1;
			long over = -2;

			try {
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
				HttpConnectionParams.setSocketBufferSize(httpParams, 8192*2);

				httpConnection = (HttpURLConnection) new URL(url).openConnection();
				httpConnection.setConnectTimeout(60000);
				httpConnection.setReadTimeout(60000);
				httpConnection.setRequestMethod("GET");
				httpConnection.setRequestProperty("Accept", "*/*");
				httpConnection.setRequestProperty("Referer",url);
				httpConnection.setRequestProperty("Charset", "UTF-8");
				httpConnection.setRequestProperty("Connection", "Keep-Alive");
				httpConnection.setRequestProperty("User-Agent", "xxx/2.0.0");

				// Open-ended range: the server sends from start to the end of the resource, and
				// the task decides locally when to stop.
				httpConnection.setRequestProperty("Range",
						"bytes=" + String.valueOf(start) + "-");

				httpConnection.connect();
				code = httpConnection.getResponseCode();
				// getContentLength is -1 when the header is missing, so the check below treats an
				// unknown length as a failure. For a 206 reply it is the remaining length from
				// start; only the main task, which starts at 0, stores it as the file size.
				long fileSize = httpConnection.getContentLength();


				// Only 200 or 206 with a positive length proceeds. Otherwise the task reports an
				// error and returns, and the finally block still closes the connection.
				if (fileSize > 0 && (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL)) {
					inputStream = httpConnection.getInputStream();
				} else {
					setRunning(false);
                    getProgressCallback(FileBlockDownloadLoader.this);
                    if(getListener() != null) {
                    	getListener().onLoadError();
                    }
					return;
				}
				//mainTask 任务保存请求文件的信息到响应头中
				if(isMainTask()){
					setSaveDir(FileBlockDownloadLoader.this, new File(PlayerConfig.getCacheDir()));
					if(getSaveDir(FileBlockDownloadLoader.this) != null && !getSaveDir(FileBlockDownloadLoader.this).exists()){
						//保存目录不存在，就直接创建对应的目录
						boolean reMkDirs = getSaveDir(FileBlockDownloadLoader.this).mkdirs();
						if(!reMkDirs) {
							Logger.logVerbose(TAG, "save Foler not exits, reMkDirs = " + reMkDirs);
						}
					}

					file = new RandomAccessFile(getFilePath(), "rw");
					// Presizing lets tasks started later seek to any offset and write without
					// extending the file.
					file.setLength(fileSize);

					responseHeaders.append("HTTP/1.1 ");
		            if(code == HttpURLConnection.HTTP_PARTIAL){
		            	responseHeaders.append("206 Partial Content");
		            } else {
		            	responseHeaders.append("200 OK");
		            }
					responseHeaders.append("\n");
		            Map<String, List<String>> headers = httpConnection.getHeaderFields();
		            for (String key : headers.keySet()) {
		                List<String> values = headers.get(key);
		                if (values == null || values.isEmpty()) {
		                    continue;
		                }
		                responseHeaders.append(key).append(": ").append(values.get(0)).append("\n");
		            }
		            responseHeaders.append("\n");

				    setFileSize(fileSize);
                    getProgressCallback(FileBlockDownloadLoader.this);
					Logger.logInfo(TAG, "mainTask setFileSize : " + fileSize);
				}
				// Other tasks open their own handle and size the file only when it is still empty
				// and the length is already known.
				if(file == null){
					file = new RandomAccessFile(getFilePath(), "rw");
					if(0 == file.length()){
						if(getFileLength() > 0){
							//预先写入总长度到文件中
							Logger.logInfo(TAG, "set randomaccessfile length : " + getFileLength());
							file.setLength(getFileLength());
						}
					}
				}
				if(inputStream == null){
					Logger.logVerbose(TAG,"inputStream is null");
					setRunning(false);
					getProgressCallback(FileBlockDownloadLoader.this);
					if(getListener() != null) {
						getListener().onLoadError();
					}
					return;
				}

				// Seeking to start makes the bytes land at the same offset they occupy in the
				// remote resource.
				file.seek(start);
				// 8192 * 160 = 1,310,720 bytes per read.
				byte[] buffer = new byte[8192*160];

				while (loop && isRunning()) {
					// 读入流,读取的内容为多字节，如果数据小于buffer则只有对应的数据大小
			        read = inputStream.read(buffer);
					if (read == -1) {
				          break;
			        }
					if(PlayerConfig.IS_DEV_MOD) {
						Log.v(TAG,"start"+start+",--------------------------------read="+read);
					}
			        // 写入文件
					file.write(buffer, 0, read);
			        written += read;
					long writeCount = read;

					//检查此次写入是否已与后续区间衔接（控制数据的碎片）
					over = calcAdjacentLength(this, start, written);
					if (over > 0) {
						loop = false;
						written -= over;
						writeCount -= over;
						Logger.logVerbose(TAG, "最终完成区间：[" + start + "--" + (start + written) + "--over=" + over + "]");
						setRunning(false);
					}

			    	//循环检测是否终止下载
	                if (loop && FileBlockDownloadLoader.this.checkDownNum()){
	                	setRunning(false);
	                	loop = false;
	                }

			    	// Only the trimmed count is added, so overlapping bytes are not counted twice
			    	// in downSize.
			    	downSize += writeCount;
                    getProgressCallback(FileBlockDownloadLoader.this);

				}
				Logger.logVerbose(TAG, "====download file finish range====: " + start + ",write=" + written
						+ ",isRunning()=" + isRunning()
						+ ",read=" + read + " ,downSize=" + downSize
						+ " ,fileSize=" + getFileSize(FileBlockDownloadLoader.this));

				//已下载量达到文件大小时通知进度
				if (!taskFinished && downSize >= getFileLength()) {
					getProgressCallback(FileBlockDownloadLoader.this);
				}

			} catch (ClientProtocolException e) {
				Logger.logErrorException(TAG, e);
				getProgressCallback(FileBlockDownloadLoader.this);
				if(getListener() != null) {
					getListener().onLoadError();
				}
				
			} catch (IOException e) {
				Logger.logErrorException(TAG, e);
				getProgressCallback(FileBlockDownloadLoader.this);
				if(getListener() != null) {
					getListener().onLoadError();
				}
				
			} finally {
				// Every exit path, including the early returns, clears the running flag so other
				// methods treat the segment as finished. The empty catch also absorbs the failure
				// when no connection was opened because the URL could not be parsed.
				setRunning(false);
				try {
					httpConnection.disconnect();
				} catch (Exception e) {
				}
				IoUtils.closeAll(inputStream);
				IoUtils.close(file);
			}
		}

	}
	public static String getReferer(FileBlockDownloadLoader loader){
		return loader.url;
	}

	public static PlayCallback getProgressCallback(FileBlockDownloadLoader loader){
		return null;
	}

	public static boolean hasDownloadOverflow(FileBlockDownloadLoader loader){
		return loader.checkDownNum();
	}

	public static long addDownSize(FileBlockDownloadLoader loader,long addSize){
		return loader.downSize+=addSize;
	}

	public static long getDownSize(FileBlockDownloadLoader loader){
		return loader.downSize;
	}

	public static long getFileSize(FileBlockDownloadLoader loader){
		return loader.fileSize;
	}

	public static boolean isTaskFinished(FileBlockDownloadLoader loader){
		return loader.taskFinished;
	}

	public static long getAdjacentLength(FileBlockDownloadLoader loader
										 ,DownloadTask task,long start,long length){
		return loader.calcAdjacentLength(task,start,length);
	}
	//计算当前下载区间与后续区间重叠的大小
	public final synchronized long calcAdjacentLength(DownloadTask task,long start,long writtenNum){
		for(Iterator iterator = tasks.iterator(); iterator.hasNext();) {
			DownloadTask tasks = (DownloadTask) iterator.next();
			if(tasks != task && start < tasks.getStart() && start + writtenNum >= tasks.getStart()){//分段区间发生交集
				long over = 0;
				if(!tasks.isRunning() && tasks.getWritten() <= 0){
					//未运行且未接收到数据的区间不计算
					return  -1;
				}
				over = start + writtenNum - tasks.getStart();
				Logger.logVerbose(TAG,"isSingleThreadDownloadComplete find : "+tasks.getStart());
				return  over;
			}
		}
		return -1;
	}

	//已删除的碎片任务写入大小
	public long writtenBytes;

	//连续相关数据都下载完，就可以调用ok了，否则就需要再去补完全
	public synchronized boolean isFileCacheFinish(){
		Logger.logVerbose(TAG,"--isFileCacheFinish--");
		Collections.sort(tasks);
		for(Iterator iterator = tasks.iterator(); iterator.hasNext();) {
			DownloadTask task = (DownloadTask) iterator.next();
			Logger.logVerbose(TAG,"checkFileCache :  ["+task.getStart()+"--"+task.getEnd()+"]");
			if(task.getWritten() <= 0){
				iterator.remove();
			}
		}

		if(tasks.size() <= 0){
			return false;
		}

		for (int i = 0; i < tasks.size(); i++) {
			if(i==tasks.size()-1){
				if(((DownloadTask) tasks.get(i)).getEnd() != getFileLength()){
					return false;
				}
			}
			else{
				if(((DownloadTask) tasks.get(i)).getEnd() < ((DownloadTask) tasks.get(i+1)).getStart()){
					return false;
				}
			}
		}

		return true;
	}



	/**
	 * Saving runs the stop on a new thread and deletes the temp file there directly. Otherwise the
	 * stop runs on the caller's thread and any deletion goes to another thread.
	 */
	public void stopLoading(final boolean isSaveTempFile,final long stopDurtion,final boolean isPlayStop){
		Logger.logVerbose(TAG,"isSaveTempFile:"+isSaveTempFile+",stopDurtion="+stopDurtion+" isPlayStop:"+isPlayStop);
		if(isSaveTempFile){
			new NamedTask("stop proxy") {
				@Override
				public void vrun() {
					stopInBackground(FileBlockDownloadLoader.this, isSaveTempFile, stopDurtion, true, isPlayStop);
				}
			}.start();
		}else{
			stopAction(isSaveTempFile, stopDurtion, false, isPlayStop);
		}
	}

	public static void stopInBackground(FileBlockDownloadLoader loader, boolean isSaveTempFile, long stopDurtion, boolean removeAtOnce, boolean isPlayStop){
		loader.stopAction(isSaveTempFile,stopDurtion,removeAtOnce,isPlayStop);
	}

	public static File getSaveDir(FileBlockDownloadLoader loader){
		return loader.saveDir;
	}

	public static File setSaveDir(FileBlockDownloadLoader loader,File dir){
		loader.saveDir = dir;
		return loader.saveDir;
	}

	/**
	 * Flags every task to stop, makes sure saveDir exists, then keeps or discards the temp file.
	 * The summed written count is only logged.
	 */
	public final void stopAction(boolean isSaveTempFile,final long stopDurtion,boolean removeAtOnce,boolean isPlayStop){
		Logger.logVerbose(TAG,"stopAction:"+isSaveTempFile);
		running = false;
		long AllWritenNum = 0;
		synchronized (this) {
		for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
			DownloadTask task = (DownloadTask) iterator.next();
			task.setRunning(false);
			AllWritenNum += task.getWritten();
		}
		}
		Logger.logInfo(TAG, "stop writenNum : " + AllWritenNum);

		if(saveDir == null){
			//保存目录为空，就初始化为保存的默认路径
			saveDir = new File(PlayerConfig.getCacheDir());
			if(!saveDir.exists()){
				//保存目录不存在，就直接创建对应的目录
				boolean reMkDirs = saveDir.mkdirs();
				if(!reMkDirs) {
					Logger.logVerbose(TAG, "save Foler not exits, reMkDirs = " + reMkDirs);
				}			
			}
		}		
		
		long startTime = System.currentTimeMillis();
		
		//保存文件
		if(!isPlayStop && isFileCacheFinish()){
			Logger.logInfo(TAG,"Download file complete success url : "+url+"  fileSize : "+getFileLength());
			boolean isRenameWorkd = false;
			// Uses the same MD5-of-URL name as the temp file, so the cache entry can later be
			// found by URL.
			File targetFile = new File(saveDir,md5Hash(url));//最后设置回查找缓存时的文件名
			File tep = getTempFile();
			boolean isFileExist = false;

			//缓存已保存时直接删除临时文件
			if(tep.exists() && cacheSaved) {
				Logger.logInfo(TAG,"file bas been saved when download finish !");
				isFileExist = true;
				isRenameWorkd = true;
				if(removeAtOnce){
					tep.delete();
				} else {
					final File tem = tep;
					new NamedTask("dele temp file") {
						@Override
						public void vrun() {
							tem.delete();
						}
					}.start();
				}
			}else if (tep.exists()) {
				isFileExist = true;
				// renameTo reports failure by returning false, which is only logged.
				isRenameWorkd = tep.renameTo(targetFile);
			}

			if (isRenameWorkd) {
				Logger.logInfo(TAG, "Set file write complete success !");
			} else {
				Logger.logInfo(TAG, "remove video file to save Foler failed! isCacheExist=" + isFileExist);
			}

		}else{
			Logger.logInfo(TAG,"Download file not complete url : "+url+"  fileSize : "+getFileLength());
			String tempFilePath = getTempFile().getAbsolutePath();
			File temp = new File(tempFilePath);
			if(temp.exists()){
				if(removeAtOnce){
					temp.delete();
				}else{
					final File fileTemp = temp;
					new NamedTask("dele temp file") {
						@Override
						public void vrun() {
							fileTemp.delete();
						}
					}.start();
				}
			}
		}

		// Task threads check for a null listener before reporting errors, so failures after
		// stopping are not reported.
		setListener(null);
		Logger.logVerbose(TAG, "stop use time : "+(System.currentTimeMillis()-startTime ));
	}

	/**
	 * Refuses a start that another task already uses, and refuses when written data plus removed
	 * fragments exceed three times the length. With a 10 MB file, 25 MB written plus 6 MB removed
	 * gives 31 > 30 and the task is refused. Sorting after the add keeps the order that
	 * calcAdjacentLength and isFileCacheFinish rely on.
	 */
	public final synchronized boolean addDownloadTask(final long startPoint
												 ,final boolean fillGap,final long limitEndingPoint) {
		long writenNum = 0;
		for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
			DownloadTask tasks = (DownloadTask) iterator.next();
			if(startPoint == tasks.getStart()){
				return false;
			}
			writenNum+=tasks.getWritten();
			if(getFileLength() > 0 && writenNum+ writtenBytes > getFileLength()*3) {
				Logger.logInfo(TAG, "addThreadDownloadTask check writenNum larger than the file size : "
										+startPoint		+",writenNum="+writenNum);
				return false;
			}
		}
			
		Logger.logVerbose(TAG,"addThreadDownloadTask  : "+startPoint+",size :"+tasks.size());
		DownloadTask task = new DownloadTask(startPoint,false,fillGap,limitEndingPoint);
		tasks.add(task);
		Collections.sort(tasks);
		executor.execute(task);
		task.setRunning(true);
		return true;

	}

	//限制是否过载
	public final synchronized boolean checkDownNum() {
		long writenNum = 0;
		for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
			DownloadTask tasks = (DownloadTask) iterator.next();
			writenNum+=tasks.getWritten();

			if (!tasks.isRunning() && tasks.getWritten() <= 0) {
				Logger.logInfo(TAG, "checkDownNum Write=0 remove : " + tasks.getStart());
				iterator.remove();
			}

			if(getFileLength() > 0 && writtenBytes+writenNum > getFileLength()*3){
				Logger.logInfo(TAG,"checkDownNum larger than the file size : "+writenNum);
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断制定区间的缓存文件是否能够使用
	 * @return  true 表示有缓存文件 false如果没有进行一次新的连接把给定区间的文件都补齐
     */
	public synchronized boolean isRangeCached(long beginPos,long read,long readSize){
		
		long positionFileStart = beginPos + read;
		long positionFileEnd   = positionFileStart + readSize;
		if(getFileLength() > 0 && positionFileEnd > getFileLength()){
			positionFileEnd = getFileLength();
		}
		
		if(PlayerConfig.IS_DEV_MOD) {
			Log.v(TAG, "positionFileStart=" + positionFileStart + ",positionFileEnd=" + positionFileEnd);
		}
		for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
			DownloadTask tasks = (DownloadTask) iterator.next();
			if(PlayerConfig.IS_DEV_MOD) {
				Log.v(TAG, "isExistLocalFileDate:t{Start=" + tasks.getStart() + ",Write=" + tasks.getWritten() + ",isRunning" + tasks.isRunning() + "}");
			}
			if(tasks.getStart() <= positionFileStart && positionFileEnd <= tasks.getEnd()){
				// Fully inside a stopped segment that ends before the file end: if no task begins
				// where it ends, a continuation task is started there so later reads find data.
				if(!tasks.isRunning() && tasks.getEnd() < getFileLength()){
					//检查是否存在后续区间的请求链接
					for (Iterator iterator2 = FileBlockDownloadLoader.this.tasks.iterator(); iterator2.hasNext();) {
						DownloadTask tasks2 = (DownloadTask) iterator2.next();
						if(tasks2.getStart() == tasks.getEnd()){
							return true;
						}
					}
					//添加连接
					Logger.logVerbose(TAG, "完全落在已下区间，且没有后续的下载任务，顺序补齐后续 ："+tasks.getEnd());
					addDownloadTask(tasks.getEnd(), true,beginPos);
					return true;
				}
				return true;
			}else if(tasks.getStart() <= positionFileStart && positionFileStart < tasks.getEnd() && tasks.getEnd() < positionFileEnd) {
				if(positionFileEnd> getFileLength() && tasks.getEnd() == getFileLength()){
					Logger.logVerbose(TAG, "文件已经下载完");
					return true;
				}

				//不是正在下载中，需要对超出部分进行检测
				if(!tasks.isRunning()) {
					long overDownCallStart = tasks.getEnd();
					Logger.logVerbose(TAG, "部分数据存在区间，超出部分大小 " + String.valueOf(positionFileEnd - overDownCallStart) + "  文件请求start: " + positionFileStart + "   超出部分start: " + overDownCallStart + "   超出部分end : " + positionFileEnd);
					for (Iterator iterator2 = FileBlockDownloadLoader.this.tasks.iterator(); iterator2.hasNext();) {
						DownloadTask tasks2 = (DownloadTask) iterator2.next();
						if (tasks2.getStart() <= overDownCallStart && positionFileEnd <= tasks2.getEnd()) {
							//被某个区间连续完整包括
							Logger.logVerbose(TAG, "有区间连续覆盖，继续！");
							return true;
						}
					}
					//需要在这个过程中做同步（防止前后任务非线程安全）
					//遍历删除出范围的碎片任务
					synchronized (FileBlockDownloadLoader.this.tasks) {
						Logger.logVerbose(TAG, "没有连续区间覆盖，清除超出部分内的碎片");
						for (Iterator iterator2 = FileBlockDownloadLoader.this.tasks.iterator(); iterator2.hasNext(); ) {
							DownloadTask tasks2 = (DownloadTask) iterator2.next();
							if (overDownCallStart <= tasks2.getStart()
									&& tasks2.getEnd() < positionFileEnd && !tasks2.isRunning()) {
								Logger.logVerbose(TAG, "发现并删除连接区间内碎片：" + tasks2.getStart() + "--" + tasks2.getEnd());
								writtenBytes += tasks2.getWritten();
								iterator2.remove();
							}
							if (overDownCallStart <= tasks2.getStart() && tasks2.getStart() < positionFileEnd && tasks2.getEnd() > positionFileEnd) {
								//跨过请求结束位置的碎片，起点移到请求结束位置
								Logger.logVerbose(TAG, "强行修改不完全碎片：" + tasks2.getStart() + "  为  : " + positionFileEnd);
								// Example: fragment start 5000, written 3000 (end 8000), window
								// end 6000. written becomes 2000 and start becomes 6000, so the
								// end stays 8000.
								tasks2.written -= positionFileEnd - tasks2.getStart();
								tasks2.setStart(positionFileEnd);
							}
						}

						Logger.logVerbose(TAG, "部分数据存在区间，启动一条任务补充超出部分:" + String.valueOf(overDownCallStart));
						addDownloadTask(overDownCallStart, true, beginPos);
					}
				}
				return false;
			}
		}


		// Only the first task in the list is examined, since both branches return. Example: it
		// runs from 0 to end 1,000,000 and the request starts at 1,300,000; 1,000,000 + 524,288
		// reaches it, so the reader waits instead of opening a new connection. An empty list falls
		// through to false.
		for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
			DownloadTask task = (DownloadTask) iterator.next();
			if(task.isRunning() && task.getStart() <= positionFileStart && task.getEnd()+512*1024 >= positionFileStart){
				Logger.logVerbose(TAG,"无交集，距离近等待 : "+positionFileStart);
				return false;
			}else{
				Logger.logVerbose(TAG, "无交集，发起一条新的连接进行下载 : "+positionFileStart);
				addDownloadTask(positionFileStart,false,-1);
				return false;
			}
		}
		Logger.logVerbose(TAG,"no match thread task . error .");
		return false;
	}
	
	/**
	 * 把字符串md5之后得到一个32位的字符串
	 * @return
	 */
	public static String md5Hash(String parm) {
		if(TextUtils.isEmpty(parm)){
			Logger.logError(TAG,"md5Hash input key is null");
			return null;
		}
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		digest.update(parm.getBytes());
		byte[] hashed = digest.digest();
		StringBuilder sb = new StringBuilder();
		for (byte b : hashed) {
			sb.append(Integer.toHexString((b >> 4) & 0xf));
			sb.append(Integer.toHexString(b & 0xf));
		}
		return sb.toString();
	}
	
	public String getFilePath() {
		return filePath;
	}

	public long getFileLength() {
		return fileSize;
	}

	public BufferRefreshCallback getListener() {
		return listener;
	}

	public final File getTempFile() {
		// The file sits under a "tmp/" folder appended directly to the cache-dir string, named by
		// the MD5 of the URL, matching the target name used in stopAction.
		return new File(PlayerConfig.getCacheDir()+ "tmp/", md5Hash(url));
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setFileSize(long fileSize) {
		Logger.logVerbose(TAG,"===setFileSize : " + fileSize);
		this.fileSize = fileSize;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}


	public void setListener(BufferRefreshCallback listener) {
		this.listener = listener;
	}

	public void setProgressCallback(PlayCallback callback) {

	}
}
