/*
 * Queues remote camera files and downloads them one by one on a single background worker thread,
 * taking prior files first, then images, then videos. Callers enqueue through downloadFile or
 * downloadFilePrior, which start the worker when the camera work mode is 2 and no run is active.
 * The worker takes one file per loop under fileListUpdateLock and passes it to DownloadHandler,
 * which reports to the listener set both classes share. downStatus goes from INIT to DOWNING, then
 * to STOPPING on request, and ends as STOPPED or FINISHED. EventBus messages enqueue event files
 * or new images, or clear everything.
 */
package com.dalterex.app.core.modules.album.service.download;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.detect.DeviceRules;
import app.util3.TimeUtils;

import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.listener.FileDonwloadListener;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

public class CameraDownloadMgr {
    
	private static final String TAG = "CameraDownloadMgr";

	/**
	 * Used only to name the worker thread; it stays -1 unless a caller sets it.
	 */
	public  int devId = -1;

	/**
	 * Volatile because the worker thread writes it in onEnd while caller threads read it.
	 */
	protected volatile int downStatus = STATUS_INIT;
	
	private static final int STATUS_INIT = 1;
	private static final int STATUS_DOWNING = 2;
	private static final int STATUS_STOPPING = 3;
	private static final int STATUS_STOPPED = 4;
	private static final int STATUS_FINISHED = 5;
	
	/**
	 * New prior files go in at the head, so the last one prioritised is downloaded first.
	 */
	private List<RemoteFile> priorList = new LinkedList<RemoteFile>();
	private List<RemoteFile> imageList = new LinkedList<RemoteFile>();
	private List<RemoteFile> videoList = new LinkedList<RemoteFile>();
	/**
	 * This same set instance is passed to DownloadHandler, so registering here reaches the
	 * handler's callbacks.
	 */
	private Set<FileDonwloadListener> fileDonwloadListeners = new HashSet<FileDonwloadListener>();

	/**
	 * Guards the three queues only; the listener set is not locked.
	 */
	private Object  fileListUpdateLock = new Object();

	public CameraService cameraService;
	
	protected  DownloadHandler handler;
	
	public CameraDownloadMgr(CameraService shortTermCameraService){
		this.cameraService = shortTermCameraService;
		if(shortTermCameraService == null){
			throw new IllegalStateException("inject cameraService can't be null!");
		}
		// Registration here must be matched by the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		handler = new DownloadHandler(this.cameraService, fileDonwloadListeners);
	}


	private void _cleanData(){
		imageList.clear();
		videoList.clear();
		priorList.clear();
		// Registered listeners are dropped too, so they must register again after a clean.
		fileDonwloadListeners.clear();
	}
	
	private void _downloadFile(RemoteFile remoteFile,boolean isPrior){
		Logger.logVerbose(TAG, "downloadFile file:" + remoteFile.remoteUrl + ", is prior:" + isPrior);
		remoteFile.downStatus = RemoteFile.DOWN_STATUS_WAIT;

		synchronized(fileListUpdateLock) {
			if (isPrior) {
				// Example: downloadFilePrior(A), then downloadFilePrior(B), leaves priorList as
				// [B, A].
				priorList.add(0, remoteFile);
			} else if (remoteFile.mediaType == RemoteFile.MEDIA_TYPE_VIDEO) {
				// media type 2 is queued as video, 1 as image
				videoList.add(remoteFile);
			} else if (remoteFile.mediaType == RemoteFile.MEDIA_TYPE_IMAGE) {
				imageList.add(remoteFile);
			}
		}
		
		// A file whose media type is neither video nor image is marked WAIT but not queued. If
		// downStatus is STOPPING, startDownload returns at once, and the file waits for a later
		// start.
		if(downStatus != STATUS_DOWNING && cameraService.curWorkMode == 2 ) {
			startDownload(0);
		}
	}
	
	public void cancelDownloadFile(RemoteFile remoteFile) {
		Logger.logVerbose(TAG, "cancelDownloadFile:" + remoteFile.remoteUrl);
		// The transfer in progress is interrupted first; the file is then removed from whichever
		// queue still holds it.
		if(handler.isCurDownFile(remoteFile)){
			handler.interruptCurFile();
		}
		synchronized(fileListUpdateLock) {
			// The prior list is checked first because a file of either type can sit there; the
			// empty branch means the removal is already done.
			if(priorList.remove(remoteFile)){
				
			}else if (remoteFile.mediaType == RemoteFile.MEDIA_TYPE_VIDEO) {
				videoList.remove(remoteFile);
			} else if (remoteFile.mediaType == RemoteFile.MEDIA_TYPE_IMAGE) {
				imageList.remove(remoteFile);
			}
		}
	}

