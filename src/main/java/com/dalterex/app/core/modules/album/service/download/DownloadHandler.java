/*
 * Downloads one RemoteFile at a time through the camera service's device router and turns the
 * router's DownloadListener callbacks into status changes on the file and calls to the shared
 * listener set. downLoadFile sets curDownloadFile, resets both flags and calls the router.
 * onFinish checks the file size, may parse a GPS track, converts or renames the file, fixes the
 * MP4 create time and registers the local file. Only onFinish sets the success flag, and the
 * router reads the interrupt flag through isInterrupt.
 */
package com.dalterex.app.core.modules.album.service.download;

import app.config.OemUtils;

import app.detect.DeviceRules;
import app.detect.TrackUtils;

import app.error.CodedException;

import util.ContextService;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.VideoUtils;

import android.net.Uri;
import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.listener.FileDonwloadListener;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.video.VideoLib;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import download.DownloadListener;

public class DownloadHandler {

	private static String TAG = "DownloadHandler";

	/**
	 * Every callback writes to this file, so it must be set before the router is called.
	 */
	public RemoteFile curDownloadFile ;
    
	public CameraService cameraService;

	/**
	 * Reset by each downLoadFile and set by interruptCurFile; the router reads it through
	 * isInterrupt.
	 */
	private boolean isInterruptOnce = false;
	private boolean isDownSuccess = false;
	private final DownloadListener innerListener = new DownloadListener() {

		@Override
		public boolean isInterrupt() {
			return isInterruptOnce;
		}

		@Override
		public void onDownError(CodedException error, String fromPath) {
			Logger.logVerbose(TAG, "download err :" + error.getMessage());
			// Marks the file failed, deletes the file at fromPath and notifies the listeners;
			// isDownSuccess stays false.
			curDownloadFile.downStatus = RemoteFile.DOWN_STATUS_FAILED;
			FileUtils2.deleteFile(fromPath);
			if(!fileDonwloadListeners.isEmpty()) {
				for (FileDonwloadListener listener : fileDonwloadListeners) {
					listener.onDownError(curDownloadFile, error);
				}
			}
		}

		@Override
		public void onDownloadPercent(float percent) {
			// percent is used as a fraction: a fileSize of 10,000,000 at 0.25 reports 2,500,000
			// bytes.
			long downSize = (long) (curDownloadFile.fileSize * percent);
			onDownloadSize(downSize);
		}

		@Override
		public void onDownloadSize(long downSize) {
			curDownloadFile.downedSize = downSize;
			curDownloadFile.downStatus = RemoteFile.DOWN_STATUS_DOWNING;
			if(!fileDonwloadListeners.isEmpty()) {
				for (FileDonwloadListener listener : fileDonwloadListeners) {
					listener.onDownloadSize(curDownloadFile, downSize);
				}
			}
		}

		@Override
		public void onFinish(String fileName) {
			// A missing file, or one of 2048 bytes or less, goes to onDownError, which deletes it.
			if(!isFileValid(fileName)) {
				Exception exception = new CodedException("the file is invalid! file :" + fileName);
				onDownError((CodedException) exception,fileName);
				return ;
			}
			Logger.logVerbose(TAG, "new download file path: "
					+ fileName);

			Device curDevice = cameraService.curConnectedDevice;
			boolean isAlreadyConvert = false;

			if(curDownloadFile.copyThumbToLocalFile()) {
				Logger.logVerbose(TAG, "copy remote file thumb to local path: "
						+ curDownloadFile.getThumbnailLocalPath());
			}

			if(curDownloadFile.mediaType == RemoteFile.MEDIA_TYPE_VIDEO){

				// In gkugo mode, a video whose name ends in "ts" is reported to listeners as
				// ANALYZING before conversion, so their onFinish runs twice for that file.
				if(OemUtils.isAppMode(AppMode.gkugo) && fileName.toLowerCase(Locale.ENGLISH).endsWith("ts")){
					curDownloadFile.downStatus =  RemoteFile.DOWN_STATUS_ANALYZING;
					if(!fileDonwloadListeners.isEmpty()) {
						for (FileDonwloadListener listener : fileDonwloadListeners) {
							listener.onFinish(curDownloadFile);
						}
					}
				}

				boolean isSupportGpsRecord = TrackUtils.supportsGpsTrack(cameraService.curConnectedDevice);
				if(isSupportGpsRecord){
					VTrack vTrack = new VTrack(curDownloadFile.downloadPath);
					if(!vTrack.exist()){
                        // The duration comes from the file in milliseconds, so 95,400 ms gives 95
                        // s. If that is 0 or less, the RemoteVideo duration is used, which needs
                        // video files to be RemoteVideo.
                        long durationInSec = VideoUtils.getVideoDurationMs(fileName)/1000 ;
                        if(durationInSec <= 0){
                            durationInSec = (int)((RemoteVideo)curDownloadFile).duration ;
                        }
						GpsDataPhraseHandler handler = new GpsDataPhraseHandler();
						handler.phraseLocalVideoFile(cameraService.curConnectedDevice, fileName, vTrack,
								(int)durationInSec);
					}
				}
				// true means the conversion has already produced the final file, so the rename
				// step is skipped.
				isAlreadyConvert = AbsDeviceRouter.convertDownloadVideo(curDevice, fileName, curDownloadFile);
			}

			if(isAlreadyConvert){
				//already convert video file
			}else if(!fileName.equalsIgnoreCase(curDownloadFile.downloadPath)){
				boolean renameSuccess= FileUtils2.renameFile(fileName,
						curDownloadFile.downloadPath);
				String backupUri = null ;
				if(!renameSuccess){
					Uri uri = ContextService.saveToUri(new File(fileName),curDownloadFile.toMyFileNameFromat());
					backupUri = ContextService.getPathByUri(uri);
					if(uri != null){
						renameSuccess = true ;
					}
				}
				Logger.logVerbose(TAG,"renameSuccess = " + renameSuccess +
						" toPath="+curDownloadFile.downloadPath + " pathByUri=" + backupUri);
				if(!TextUtils.isEmpty(backupUri)){
					curDownloadFile.downloadPath = backupUri ;
				}
			}


			if(DeviceRules.isMp4File(curDownloadFile.downloadPath)) {
				long createTime = curDownloadFile.createTime ;
                // Divided by 1000 before writing: 123,456,000 becomes 123,456. A value of 0 or
                // less is not written.
                createTime = createTime/1000;
                if (createTime > 0) {
					VideoLib.getInstance().modifyMp4CreateTime(curDownloadFile.downloadPath, createTime);
				}
				Logger.logDebug(TAG, "isSupportModifyMp4CreateTime createTime :" + createTime);
			}
			LocalResService localResService =
					((AlbumService) DalterexSDK.getModule(
					"module_album")).localResService;
			VBaseFile newLocalFile = null ;

			// Reuses the local file that the conversion set; otherwise LocalResService creates it.
			// A null result keeps the existing localFile.
			if( isAlreadyConvert && curDownloadFile.localFile != null ){
				newLocalFile = curDownloadFile.localFile ;
			}else{
				newLocalFile = localResService.newFileDownload(curDevice, curDownloadFile);
			}

			if (newLocalFile != null) {
				curDownloadFile.localFile = newLocalFile;
			}

			// Set before listeners are notified, so the value downLoadFile returns is already true
			// by then.
			isDownSuccess = true ;

			curDownloadFile.downStatus = RemoteFile.DOWN_STATUS_DONE;
			if (!fileDonwloadListeners.isEmpty()) {
				for (FileDonwloadListener listener : fileDonwloadListeners) {
					listener.onFinish(curDownloadFile);
				}
			}
		}

		@Override
		public void onStart(long fileSize) {
			Logger.logVerbose(TAG, "download start :" + curDownloadFile.getDownloadDestPath());
			// A size of 0 or less keeps the fileSize the file already had.
			if(fileSize > 0)
				curDownloadFile.fileSize = fileSize;
			curDownloadFile.downStatus = RemoteFile.DOWN_STATUS_DOWNING;
			if(!fileDonwloadListeners.isEmpty()) {
				for (FileDonwloadListener listener : fileDonwloadListeners) {
					listener.onStart(curDownloadFile, curDownloadFile.fileSize);
				}
			}
		}

		@Override
		public void onStopped(String file, String tempfile) {
			Logger.logVerbose(TAG, "download stop :" + file);
			// Cancelling deletes the temporary file.
			curDownloadFile.downStatus = RemoteFile.DOWN_STATUS_CANCEL;

			FileUtils2.deleteFile(tempfile);
			if(!fileDonwloadListeners.isEmpty()) {
				for (FileDonwloadListener listener : fileDonwloadListeners) {
					listener.onStopped(curDownloadFile);
				}
			}
		}
	};


