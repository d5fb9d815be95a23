/*
 * Maps camera-device operations for one device family onto command messages and file transfers:
 * connecting and reading device state, listing, deleting and downloading remote files and
 * thumbnails, fetching GPS tracks, choosing firmware upload targets, picking the preview stream,
 * switching cameras and taking snapshots. Commands go out through RemoteOptor and the inherited
 * cmdSender, files come in through the device's FILE_TP transport layer, and results are announced
 * on MessageBus. State is kept on the shared Device object, chiefly dev.params and
 * dev.streamLiveUrl, which getDevInfosWhenConnected fills in and queryPreviewUrl, switchCamera and
 * takePhoto later read and update.
 */
package app.camera.sender;

import app.config.OemUtils;

import app.util3.ImageUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.handler.parser.OuliSpGpsParser;
import com.dalterex.app.core.modules.album.model.DayVTrack;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import app.album.filelist.AlbumFileListLoader;
import app.comm.RemoteOptor;
import app.device.api.ApiHandler;
import app.detect.TrackUtils;
import app.detect.DeviceDefaults;
import app.detect.DeviceRules;
import app.error.MessageException;
import download.DownloadListener;
import transport.udp.UdpSocketManager;
import app.bus.MessageBus;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * MStar 方案设备的路由。
 */
public class MStarDeviceRouter extends AbsDeviceRouter {
	private static final String TAG = "MStarDeviceRouter";

	/**
	 * Pages the remote album; both list methods below are synchronized on this router, so a
	 * first-page load and a next-page fetch never run on it at once.
	 */
	public final AlbumFileListLoader remoteFileListHandler;

	/**
	 * Created on first use in loadTrack and then reused for every later track on this router.
	 */
	public OuliSpGpsParser gpsParser = null;

	/**
	 * settingRouter is an inherited field; it is replaced here so that getDevInfosWhenConnected
	 * loads settings through the capability router.
	 */
	public MStarDeviceRouter(Context context) {
		super(context);
		settingRouter = new SettingCapabilityRouter(context);
		remoteFileListHandler = new AlbumFileListLoader();
	}

	/**
	 * Resets the user connection flag (disconnect, then connect) and runs initDeviceBaseInfo; a
	 * nonzero code is both logged and posted on the bus before being returned, so listeners learn
	 * of the failure even if the caller ignores it.
	 */
	@Override
	public int connectDev(Device dev, int authCheckTimeout, boolean checkSwitchEnable) {
		cmdSender.setUserDisconnect(dev);
		cmdSender.setUserConnect(dev);
		int retCode = initDeviceBaseInfo(dev); // 连接上后，需要重新初始化操作。
		if (0 != retCode) {
			Logger.logError(TAG, "auth failed,code:" + retCode);
			MessageBus.getInstance().post(new CameraEBusMsg<>(262148, dev));
		}
		return retCode;
	}

