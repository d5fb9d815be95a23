/*
 * Base class for per-device routers that drive a camera. The constructor pulls the dao and command
 * sender from the registered CameraService and sets a default setting router; UI and mode commands
 * go out through RemoteOptor. Subclasses supply connecting, downloads, deletion, photos and file
 * lists through abstract methods, while hooks such as queryPreviewUrl, getUploadUrl and
 * downloadDeviceLog return "", null, false or 0 by default. Shared helpers convert downloaded
 * videos to mp4, check the handshake timestamp and token before saving the device, gather a GPS
 * track from gyro data, the device or local parsers, and estimate copy time.
 */
package com.dalterex.app.core.modules.camera;

import app.config.OemUtils;
import app.detect.DeviceDefaults;
import app.detect.TrackUtils;
import app.transcode.VideoProcessor;
import app.transport.base.Transport;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StringUtils;

import android.content.Context;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.ConfigEBusMsg;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.handler.parser.EDOGSocGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.PhoneSocGpsParser;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.db.DeviceDaoPlus;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.HttpConnectInfo;

import gyro.GyroUtils;

import app.comm.RemoteOptor;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import transport.udp.UdpSocketManager;

import download.DownloadListener;

public abstract class AbsDeviceRouter {
	public static final String TAG = "AbsDeviceRouter";
	protected Context context;
	protected CameraService devMgr;
	protected DeviceDaoPlus devDao;
	protected AbsDevApiSender cmdSender;
	public UdpSocketManager udpSocketHandler;

	/**
	 * Callback for the eMMC-to-SD copy: isInterrupt lets the caller stop the copy and copySize
	 * reports a size per RemoteFile; the base emmcCopy2SdCard never calls it.
	 */
	public interface ICopyTfFileListener{
		public boolean isInterrupt();

		public void copySize(RemoteFile remoteFile, long size);
	}
	/**
	 * Starts as a DftDevSettingRouter; the field is public and non-final, so it can be replaced
	 * with a device-specific router, and loadingItemsIntoSetting uses whichever one is set.
	 */
	public AbsDeviceSettingRouter settingRouter;

	/**
	 * CameraService must already be registered with DalterexSDK, because its dao and command sender
	 * are taken here.
	 */
	public AbsDeviceRouter(Context context) {
		this.context = context;
		devMgr = DalterexSDK.getModule(CameraService.class);
		devDao = devMgr.devDao;
		cmdSender = devMgr.cmdSender;
		settingRouter = new DftDevSettingRouter(context);
	}

	/**
	 * 将下载的视频转换为mp4，成功后删除原文件
	 * @param dev
	 * @param downloadPath
	 * @param remoteFile
	 * @return
	 */
	public static boolean convertDownloadVideo(Device dev, String downloadPath, RemoteFile remoteFile) {
		// Only paths that OemUtils accepts as convertible are processed; any other path returns
		// false without logging.
		if (OemUtils.isConvertibleVideo(downloadPath)) {
			String convertSavedPath = remoteFile.getConvertSavedPath();
			// Success needs both a zero return code from convertToMp4 and an existing output file.
			if (VideoProcessor.convertToMp4(downloadPath, convertSavedPath) == 0 && FileUtils2.isFileExist(convertSavedPath)) {
				LocalResService localResService = ((AlbumService) DalterexSDK.getModule("module_album")).localResService;
				// The record is switched to the mp4 and its local file is built from it before the
				// source file is deleted.
				remoteFile.downloadPath = convertSavedPath;
				remoteFile.localFile = localResService.newDownloadVideoTransf(dev, remoteFile, new File(convertSavedPath));
				localResService.deleteFile(downloadPath, 2);
				LogUtils.logVerbose(TAG, "convert to mp4 success:" + remoteFile.localFile.getLocalUrl());
				return true;
			}
			// On failure the downloaded original is left in place and false is returned.
			LogUtils.logError(TAG, "convert to mp4 failed:" + downloadPath);
		}
		return false;
	}
	
	/**
	 * Returns whatever the current settingRouter returns; the base AbsDeviceSettingRouter returns
	 * null.
	 */
	public BaseMsg loadingItemsIntoSetting(Device dev){
		return settingRouter.loadingSettingItems(dev);
	}