	/**
	 * The first constructor replaces this with the manager's shared set; the second keeps this
	 * empty set.
	 */
	private Set<FileDonwloadListener> fileDonwloadListeners = new HashSet<FileDonwloadListener>();

	public DownloadHandler(CameraService shortTermCameraService,Set<FileDonwloadListener> fileDonwloadListeners){
		cameraService = shortTermCameraService;
		this.fileDonwloadListeners = fileDonwloadListeners ;
	}
	public DownloadHandler(CameraService shortTermCameraService){
		cameraService = shortTermCameraService;
	}



	private boolean isFileValid(String path){
		File file = new File(path);
		boolean fileValid ;
		// The check is strict, so a file of exactly 2048 bytes is invalid.
		final long minFileSize = 2*1024 ;
        fileValid = file.exists() ;
        if(!fileValid){
            return false;
        }
		return file.length() > minFileSize ;
	}

	private void _downloadImage(RemoteFile remoteFile){
		cameraService.deviceRouter.downloadImage(cameraService.curConnectedDevice, remoteFile,innerListener);
	}

	private void _downloadVideo(RemoteFile remoteFile) throws InterruptedException{
		cameraService.deviceRouter.downloadVideo(cameraService.curConnectedDevice, remoteFile,innerListener);
	}
	