	public void cancelDownloadFiles(List<RemoteFile> list) {
		for(RemoteFile file:list){
			cancelDownloadFile(file);
		}
	}


	public void downloadFile(List<RemoteFile> fileList, boolean isPrior,boolean isReverse) {
		// Sorts the caller's list in place, so RemoteFile must be Comparable. With isPrior, each
		// file is pushed to the head: [a,b,c] forward gives priorList [c,b,a], and reversed gives
		// [a,b,c].
		Collections.sort(fileList);
		Logger.logVerbose(TAG, "downloadFile size:" + fileList.size());
		if(isReverse){
			for (int i = fileList.size()-1;i>=0;--i) {
				RemoteFile remoteFile = fileList.get(i);
				_downloadFile(remoteFile,isPrior);
			}
		}else {
			for (RemoteFile remoteFile : fileList) {
				_downloadFile(remoteFile,isPrior);
			}
		}
	}

	public void downloadFile(List<RemoteFile> fileList, boolean isPrior){
		downloadFile(fileList,isPrior,false);
	}

	public void downloadFile(List<RemoteFile> fileList){
		downloadFile(fileList,false);
	}
	
	public  void downloadFilePrior(RemoteFile remoteFile) {
		_downloadFile(remoteFile, true);
	}
	
	/**
	 * Only requests the stop. The worker sees STOPPING at its next loop check, so the file in
	 * progress finishes unless it is interrupted.
	 */
	public  void stopDownload(){
		if(downStatus == STATUS_DOWNING) {
			downStatus = STATUS_STOPPING;
		}
		Logger.logVerbose(TAG, "stopDownload.");
	}

	/**
	 * Synchronized on this like startDownload, so no new run can start while this method waits.
	 */
	public  synchronized void stopDownloadAndWait() {
		Logger.logVerbose(TAG, "stopDownloadAndWait start");
		if(downStatus != STATUS_DOWNING){
			Logger.logVerbose(TAG, "stopDownloadAndWait end");
			return ;
		}
		stopDownload();

		// Polls every 200 ms for at most 5000 ms, which is 25 sleeps, and then returns even if the
		// worker has not ended.
		final long INTERVAL_SLEEP = 200;
		final long maxSleepTime = 5 * 1000;
		long curSleepTime = 0;
		while(curSleepTime < maxSleepTime ) {
			if(!_isInUnDownloadStatus()){
				curSleepTime += INTERVAL_SLEEP;
				TimeUtils.sleep(INTERVAL_SLEEP);
			}else{
				break;
			}
		}
		Logger.logVerbose(TAG, "stopDownloadAndWait end");
	}

	
	public void registerFileDonwloadListener(FileDonwloadListener fileDonwloadListener){
		fileDonwloadListeners.add(fileDonwloadListener);
	}
	
	public void unRegisterFileDonwloadListener(FileDonwloadListener fileDonwloadListener){
		fileDonwloadListeners.remove(fileDonwloadListener);
	}
	
	private boolean _isNeedContinueDownload(){
		// The queues are read here without fileListUpdateLock.
		return  downStatus == STATUS_DOWNING && (! priorList.isEmpty() || ! videoList.isEmpty() || ! imageList.isEmpty());
	}
	
	private boolean _isInUnDownloadStatus(){
		return downStatus ==  STATUS_INIT || downStatus == STATUS_STOPPED || downStatus == STATUS_FINISHED;
	}
	
	public boolean isInDownloading(){
		return downStatus == STATUS_DOWNING 
				|| downStatus == STATUS_STOPPING;
	}