	@Override
	public boolean deleteRemoteFile(Device dev, RemoteFile deleteFileInfo) {
		// The result depends only on the fault flag of the reply; the local copy of the file is
		// left alone.
		BaseMsg baseMsg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Album_Event_DeleteFile, deleteFileInfo);
		return baseMsg.isNoFault();
	}

	@Override
	public BaseMsg doUpdateAfterSendPackage(Device device, Version updatedVersion) {
		// Only category 1 for the one sp value checked here is sent by the command sender's update
		// command; every other case keeps the base behaviour.
		int category = updatedVersion.category;
		if ("ROADRAY".equals(device.sp) && category == 1) {
			return cmdSender.sendUpateCmd(device, updatedVersion);
		}
		return super.doUpdateAfterSendPackage(device, updatedVersion);
	}

	@Override
	public boolean downloadFileThumbnail(Device dev, RemoteFile item) {
		// Big thumbnails are fetched as the remote file itself into a "_tmp.jpg" file, and only a
		// file over 3000 bytes is renamed to the real thumbnail path; smaller or missing results
		// are deleted and reported as false.
		if (item.isNeedDownBigThumb) {
			try {
				// Ensures a leading slash: "a/b.jpg" becomes "/a/b.jpg", while "/a/b.jpg" is kept
				// as it is.
				String from = "/" + item.remoteUrl;
				from = item.remoteUrl.startsWith("/") ? item.remoteUrl : from;
				String destPath = item.getBigThumbnailLocalPath() + "_tmp.jpg";
				File destFile = new File(destPath);
				dev.getTransportLayer(Device.FILE_TP).download(from, destFile, null, true);
				if (destFile.exists() && destFile.length() > 3000) {
					FileUtils2.renameFile(destPath, item.getBigThumbnailLocalPath());
					return true; // 下载有成功。
				} else {
					if (destFile.exists()) {
						destFile.delete();
					}
				}
			} catch (Exception e) {
				Logger.logErrorException(TAG, e);
			}
			return false;
		}
		// Small thumbnails go through the shared helper instead of this transfer path.
		return RemoteFileUtils.downloadThumbnail(dev, item);
	}

	@Override
	public void downloadImage(Device dev, RemoteFile remoteFileItem, DownloadListener listener) {
		// Checked before the transfer, because the download itself may create the big-thumbnail
		// file and would then hide whether a thumbnail still has to be made.
		boolean isBigThumbExist = remoteFileItem.isSomeThumbnailBigExists(); // 因为getDownloadDestPath可以下载RemoteImage,
		// 大缩略图下载原则上可以下载原始文件,所以提前判断是否存在，不存在就下载缩略图。
		File jpgDestFile = new File(FileUtils2.getTempFileName(remoteFileItem.getTmpDownloadDestPath()));
		String from = "/" + remoteFileItem.remoteUrl;
		from = remoteFileItem.remoteUrl.startsWith("/") ? remoteFileItem.remoteUrl : from;
		dev.getTransportLayer(Device.FILE_TP).download(from, jpgDestFile, listener, true);
		File destFile = new File(remoteFileItem.getDownloadDestPath());
		// A thumbnail is decoded from the finished file at VBaseFile's thumbnail size only when
		// none existed before; the bus message is posted only if decoding produced a bitmap.
		if (!isBigThumbExist && destFile.exists()) {
			int w = VBaseFile.THUMB_WIDTH;
			int h = VBaseFile.THUMB_HEIGHT;
			// 解码制作大缩略图。
			Bitmap bitmap = ImageUtils.decodeSampledBitmap(destFile.getAbsolutePath(), w, h);
			if (null != bitmap) {
				ImageUtils.saveBitmap(bitmap, remoteFileItem.getThumbnailLocalPath());
				MessageBus.getInstance().post(new AlbumEBusMsg(197635, remoteFileItem));
			}
		}

		// 符合条件的设备，照片下载完成后删除设备上的文件
		if (!dev.isMultiCam() && DeviceRules.isExcludedFlag(dev) && destFile.exists()) {
			// Runs only for single-camera devices matching DeviceRules.isExcludedFlag and only
			// after the file is present locally, so a failed download never removes the device
			// copy.
			deleteRemoteFile(dev, remoteFileItem);
		}
	}

	@Override
	public void downloadVideo(Device dev, RemoteFile remoteFileItem, DownloadListener listener) {
		String from = "/" + remoteFileItem.remoteUrl;
		from = remoteFileItem.remoteUrl.startsWith("/") ? remoteFileItem.remoteUrl : from;
		// The transfer writes to a temp name built from the temporary destination path, as in
		// downloadImage.
		File jpgDestFile = new File(FileUtils2.getTempFileName(remoteFileItem.getTmpDownloadDestPath()));
		dev.getTransportLayer(Device.FILE_TP).download(from, jpgDestFile, listener, true);
		// After a completed download the matching GPS track is loaded without the fallback
		// download; its time range is startTime to startTime plus duration, e.g. 1000 and 60 give
		// 1000 to 1060.
		if (remoteFileItem.isDownloaded()) {
			RemoteVideo remoteVideo2 = ((RemoteVideo) remoteFileItem);
			long startTime = remoteVideo2.startTime;
			long endTime = startTime + remoteVideo2.duration;
			loadTrack(dev, remoteVideo2, VTrack.newVTrack(dev, remoteVideo2.remoteUrl, startTime, endTime), false, false);
		}
	}

	@Override
	public int emmcCopy2SdCard(Device dev, final RemoteFile remoteFile, final ICopyTfFileListener listener) {
		// The progress thread is started before the copy command, because sendCommandWithParam
		// blocks until the device replies; the thread's loop ends once copyStatus stops being 2,
		// which this method sets right after the reply.
		new Thread(new Runnable() {
			@Override
			public void run() { // 模拟复制进度。
				copyFileProgress(remoteFile, listener);
			}
		}).start();
		BaseMsg msg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Album_Emmc_copyto_sdcard, remoteFile);
		int faultNo = msg.faultNo;
		// Fault 0 maps to status 4, 8200 to 5, 8201 to 6, and any other fault to 7; the status is
		// both stored on the file and returned.
		if (faultNo == 0) {
			remoteFile.copyStatus = 4;
		} else if (faultNo == 8200) {
			remoteFile.copyStatus = 5;
		} else if (faultNo == 8201) {
			remoteFile.copyStatus = 6;
		} else {
			remoteFile.copyStatus = 7;
		}
		return remoteFile.copyStatus;
	}

	/**
	 * Reports estimated progress, not real progress: it runs only while copyStatus is 2 and the
	 * listener is not interrupted.
	 */
	public static void copyFileProgress(RemoteFile remoteFile, ICopyTfFileListener listener) {
		// 模拟复制进度：每秒增加8M，直到复制结束或被中断。
		while (remoteFile.copyStatus == 2 && !listener.isInterrupt()) {
			ThreadUtils.sleep(1000);
			remoteFile.copySize += (8 * 1024 * 1024);
			// Clamps to fileSize, so a 20 MB file reports 8 MB, 16 MB, then 20 MB, and stays at 20
			// MB if the loop keeps going.
			if (remoteFile.copySize >= remoteFile.fileSize) {
				remoteFile.copySize = remoteFile.fileSize;
			}
			listener.copySize(remoteFile, remoteFile.copySize);
		}
	}

	/**
	 * 获取连接成功后的基本信息
	 * 
	 * @param dev
	 * @return 0 success
	 */
	@Override
	public int getDevInfosWhenConnected(Device dev) {
		// Both UI modes are left first; intoSettingUi with false only sends the leave command and
		// does not stop recording.
		intoSettingUi(dev, false);
		intoPlaybackUi(dev, false);
		cmdSender.getMediaRecordStatus(dev);
		// Recording is started only if the device reports it stopped and the device needs a
		// recording switch for preview.
		if (!dev.recordInfo.isStarted && OemUtils.needsPreviewRecordSwitch(dev)) {
			cmdSender.setMediaRecordStatus(dev, true);
		}
		dev.lastAccessDate = System.currentTimeMillis();
		dev.status.isConnected = true;
		MessageBus.getInstance().post(new CameraEBusMsg<>(4214801, dev));
		RemoteOptor.sendCommand(dev, AbsApi.DEV_GET_VERSION);
		RemoteOptor.sendCommand(dev, AbsApi.DEV_GET_OTA_VERSION);
		// ---------查询TF卡
		if (!cmdSender.sdcardPresentQuery(dev).isNoFault()) { // 第一次获取
			cmdSender.sdcardPresentQuery(dev); // 第二次获取
		}
		// -------
		DeviceParamInfo map = dev.params;
		// A camera index of -1 would make queryPreviewUrl skip the per-camera stream, so it is set
		// to 0 before the camera queries below.
		if (map.camNumIndex == -1) {
			map.camNumIndex = 0; // 初始化一个默认值
		}

		RemoteOptor.sendCommand(dev, AbsApi.Media_Play_GetCameraNum);
		BaseMsg cameraPresentInfo = RemoteOptor.sendCommand(dev, AbsApi.Media_Play_GetCameraPresentInfo);
		BaseMsg midCameraPresentInfo = RemoteOptor.sendCommand(dev, AbsApi.Media_Play_GetMidCameraPresentInfo);
		ApiHandler.getInstance(dev).parseCameraPresentInfo(dev, cameraPresentInfo, midCameraPresentInfo);
		settingRouter.asynLoadingSetting(dev);

		// Saved after the device has been queried and before the preview URL is built; the
		// connected event is posted again at the end so listeners see the completed state.
		devDao.save(dev);
		// 获取预览码流
		queryPreviewUrl(dev);
		// The UDP listener is created only for devices that support UDP events, and it binds port
		// 49142 with a handler tied to this device.
		if (RemoteFileUtils.supportsUdpEvents(dev)) {
			udpSocketHandler = new UdpSocketManager();
			udpSocketHandler.start(49142, new UdpDataHandler(dev));
		}
		MessageBus.getInstance().post(new CameraEBusMsg<>(4214801, dev));
		return 0;
	}

	@Override
	public String getUploadFilename(Device device, Version updatedVersion) {
		String filename = null;
		int category = updatedVersion.category;
		// Only the sp value checked here gets a file name by category (4, 5, otherwise camera
		// firmware); every other device returns null.
		if ("ROADRAY".equals(device.sp)) {
			if (4 == category) {
				filename = "data.bin"; // 导航的升级文件为data.bin
			} else if (5 == category) {
				filename = "radar.bin"; // 测速的升级文件为radar.bin
			} else {
				filename = "SD_CarDV.bin"; // 摄像头的升级文件为SD_CarDV.bin
			}
		}
		return filename;
	}

	@Override
	public String getUploadUrl(Device device, Version updatedVersion) {
		String uploadUrl = null;
		// One sp value uses a fixed device address; a listed group of sp values uses the
		// UploadFile path on the device IP, and all others use the firmware upload CGI on the
		// device IP.
		if ("ROADRAY".equals(device.sp)) {
			uploadUrl = "http://192.72.1.1/cgi-bin/FWupload.cgi";
		} else if (OemUtils.isSpIn(device, "LELIAN", "JIMU", "Yeestek")) {
			uploadUrl = String.format("http://%s/UploadFile", device.ipAddrStr);
		} else {
			uploadUrl = String.format("http://%s/cgi-bin/FWupload.cgi", device.ipAddrStr);
		}
		return uploadUrl;
	}

	@Override
	public synchronized BaseMsg handleDeviceRemoteFileList(Device dev) {
		return remoteFileListHandler.loadFileList(dev);
	}

	@Override
	public synchronized List handleDeviceRemoteFileMoreList(Device dev, int fetchNextPageNo) {
		return remoteFileListHandler.fetchFiles(dev, fetchNextPageNo);
	}

	@Override
	public int initDeviceBaseInfo(Device dev) {
		// Capability and base info are fetched first because the phone-date switch checked next is
		// read from dev.params.
		RemoteOptor.sendCommand(dev, AbsApi.Basic_Device_GetCapability);
		RemoteOptor.sendCommand(dev, AbsApi.Basic_Device_GetBaseinfo);
		if (dev.params.phoneSyncDateSwitch != 0) {
			cmdSender.setDeviceDatetime(dev);
		}

		RemoteOptor.sendCommand(dev, AbsApi.DEV_GET_BATTERY_STATUS); // 电池电量。

		// 连接上设备后，更新这些基本信息。
		RemoteOptor.sendCommand(dev, AbsApi.Config_All_Items_Value);

		// Only devices matching isVipDevice are handshaken; shakeHandsDev leaves its result in
		// dev.uCode, and a nonzero value becomes connectDev's failure code.
		if (OemUtils.isVipDevice(dev)) {
			shakeHandsDev(dev);
			int retCode = dev.uCode;
			if (retCode != 0) {
				return retCode; // 握手没有权限
			}
		}
		return 0;
	}

	@Override
	public boolean downloadTrack(Device dev, RemoteVideo video, VTrack track, boolean isCheckGpsStatus) {
		// Passes downloadIfFailed as true, unlike the automatic call from downloadVideo.
		return loadTrack(dev, video, track, true, isCheckGpsStatus); // 非自动加载的方式。
	}

	/**
	 * @param downloadIfFailed 是否下载。
	 */
	public final boolean loadTrack(Device dev2, RemoteVideo remoteFile2, VTrack track, boolean downloadIfFailed, boolean isCheckGpsStatus) {
		// Devices without usable device GPS take the app or edog track path, and only when no
		// local track exists yet; an existing track returns false here, not true.
		if (!TrackUtils.supportsGpsTrack(dev2) || (!TrackUtils.hasGpsTrack(dev2) && !TrackUtils.isGpsEnabled(dev2))) {
			boolean isExists = track.exist();
			if (!isExists) {
				boolean isSuccess = loadAppOrEdogTrack(dev2, remoteFile2, track, isCheckGpsStatus);
				if (isSuccess) {
					MessageBus.getInstance().post(new AlbumEBusMsg(197636, track));
					return true;
				}
			}
			return false;
		}
		if (track instanceof DayVTrack) { // gps信息分日期保存。
			DayVTrack dayVTrack = (DayVTrack) track;
			// The day file is deleted first so that each call downloads it fresh. The first name
			// is tried, then getFallbackRemoteName if nothing arrived.
			dayVTrack.deleteDayFile(); // 先删除
			// Tries the day file name first and then the fallback name if nothing arrived;
			// transfer errors are logged and the result is decided by whether the day file exists
			// afterwards.
			if (!dayVTrack.isLocalDayGpsFileNameExist()) {
				try {
					String from = "/SD/GPS/" + dayVTrack.dayGpsFileName;
					File destFile = new File(dayVTrack.localDayGpsFilePath);
					dev2.getTransportLayer(Device.FILE_TP).download(from, destFile, null, true);
					if (!dayVTrack.isLocalDayGpsFileNameExist()) {
						from = "/SD/GPS/" + dayVTrack.getFallbackRemoteName();
						dev2.getTransportLayer(Device.FILE_TP).download(from, destFile, null, true);
					}
				} catch (Exception e) {
					Logger.logErrorException(TAG, e);
				}
			}
			// The bus message is sent only when the day file both exists and parses; the return
			// value still reflects track.exist(), whatever parsing did.
			if (dayVTrack.isLocalDayGpsFileNameExist() && dayVTrack.parseVideoGpsFile()) {
				MessageBus.getInstance().post(new AlbumEBusMsg(197636, track));
			}
			return track.exist(); // 可能：下载存在本地、且解析成功，或者存在本地已下载。
		}
		// Non-day tracks that are already local are reused without any transfer or bus message.
		if (track.exist()) { // 已下载
			return true;
		}
		// This app mode and the sp value checked here use the HTTP text parser, with the app or
		// edog track as a second try.
		if (DalterexSDK.appMode == AppMode.mufuvideo || "OULI".equalsIgnoreCase(dev2.sp)) {
			Logger.logVerbose(TAG, "use OuliSpGpsParser to parser.");
			if (gpsParser == null) {
				gpsParser = new OuliSpGpsParser();
			}
			boolean isSucess = gpsParser.phraseHttpTxt(dev2, track);
			if (!isSucess) {
				isSucess = loadAppOrEdogTrack(dev2, remoteFile2, track, isCheckGpsStatus);
			}
			if (isSucess) {
				MessageBus.getInstance().post(new AlbumEBusMsg(197636, track));
			}
		} else {
			try {
				boolean isNewCmd = false;
				// The track text is downloaded only when device GPS is enabled; a gpsPath on the
				// video replaces the default path plus track name.
				if (TrackUtils.isGpsEnabled(dev2)) {
					String from = DeviceDefaults.VII_TRACK_TXT_PATH_FRAGMENT + track.name;
					if (!StringUtils.isEmpty(remoteFile2.gpsPath)) {
						from = remoteFile2.gpsPath;
						Logger.logVerbose(TAG, "remote gps path:" + from);
						isNewCmd = true;
					}
					dev2.getTransportLayer(Device.FILE_TP).download(from, new File(track.localUrl), null, true);
					// When gpsPath was used and nothing arrived, the method returns false at once,
					// skipping the validity check and the inherited download.
					if (isNewCmd && !track.exist()) {
						return false;
					}
				}
			} catch (Exception e) {
				Logger.logErrorException(TAG, e);
			}

			// A local track that fails isGpsTxtValid is deleted, so the final track.exist()
			// returns false for it.
			if (track.exist()) {
				if (GpsDataPhraseHandler.isGpsTxtValid(track.localUrl)) {
					MessageBus.getInstance().post(new AlbumEBusMsg(197636, track));
				} else {
					Logger.logVerbose(TAG, "check gps txt is invalid. delete:" + track.localUrl);
					track.delete();
				}
			} else if (downloadIfFailed) {
				// Only when nothing was downloaded and the caller allowed it does the inherited
				// track download run, and its result is returned directly.
				return super.downloadTrack(dev2, remoteFile2, track, isCheckGpsStatus);
			}
		}
		return track.exist();
	}

	@Override
	public BaseMsg intoPlaybackUi(Device dev, boolean isOpen) {
		return super.intoPlaybackUi(dev, isOpen);
	}

	@Override
	public BaseMsg intoSettingUi(Device dev, boolean isEnter) { // 进入到设置界面要关闭录像。
		// Recording is stopped before the enter command is sent; leaving the settings UI does not
		// restart recording.
		if (isEnter) {
			cmdSender.setMediaRecordStatus(dev, false); // 进入设置，停止录像
		}
		return RemoteOptor.sendCommandWithParam(dev, AbsApi.UI_Into_Setting, isEnter);
	}

	@Override
	public BaseMsg queryMicStatus(Device dev) {
		// Returns null for every device, so callers must handle a null message.
		return null;
	}

	@Override
	public String queryPreviewUrl(Device dev) {
		String url = "";
		DeviceParamInfo map = dev.params;
		// The per-camera stream needs a set camera index and at least two preview params; e.g.
		// index 1 with params {"1","2"} gives the path liveRTSP/av2, and the result is cached in
		// dev.streamLiveUrl.
		if (-1 != map.camNumIndex && map.camPreviewParams != null && map.camPreviewParams.length >= 2) {
			url = "rtsp://" + dev.ipAddrStr + "/liveRTSP/av" + map.camPreviewParams[map.camNumIndex];
			dev.streamLiveUrl = url;
		} else {
			// Without per-camera params, a cached URL is reused; otherwise the default "av4" path
			// is used, replaced by streamType if set, and then by model-specific paths.
			if (StringUtils.isEmpty(dev.streamLiveUrl)) {
				url = "rtsp://" + dev.ipAddrStr + "/liveRTSP/av4"; // 老封包的默认值。
				if (!StringUtils.isEmpty(dev.streamType)) {
					// 支持的预览路径
					url = String.format("rtsp://%s/liveRTSP/%s", dev.ipAddrStr, dev.streamType);
				}
				// The model checks come after streamType, so they override it.
				if ("H2980II".equalsIgnoreCase(dev.getModel())) {
					url = "rtsp://" + dev.ipAddrStr + "/liveRTSP/v1";
				} else if (DalterexSDK.appMode == AppMode.hpmizhi) {
					String model = dev.getModel();
					if (!StringUtils.isEmpty(model)) {
						// 没有分割信息的单摄像头设备，url路径是v3
						String speciListStr = "f970x|f970w|f986x|f986w|f990x|f990w|f980x|f965w|";
						// A substring test on the joined list, so any lower-cased model that
						// occurs inside the list string matches.
						if (speciListStr.contains(model.toLowerCase(Locale.ENGLISH))) {
							url = "rtsp://" + dev.ipAddrStr + "/liveRTSP/v3";
						}
					}
				}
				dev.streamLiveUrl = url;
			} else {
				url = dev.streamLiveUrl;
			}
		}
		return url;
	}

	@Override
	public BaseMsg restoreFactorySettings(Device dev2) {
		// The reset is sent only if recording stopped without fault; the returned message carries
		// the reset's result, or the stop-recording fault.
		BaseMsg recordMsg = cmdSender.setMediaRecordStatus(dev2, false); // 停止录像
		// The factory reset is sent only if recording stopped without fault; the returned message
		// carries the reset's result, or the stop-recording fault.
		if (recordMsg.isNoFault()) { // 停止录像再恢复出厂值
			return cmdSender.setDeviceReset(dev2);
		}
		return recordMsg;
	}

	/**
	 * 
	 * return 错误码：0为成功，其它返回错误码。
	 */
	@Override
	public int switchCamera(Device dev) {
		// Wraps around: with 3 options and current index 2 the next index is 0.
		int newCamIndex = (dev.params.camNumIndex + 1) % dev.params.camNumOptions.length; // 计算下一个摄像头
		// Camera presence is queried again only for a nonzero target, so that camOnlineOptions is
		// current before offline cameras are skipped.
		if (newCamIndex != 0) { // 为0的值，已经在进入预览界面时从指令里获取到。
			RemoteOptor.sendCommand(dev, AbsApi.Media_Play_GetCameraNum);
			BaseMsg cameraPresentMsg = RemoteOptor.sendCommand(dev, AbsApi.Media_Play_GetCameraPresentInfo);
			BaseMsg midCameraPresentMsg = RemoteOptor.sendCommand(dev, AbsApi.Media_Play_GetMidCameraPresentInfo);
			ApiHandler.getInstance(dev).parseCameraPresentInfo(dev, cameraPresentMsg, midCameraPresentMsg);
		}
		int tmpIndex = newCamIndex;
		// Offline cameras are skipped with wraparound; e.g. from 2 with camera 0 offline and 1
		// online, the target becomes 1.
		while (dev.params.camOnlineOptions != null && !dev.params.camOnlineOptions[tmpIndex]) { // 离线。
			tmpIndex++;
			tmpIndex = tmpIndex % dev.params.camNumOptions.length;
		}
		newCamIndex = tmpIndex;
		// If the search comes back to the current camera, no switch is sent and 8200 is returned.
		if (newCamIndex == dev.params.camNumIndex) {
			return 8200;
		}
		// The index is stored whatever fault the switch command reports, and is also saved as the
		// history index.
		BaseMsg baseMsg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Media_Play_SwitchCamera, dev.params.camNumOptions[newCamIndex]);
		dev.params.camNumIndex = newCamIndex;
		dev.params.camNumHistoryIndex = newCamIndex;
		return baseMsg.faultNo;
	}

	@Override
	public BaseMsg takePhoto(Device dev, int turboNum, int playerWindowNum) {
		// The preview URL is rebuilt only after a fault-free snapshot; the snapshot reply is
		// returned in every case.
		BaseMsg cmdMsg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Media_Snapshot_TakePhotoByLive, null);
		if (cmdMsg.faultNo == 0) { // 抓拍成功后重新查询预览地址
			queryPreviewUrl(dev);
		}
		return cmdMsg;
	}

}