	public boolean downLoadFile(RemoteFile remoteFile) throws InterruptedException {
        curDownloadFile = remoteFile ;
		isInterruptOnce = false ;
		isDownSuccess = false ;

		File destFile = new File(curDownloadFile.getDownloadDestPath());
		if(destFile.exists()){
			boolean result = destFile.delete();
			String path = destFile.getAbsolutePath();
			Logger.logDebug(TAG,"isDeleteSuccess "+result + " "+path);
			// an undeletable existing file is taken as already downloaded
			if(!result && ParseUtils.isScopedStorage()){
				innerListener.onFinish(path);
				// The result is whatever onFinish set, so an undeletable file of 2 KB or less
				// returns false.
				return isDownSuccess;
			}
		}

		// Any other media type makes no router call and returns false.
		if(remoteFile.mediaType == RemoteFile.MEDIA_TYPE_VIDEO){
			_downloadVideo(remoteFile);
		}else if(remoteFile.mediaType == RemoteFile.MEDIA_TYPE_IMAGE){
			_downloadImage(remoteFile);
		}
		// Returns the flag as it stands when the router call returns, so it is true only if
		// onFinish ran by then.
		return isDownSuccess;
	}
	
	public void interruptCurFile() {
		// Set before the router call, so isInterrupt reports true even when deviceRouter is null;
		// it stays set until the next downLoadFile.
		isInterruptOnce = true;
		if(cameraService.deviceRouter != null) {
			cameraService.deviceRouter.interruptDownload(cameraService.curConnectedDevice, curDownloadFile, innerListener);
		}
	}
	
	public boolean isCurDownFile(RemoteFile file) {
		return curDownloadFile != null && curDownloadFile.equals(file);
	}
}