	/**
	 * 连接设备方法
	 * @param dev
	 * @param phoneSoftVersion
	 */
	public abstract int connectDev(Device dev, int phoneSoftVersion, boolean needHeartBeat);

	/**
	 *进设备设置菜单页面
	 * @param dev
	 * @return
	 */
	public BaseMsg intoSettingUi(Device dev,boolean isOpaque){
		return RemoteOptor.sendCommandWithParam(dev, AbsApi.UI_Into_Setting,isOpaque);
	}

	/**
	 * 进回放页面
	 * @param dev
	 * @param isAudioOpen
	 * @return
	 */
	public BaseMsg intoPlaybackUi(Device dev,boolean isAudioOpen){
		return RemoteOptor.sendCommandWithParam(dev, AbsApi.UI_Into_Playback,isAudioOpen);
	}

	/**
	 * 查询设备预览网络视频地址
	 * @param dev
	 * @return
	 */
	public  String queryPreviewUrl(Device dev){
		// Default: no preview URL; subclasses that support preview override this.
		return "";
	}

	/**
	 * 设置设备工作模式
	 * @param dev
	 * @param type
	 * @return
	 */
	public BaseMsg setMediaWorkMode(Device dev, int type) {
		return RemoteOptor.sendCommandWithParam(dev, AbsApi.Media_Work_SetWorkMode, String.valueOf(type));
	}

	/**
	 * 中断传输
	 * @param dev
	 * @param file
	 */
	public void interruptDownload(Device dev,RemoteFile file,DownloadListener listener){
	}

	/**
	 * 初始化设备能力基本配置
	 * @param dev
	 * @return
	 */
	public abstract int initDeviceBaseInfo(Device dev);