	private void _doDownload() {

		// Looked up once per run through the "module_album" module.
		RemoteResService remoteResService =
				((AlbumService)DalterexSDK.getModule("module_album")).remoteResService ;

		while(_isNeedContinueDownload()) {

			// Before each file, waits on downloadKeeper unless the device is debug-only, then
			// always sleeps 500 ms.
			if(!DeviceRules.isDebugOnlyDevice(cameraService.curConnectedDevice)){
				remoteResService.downloadKeeper.pauseAndWait();
			}
			TimeUtils.sleep(500);

			RemoteFile remoteFile = null;
			synchronized (fileListUpdateLock) {
				if (!priorList.isEmpty()) {
					remoteFile = priorList.remove(0);
				} else if (!imageList.isEmpty()) {
					remoteFile = imageList.remove(0);
				} else if (!videoList.isEmpty()) {
					remoteFile = videoList.remove(0);
				}
			}

			// Files already downloaded are dequeued and skipped.
			if (remoteFile != null && !remoteFile.isDownloaded()) {
				try {
					// A false result is only logged; success posts message 197634 carrying the
					// file. Throwable is caught so that one failing file does not end the loop.
					if (!handler.downLoadFile(remoteFile)) {
						Logger.logError(TAG, "file donwload failed:" + remoteFile.remoteUrl);
					}else{
						EventBus.getDefault().post(new AlbumEBusMsg(197634,remoteFile));
					}
				} catch (Throwable t) {
					Logger.logErrorException(TAG, t);
				}
			}
		}
	}
	
	/**
	 * synchronized, with the DOWNING or STOPPING check, keeps a second worker from starting while one runs.
	 */
	public synchronized void  startDownload(final long delayedStart){
		if(isInDownloading()){
			return ;
		}
		// Set before the thread starts, so concurrent _downloadFile calls see DOWNING and do not
		// start again.
		downStatus = STATUS_DOWNING;

		new TaskRunnable(devId + "_download_thread") {

			@Override
			public void onEnd() {
				// When the worker ends with empty queues, the run is FINISHED and downloadKeeper
				// is resumed, matching the pauseAndWait in the loop. With files left, which means
				// a stop was requested, the status becomes STOPPED.
				if (priorList.isEmpty() && videoList.isEmpty()
						&& imageList.isEmpty()) {
					downStatus = STATUS_FINISHED;

					if(!DeviceRules.isDebugOnlyDevice(cameraService.curConnectedDevice)){
						RemoteResService remoteResService  =  ((AlbumService)DalterexSDK.getModule(
								"module_album")).remoteResService;
						remoteResService.downloadKeeper.resume();
					}
					Logger.logInfo(TAG, "one round download is finish,status:STATUS_FINISHED");
				} else {
					downStatus = STATUS_STOPPED;
					Logger.logInfo(TAG, "download is end,status: STATUS_STOPPED");
				}
			}

			@Override
			public void vrun() {
				// Rechecks DOWNING after the delay, so a stop requested during the delay skips the
				// run.
				TimeUtils.sleep(delayedStart);
				if (downStatus == STATUS_DOWNING) {
					_doDownload();
				}
			}
		}.start();
	}
	
	@Subscribe()
	public  void onCameraMsg(CameraEBusMsg msg) {
		switch(msg.msgId) {
			// Message 263426 stops the worker and clears the queues and listeners.
			case 263426 :
				stopDownload();
				_cleanData();
				break ;
		}
	}
	
	/**
	 * BACKGROUND mode keeps the remote file lookup and the sort off the posting thread when that
	 * is the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onAlbumMsgReceive(AlbumEBusMsg msg) {
		switch (msg.msgId) {
			case 197893:
			case 197894: {
				// Messages 197893 and 197894 both enqueue the event files not yet downloaded, but
				// only with media permission.
				if(DeviceRules.hasMediaPermission()) {
					RemoteResService remoteResService =
							((AlbumService) DalterexSDK.getModule("module_album")).remoteResService;

					List<RemoteFile> eventFileList = remoteResService.getUnDownloadEventFileList();
					if (!eventFileList.isEmpty()) {
						downloadFile(eventFileList);
					}
				}
			}
			break ;

			case 198144: {
				// The param must be a RemoteImage; it goes to the head of the prior queue.
				RemoteFile remoteImage = (RemoteImage) msg.param;
				Logger.logVerbose(TAG, "NEW file ----" + remoteImage.remoteUrl);
				downloadFilePrior(remoteImage);
			}
				break ;
		}
	}


	public void onDestroy(){
		// Unregisters first, so no event can enqueue files after the queues are cleared.
		EventBus.getDefault().unregister(this);
		stopDownload();
		_cleanData();
	}
	
}