	/**
	 * 与设备握手：校验时间戳与token
	 * @param dev
	 */
	public void shakeHandsDev(Device dev) {
		try {
			// The device timestamp is parsed as yyyyMMddHHmmss in the default time zone; a null or
			// malformed value throws and is handled by the catch below.
			long timeDev = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).parse(dev.timeStamp).getTime();
			long timeApp = System.currentTimeMillis();
			// The limit is 24 * 60 * 60 * 1000 = 86,400,000 ms, checked in both directions, so a
			// device clock 25 hours ahead or behind fails.
			boolean gap24 = Math.abs(timeApp - timeDev) > 24 * 60 * 60 * 1000;
			if (gap24) {
				LogUtils.logError(TAG, "the timestamp is wrong:" + dev.timeStamp);
				dev.uCode = 131332;
			}
		} catch (Exception ex) {
			LogUtils.logErrorException(TAG, ex);
			dev.uCode = 131332;
		}
		// The token check runs only while uCode is still 0, so a failed or earlier non-zero code
		// skips it.
		if (dev.uCode == 0) {
			// The expected token is generated from the device's public key and the same timestamp
			// string the device sent.
			String currToken = ParseUtils.generateToken(OemUtils.getPublicKey(dev), dev.timeStamp);
			if (StringUtils.isBlank(dev.token)) {
				LogUtils.logError(TAG, "the dev token is wrong1: token is empty");
				dev.uCode = 131332;
			} else if (!dev.token.equals(currToken)) {
				LogUtils.logError(TAG, "the dev token is wrong2");

				// On a mismatch, a second key is tried; uCode stays 0 only if that key is present
				// and its token matches.
				String publicAlgKey = OemUtils.getAltPublicKey(dev);
				if (!StringUtils.isBlank(publicAlgKey)) {
					boolean flag = false;
					String altToken = ParseUtils.generateToken(publicAlgKey, dev.timeStamp);
					if (!dev.token.equals(altToken)) {
						flag = true;
						LogUtils.logError(TAG, "the dev token is wrong3");
					}
					if (flag) {
						dev.uCode = 131332;
					}
				} else {
					dev.uCode = 131332;
				}
			}
		}
		//握手成功后发送配置事件
		if (dev.uCode == 0) {
			EventBus.getDefault().post(new ConfigEBusMsg(2, null));
		}
		devDao.save(dev);
	}

	/**
	 * 获取设备上传url
	 * @param dev
	 * @param upgradeInfo
	 * @return
	 */
	public   String getUploadUrl(Device dev, Version upgradeInfo){
		return "";
	}

	public   String getUploadFilename(Device dev, Version upgradeInfo){return null;}

	/**
	 * 下载日志
	 * @param dev
	 * @return
	 */
	public boolean downloadDeviceLog(Device dev){
		return false;
	}

	/**
	 * 下载视频。
	 * @param dev
	 * @param file
	 * @param listener
	 */
	public abstract void downloadVideo(Device dev, RemoteFile file, DownloadListener listener) throws InterruptedException;

	/**
	 * 下载图片。
	 * @param dev
	 * @param file
	 * @param listener
	 */
	public abstract void downloadImage(Device dev, RemoteFile file, DownloadListener listener);

	/**
	 * 下载远程文件缩略图。
	 * @param dev
	 * @param file
	 * @return
	 */
	public abstract boolean downloadFileThumbnail(Device dev, RemoteFile file);

	/**
	 * 获取回放文件地址
	 * @param dev
	 * @param connectInfo
	 * @param file
	 * @return
	 */
	public String getPlayBackFileUrl(Device dev, HttpConnectInfo connectInfo, RemoteFile file) {
		String remotePath = "/" + file.remoteUrl;
		String filePath = file.remoteUrl.startsWith("/") ? file.remoteUrl : remotePath;
		return connectInfo.protocol + "://" + connectInfo.host + ":" + connectInfo.port + filePath;
	}

	/**
	 * 下载轨迹。
	 * @param dev
	 * @param remote
	 * @param track
	 * @param tryDownLoadEDog
	 * @return
	 */
	public boolean downloadTrack(Device dev, RemoteVideo remote, VTrack track,boolean tryDownLoadEDog){
		// Set by a gyro result or a local parser; it decides the final event and the return value,
		// even after an exception.
		boolean gpsTrackDownloaded = false;
		try {
			// Gyro data is handled first; a file already parsed into USER_AR_PATH counts as
			// success without downloading anything.
			if (OemUtils.isGyroSupported(dev)) { //优先处理gyro文件
				if (GyroUtils.isGyroParsed(StorageMgr.USER_AR_PATH,remote.remoteUrl)) {
					gpsTrackDownloaded = true;
				} else if (StringUtils.isNotBlank(remote.gyroPath)) {
					File gyroCacheFile = new File(StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getFileName(remote.gyroPath));
					LogUtils.logVerbose(TAG, "start down gyro file:" + remote.gyroPath + " [ " + gyroCacheFile.getAbsolutePath() + "]");
					// A stale cache copy is deleted first, so the exists() check after the
					// download reflects only this download.
					if (gyroCacheFile.exists()) {
						gyroCacheFile.delete();
					}
					Transport devTransport = dev.getTransportLayer(Device.FILE_TP);
					devTransport.download(remote.gyroPath, gyroCacheFile, null, true);
					if (gyroCacheFile.exists()) {
						//解析结果保存到AR目录
						gpsTrackDownloaded = GyroUtils.parseGyroFile(StorageMgr.USER_AR_PATH,gyroCacheFile.getAbsolutePath(), remote.name, remote.createTime);
					}
				}
			}
			//轨迹已存在或设备不提供轨迹时，只从本地加载
			if (track.exist() || !TrackUtils.supportsGpsTrack(dev)
					|| !TrackUtils.hasGpsTrack(dev) && !TrackUtils.isGpsEnabled(dev)) {
				// Reached when the track already exists, the device doesn't support GPS tracks, or
				// it neither has a track nor has GPS enabled (&& binds before ||); only local
				// parsers are tried, and only if the track is missing.
				if (!track.exist() && loadAppOrEdogTrack(dev, remote, track, tryDownLoadEDog)) {
					gpsTrackDownloaded = true;
				}
				if (gpsTrackDownloaded) {
					EventBus.getDefault().post(new AlbumEBusMsg(197636, track));
					return true;
				}
				// An already existing track with no gyro success returns false and posts no event.
				return false;
			}
			//从设备下载轨迹文件
			if (TrackUtils.isGpsEnabled(dev) && dev.devType != 2) {
				// The default device path is the fixed fragment plus the track name; a non-blank
				// remote.gpsPath replaces it.
				String remoetFilePath = DeviceDefaults.VII_TRACK_TXT_PATH_FRAGMENT + track.name;
				if (StringUtils.isNotBlank(remote.gpsPath)) {
					remoetFilePath = remote.gpsPath;
					LogUtils.logVerbose(TAG, "remote gps path:" + remoetFilePath);
				}
				Transport devTransport = dev.getTransportLayer(Device.FILE_TP);
				// The transport is set active only for devType 3; the download result isn't
				// checked, and track.exist() decides later.
				devTransport.setActive(dev.devType == 3);
				devTransport.download(remoetFilePath, new File(track.localUrl), null, true);
			}
			//通过http解析设备上的视频文件获取轨迹
			if (!track.exist() && TrackUtils.hasTrackRecording(dev)) {
				GpsDataPhraseHandler gpsHandler = new GpsDataPhraseHandler();
				// The URL uses getHttpPort(), 80 unless overridden, and adds a slash only when
				// associaVideoUrl lacks one.
				String strEDogSvrAddr = "http://" + dev.ipAddrStr + ":" + getHttpPort();
				if (!track.associaVideoUrl.startsWith("/")) {
					strEDogSvrAddr += "/";
				}
				String url = strEDogSvrAddr + track.associaVideoUrl;
				gpsHandler.phaserHttpVideoFile(dev, url, track.localUrl);
			}
			// Last resort: the E-DOG or phone parsers fill the track file locally.
			if (!track.exist()) {
				loadAppOrEdogTrack(dev, remote, track,tryDownLoadEDog);
			}
			if (track.exist()) {
				// A track file that fails validation is deleted, so a bad download never counts;
				// gyro success is still kept by the OR below.
				boolean gpsTrackOk = GpsDataPhraseHandler.isGpsTxtValid(track.localUrl);
				if(!gpsTrackOk){
					LogUtils.logVerbose(TAG,"check gps txt is invalid. delete:"+track.localUrl);
					track.delete();
				}
				gpsTrackDownloaded = gpsTrackDownloaded || gpsTrackOk;
			}
		} catch (Exception e) {
			// An exception ends the steps but keeps any success already recorded, so a parsed gyro
			// file still returns true.
			LogUtils.logErrorException(TAG, e);
		}
		if(gpsTrackDownloaded) {//保存成功
			EventBus.getDefault().post(new AlbumEBusMsg(197636, track));
			return true;
		}
		return false;
	}

	public boolean loadAppOrEdogTrack(Device dev, RemoteVideo remote, VTrack track,boolean tryDownLoadEDog){
		// In E-DOG mode, a video whose duration isn't real is skipped immediately and nothing is
		// loaded.
		if(tryDownLoadEDog && (!remote.isRealDuration)){
			return false;
		}
		boolean isLoadEDogTrackOk = false;
		//首先从E-DOG设备加载轨迹文件，之后才从手机端加载
		if(TrackUtils.isCardInserted(dev)) {
			EDOGSocGpsParser phaser = new EDOGSocGpsParser();
			isLoadEDogTrackOk = phaser.phaserAssociationEDogTrack(remote, track);
		}
		// The phone-side parser runs only when the E-DOG parse failed or no card is inserted, and
		// only if the GPS assistant function is enabled.
		if (!isLoadEDogTrackOk && OemUtils.hasVipFunc(Func.VIP_GPS_ASSISTANT)) {
			PhoneSocGpsParser socGpsParser = new PhoneSocGpsParser();
			isLoadEDogTrackOk = socGpsParser.phaserAssociationPhoneTrack(remote, track);
		}
		return isLoadEDogTrackOk;
	}
	/**
	 * 删除设备上的远程文件
	 * @param dev
	 * @param remoteFile
	 * @return
	 */
	public abstract boolean deleteRemoteFile(Device dev, RemoteFile remoteFile);

	public abstract int getDevInfosWhenConnected(Device dev);

	public void downloadAlg(Device dev, String remoteAlgFile) {

	}
	//复制所需时长（毫秒）
	public long computeCopyDuration(RemoteFile remoteFile){
		// Allows 120 units per 60 of duration, using integer division, with 120 as the minimum for
		// non-videos or zero duration; e.g. duration 90 gives 120*90/60 = 180, returned as 180000
		// ms.
		long result = 120;
		if(remoteFile instanceof RemoteVideo){
			RemoteVideo remoteVideo = (RemoteVideo) remoteFile;
			if(remoteVideo.duration > 0){
				result = 120*remoteVideo.duration/60;
			}
		}
		return result*1000;
	}

	/**
	 * 切换摄像头
	 * @param dev
	 * @return
	 */
	public abstract int switchCamera(Device dev);

	/**
	 * 将设备内置存储中的文件复制到SD卡
	 */
	public int emmcCopy2SdCard(Device dev, final RemoteFile remoteFile,ICopyTfFileListener listener){
		// Default: nothing is copied and 0 is returned; the listener is ignored.
		return 0;
	}

	/**
	 * 中断复制
	 * <p>此方法不会更新数据库中的状态，外部调用时，需要单独更新状态
	 * @param dev
	 * */
	public int cancelEMMCCopy2SdCard(Device dev) {
		BaseMsg baseMsg = RemoteOptor.sendCommand(dev, AbsApi.Album_cancel_Emmc_copyto_sdcard);
		return baseMsg.faultNo;
	}

	/**
	 * 双向加密
	 * @param devTime
	 * @param StringparamKey
	 * @return
	 */
	public String encryptConnectShakeHandKey(long devTime,int[] StringparamKey){
		// The digits at even and odd positions are summed separately; e.g. devTime 1234 with key
		// {2,3}: even digits 1+3=4, odd digits 2+4=6, 4*2+6*3=26, result "123426".
		String devTimeStr = String.valueOf(devTime);
		int key = 0;
		int key1 = 0;
		// devTime must be non-negative, since a '-' character would make Integer.parseInt throw;
		// the key array needs at least two entries.
		for (int i = 0; i < devTimeStr.length(); i++) {
			if(i%2 == 0){
				key += Integer.parseInt(devTimeStr.substring(i,i+1));
			}else{
				key1 += Integer.parseInt(devTimeStr.substring(i,i+1));
			}
		}

		int encryptKey = key*StringparamKey[0]+key1*StringparamKey[1];

		return devTimeStr+encryptKey;
	}

	/**
	 * 与加密相同，反向加密。例如，加密时是 0是乘以参数1，1是乘以参数2，而解密后就是0乘以参数2，1乘以参数1
	 * @param devTime
	 * @param StringparamKey
	 * @return
	 */
	public String decryptConnectShakeHandKey(long devTime,int[] StringparamKey) {
		String devTimeStr = String.valueOf(devTime);
		int key = 0;
		int key1 = 0;
		for (int i = 0; i < devTimeStr.length(); i++) {
			if(i%2 == 0){
				key += Integer.parseInt(devTimeStr.substring(i,i+1));
			}else{
				key1 += Integer.parseInt(devTimeStr.substring(i,i+1));
			}
		}

		// The weights are swapped and only the number is returned, without the time prefix; e.g.
		// 1234 with {2,3} gives 4*3+6*2=24, so "24".
		int encryptKey = key*StringparamKey[1]+key1*StringparamKey[0];

		return encryptKey+"";
	}

	public abstract BaseMsg restoreFactorySettings(Device dev);

	public abstract BaseMsg handleDeviceRemoteFileList(Device dev);

	public BaseMsg doUpdateAfterSendPackage(Device deviceVUL,Version upgradeInfo){
		// Default: an empty BaseMsg; routers that need a post-upload step override this.
		return new BaseMsg();
	}

	public int getHttpPort(){
		// downloadTrack uses this port when it builds the device HTTP URL for parsing a video.
		return 80;
	}

	public abstract BaseMsg takePhoto(Device dev,final int cameraId,final int photoCount);

	public List<RemoteFile> handleDeviceRemoteFileMoreList(Device dev, int scope) {
		// Default: a new empty mutable list on each call; scope is ignored.
		List<RemoteFile> remoteFiles = new ArrayList<>();
		return remoteFiles;
	}


	public abstract BaseMsg queryMicStatus(Device device);
}
